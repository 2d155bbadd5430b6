// Stand-in for the Tencent WeChat SDK's factory. There is no WeChat client here: the api says
// WeChat is installed and supports the API; sendReq keeps the request (getLastReq) and opens the
// app's <package>.wxapi.WXEntryActivity with a success answer, which handleIntent hands to the
// IWXAPIEventHandler as a BaseResp.
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

public class WXAPIFactory {
    public static final String EXTRA_ERR_CODE = "wxapi_stub_errcode";
    public static final String EXTRA_TRANSACTION = "wxapi_stub_transaction";

    private static BaseReq lastReq;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, true);
    }

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                // Always true, whatever the id, without registering anything.
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                // Always true, whether or not WeChat is on the device.
                return true;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                lastReq = req;
                // Rather than handing the request to WeChat, this starts the app's own entry
                // activity with success code 0, so nothing reaches WeChat.
                Intent intent = new Intent().setClassName(context.getPackageName(),
                        context.getPackageName() + ".wxapi.WXEntryActivity")
                        .putExtra(EXTRA_ERR_CODE, 0)
                        .putExtra(EXTRA_TRANSACTION, req.transaction)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    return false;
                }
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                // Reads only this stub's own extras; an intent without them gives false.
                if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                    return false;
                }
                BaseResp resp = new BaseResp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
                resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
                handler.onResp(resp);
                return true;
            }
        };
    }

    /** The last request sendReq was given (for tests of the share path). */
    public static BaseReq getLastReq() {
        return lastReq;
    }
}
