// Stand-in for the Tencent QQ SDK: the signed-in session (open id and access token) that
// Tencent.getQQToken hands to UserInfo.
package com.tencent.tauth;

public class QQToken {
    String openId;
    String accessToken;
    long expiresAt;

    public String getOpenId() {
        return openId;
    }

    public boolean isSessionValid() {
        return openId != null && accessToken != null && System.currentTimeMillis() < expiresAt;
    }
}
