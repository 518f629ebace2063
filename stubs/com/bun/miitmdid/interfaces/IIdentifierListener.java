// Stand-in for the device-id (OAID) SDK's callback: whether ids are supported, and the ids when they are.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void onSupport(boolean isSupport, String oaid, String vaid, String aaid);
}
