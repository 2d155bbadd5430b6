// Stand-in for the Umeng push SDK: answer to PushAgent.disable with the device's registration id.
package com.umeng.message;

public interface IUmengUnregisterCallback {

    void onUnregistered(String registrationId);
}
