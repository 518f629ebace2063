/*
 * Ad operations the game asks for: banners, interstitials and rewarded videos. Each default method
 * forwards to AdsProxyDefaults with the proxy itself as first argument, so an implementation
 * overrides only the calls it handles and the rest reach the shared defaults. All are marked
 * @AnyThread.
 */
package com.ew.unity.android.proxy;

import android.app.Activity;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ew.unity.android.UnityAgentCallback;
import com.ew.unity.android.data.UnityAgentAdsData;

import app.proxy.defaults.AdsProxyDefaults;

/**
 * 广告代理
 */
public interface AdsProxy {
    @AnyThread
    default float getBannerHeight(@NonNull Activity activity, boolean ratio) {
        return AdsProxyDefaults.getBannerHeight(this, activity, ratio);
    }

    /**
     * The value found for key is returned as AdsProxyDefaults gives it.
     */
    @AnyThread
    default String getOnlineParam(@NonNull Activity activity, @NonNull String key) {
        return AdsProxyDefaults.getOnlineParam(this, activity, key);
    }

    @AnyThread
    default boolean hasBanner(@NonNull Activity activity) {
        return AdsProxyDefaults.hasBanner(this, activity);
    }

    @AnyThread
    default boolean hasIncentiveVideo(@NonNull Activity activity) {
        return AdsProxyDefaults.hasIncentiveVideo(this, activity);
    }

    @AnyThread
    default boolean hasInterstitial(@NonNull Activity activity) {
        return AdsProxyDefaults.hasInterstitial(this, activity);
    }

    @AnyThread
    default void hideBanner(@NonNull Activity activity, @Nullable String param) {
        AdsProxyDefaults.hideBanner(this, activity, param);
    }

    @AnyThread
    default void showBanner(@NonNull Activity activity, @Nullable String param) {
        AdsProxyDefaults.showBanner(this, activity, param);
    }

    /**
     * The only ad call with a callback: the video's outcome comes back as UnityAgentAdsData
     * through it.
     */
    @AnyThread
    default void showIncentiveVideo(@NonNull Activity activity, @Nullable String param,
                                    @NonNull UnityAgentCallback<UnityAgentAdsData> callback) {
        AdsProxyDefaults.showIncentiveVideo(this, activity, param, callback);
    }

    @AnyThread
    default void showInterstitial(@NonNull Activity activity, @Nullable String param) {
        AdsProxyDefaults.showInterstitial(this, activity, param);
    }
}
