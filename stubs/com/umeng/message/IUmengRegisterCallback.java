// Stand-in for the Umeng push SDK: answer to PushAgent.enable with the device's registration id.
package com.umeng.message;

public interface IUmengRegisterCallback {

    void onRegistered(String registrationId);
}
