// Stand-in for the Tencent QQ SDK's user info call: answers with a JSON object holding a
// "nickname" for the signed-in session, or an error when there is none.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.QQToken;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        final boolean valid = token.isSessionValid();
        final JSONObject result = new JSONObject();
        if (valid) {
            try {
                // The nickname is built from the open id, not fetched, and it is the only field
                // set.
                result.put("nickname", "QQ用户" + token.getOpenId().substring(0, 4));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (valid) {
                    listener.onComplete(result);
                } else {
                    listener.onError(new UiError(100030, "no session"));
                }
            }
        });
    }
}
