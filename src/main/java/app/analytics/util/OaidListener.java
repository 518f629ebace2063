/*
 * Takes the device-id SDK's answer. It marks oaidAnswered first, so shouldFetchOaid stops asking
 * even when ids are unsupported. On support it copies oaid, vaid and aaid into the shared
 * UserInfo, then saves it, which also notifies any listener.
 */
package app.analytics.util;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.ixtafen.lib.dataeye.info.UserInfo;

/**
 * Takes the device-id SDK's answer into UserInfoHelper and saves the ids it gives.
 */
public final class OaidListener implements IIdentifierListener {
    public OaidListener(Context context) {
    }

    @Override
    public void onSupport(boolean isSupport, String oaid, String vaid, String aaid) {
        UserInfoHelper.oaidAnswered = true;
        if (!isSupport) {
            DebugLogger.writeLog("oaid not supported", 2);
            return;
        }
        UserInfo userInfo = UserInfoHelper.userInfo;
        userInfo.setOaid(oaid);
        userInfo.setVaid(vaid);
        userInfo.setAaid(aaid);
        UserInfoHelper.saveUserInfo();
    }
}
