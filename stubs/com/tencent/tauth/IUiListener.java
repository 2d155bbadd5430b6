// Stand-in for the Tencent QQ SDK: the listener that gets the answer of login and getUserInfo.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
