// Stand-in for the ADEasy ad SDK's listener of one video show; its events do nothing unless overridden.
package com.selvinor.adeasy.listener;

import com.selvinor.adeasy.base.info.ADInfo;

public abstract class AdListener {
    public void onAdShow(ADInfo adInfo) {
    }

    public void onAdShowFail(ADInfo info, String errorMsg) {
    }

    public void onAdClick(ADInfo adInfo) {
    }

    public void onAdClose(ADInfo adInfo, boolean rewarded) {
    }
}
