// Stand-in for the ADEasy ad SDK's activity side: the banner container and the ad events, which do nothing unless overridden.
package com.selvinor.adeasy.imp;

import android.view.ViewGroup;

import com.selvinor.adeasy.base.info.ADInfo;

public interface ADEasyActivityImp {
    ViewGroup onCreateBanner();

    default void onAdInit() {
    }

    default void onAdLoad(ADInfo adInfo, boolean isCache) {
    }

    default void onAdError(ADInfo info, String errorMsg) {
    }

    default void onAdShow(ADInfo adInfo) {
    }

    default void onAdClick(ADInfo adInfo) {
    }

    default void onAdRewarded(ADInfo adInfo) {
    }

    default void onAdClose(ADInfo adInfo, boolean isReward) {
    }
}
