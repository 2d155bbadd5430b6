// Stand-in for the Tencent QQ SDK: an error handed to IUiListener.onError.
package com.tencent.tauth;

public class UiError {
    public final int errorCode;
    /**
     * There is no errorDetail field here, unlike the Tencent SDK's UiError, whose constructor also
     * takes an error detail string.
     */
    public final String errorMessage;

    public UiError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
