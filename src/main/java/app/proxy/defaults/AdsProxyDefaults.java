/*
 * Fallback implementations of each ads proxy operation. Every availability query reports nothing,
 * show and hide calls do nothing, and the callback-based video call answers at once with a failure
 * result. Each method takes the proxy and activity first but reads neither.
 */
package app.proxy.defaults;

import android.app.Activity;

import androidx.annotation.AnyThread;

import com.ew.unity.android.UnityAgentCallback;
import com.ew.unity.android.data.UnityAgentAdsData;
import com.ew.unity.android.proxy.AdsProxy;

public final class AdsProxyDefaults {

    @AnyThread
    public static void showIncentiveVideo(@SuppressWarnings("unused") AdsProxy proxy, Activity act,
                                          @SuppressWarnings("unused") String sceneId, UnityAgentCallback callback) {
        // The callback is invoked synchronously on the calling thread with code 1 and a fixed
        // message, so a caller waiting on it always gets a reply.
        callback.call(new UnityAgentAdsData(1, "Not Impl"));
    }

    @AnyThread
    public static float getBannerHeight(@SuppressWarnings("unused") AdsProxy proxy,
                                        @SuppressWarnings("unused") Activity act, @SuppressWarnings("unused") boolean withSlave) {
        // A height of zero lets layout code reserve no space for a banner.
        return 0f;
    }

    @AnyThread
    public static String getOnlineParam(@SuppressWarnings("unused") AdsProxy proxy,
                                        @SuppressWarnings("unused") Activity act,
                                        @SuppressWarnings("unused") String key) {
        // Returns an empty string rather than null for every key, so callers can use the result
        // without a null check.
        return "";
    }

    @AnyThread
    public static boolean hasBanner(@SuppressWarnings("unused") AdsProxy proxy, @SuppressWarnings("unused") Activity act) {
        // All three availability checks return false, so callers that test first will skip the
        // matching show call.
        return false;
    }

    @AnyThread
    public static boolean hasIncentiveVideo(@SuppressWarnings("unused") AdsProxy proxy, @SuppressWarnings("unused") Activity act) {
        return false;
    }

    @AnyThread
    public static boolean hasInterstitial(@SuppressWarnings("unused") AdsProxy proxy, @SuppressWarnings("unused") Activity act) {
        return false;
    }

    @AnyThread
    public static void hideBanner(@SuppressWarnings("unused") AdsProxy proxy,
                                  @SuppressWarnings("unused") Activity act, @SuppressWarnings("unused") String sceneId) {
    }

    @AnyThread
    public static void showBanner(@SuppressWarnings("unused") AdsProxy proxy,
                                  @SuppressWarnings("unused") Activity act, @SuppressWarnings("unused") String sceneId) {
    }

    @AnyThread
    public static void showInterstitial(@SuppressWarnings("unused") AdsProxy proxy,
                                        @SuppressWarnings("unused") Activity act, @SuppressWarnings("unused") String sceneId) {
    }
}
