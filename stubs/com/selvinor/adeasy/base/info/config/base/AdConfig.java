// Stand-in for the ADEasy ad SDK's config: the modes and channel the app sets, the platform configs it gave at init, and the ad controls it tunes.
package com.selvinor.adeasy.base.info.config.base;

import com.selvinor.adeasy.base.info.config.TopOnConfig;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdConfig {
    public static final String GROUP_TOP_ON = "topOn";

    public boolean isDebug;
    public boolean isOffline;
    public String channel;
    /** The config the app gave for each group, in the order they were asked for. */
    public final Map<String, PlatformConfig> platformConfigs = new LinkedHashMap<>();
    public final InsCtrlManager insCtrlManager = new InsCtrlManager();
    public final BannerCtrlManager bannerCtrlManager = new BannerCtrlManager();
    public final SplashCtrl splashCtrl = new SplashCtrl();

    public static TopOnConfig createTopOn(String appId, String appKey) {
        return new TopOnConfig(appId, appKey);
    }

    public TopOnConfig toTopOnConfig() {
        return (TopOnConfig) platformConfigs.get(GROUP_TOP_ON);
    }

    public static class InsCtrlManager {
        public boolean autoShow = true;
        /** Least time in ms between two interstitials. */
        public int intervalTime;
        /** Completed level from which interstitials are shown. */
        public int offset;
    }

    public static class BannerCtrlManager {
        public boolean autoShow = true;
        public int refreshTime;
    }

    public static class SplashCtrl {
        public long maxWaitTime = 5000;
    }
}
