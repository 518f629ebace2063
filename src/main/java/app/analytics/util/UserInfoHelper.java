package app.analytics.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixtafen.lib.dataeye.info.UserInfo;

/**
 * The user's ids, one for the app, saved as JSON under "user_info".
 */
public final class UserInfoHelper {
    public interface OnUserInfoListener {
        void onUserInfo(UserInfo userInfo);
    }

    public static final UserInfo userInfo = new UserInfo();
    public static OnUserInfoListener listener;
    /** Set once the device-id SDK has answered, with ids or without. */
    public static volatile boolean oaidAnswered;

    public static synchronized void saveUserInfo() {
        LocalStorage.putString("user_info", new Gson().toJson(userInfo));
        if (listener != null) {
            listener.onUserInfo(userInfo);
        }
    }

    /** The SDK is asked again off the main thread while it has not answered and no oaid is known. */
    public static boolean shouldFetchOaid() {
        return !oaidAnswered && TextUtils.isEmpty(userInfo.getOaid());
    }
}
