// Stand-in for the ADEasy ad SDK's handler listener: what a platform handler reports about each ad slot.
package com.selvinor.adeasy.base.listener;

import com.selvinor.adeasy.base.info.config.base.AdParameter;

public interface ADHandlerListener {
    void onAdLoad(AdParameter parameter);

    void onAdError(AdParameter parameter, String errorMsg);

    void onAdShow(AdParameter parameter);

    void onAdShowFail(AdParameter parameter, String errorMsg);

    void onAdClick(AdParameter parameter);

    void onAdClose(AdParameter parameter, boolean isReward);
}
