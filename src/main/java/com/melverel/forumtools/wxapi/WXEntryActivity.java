/*
 * Receives the WeChat SDK callback intent, shows a toast for the share result and then closes
 * itself.
 */
package com.melverel.forumtools.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.melverel.healthlibrary.client.DialogUtil;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent passes the launching intent to onReq or onResp on this activity.
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false).handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Codes 0, -2 and -4 get the success, cancel and failure toasts. Any other code shows
        // nothing, and the activity still finishes.
        switch (baseResp.errCode) {
            case 0:
                DialogUtil.showToast(this, "分享成功");
                break;
            case -2:
                DialogUtil.showToast(this, "分享取消");
                break;
            case -4:
                DialogUtil.showToast(this, "分享失败");
                break;
        }
        // Runs for every response, so this activity never stays open after one.
        finish();
    }
}
