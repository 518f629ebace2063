// Stand-in for the ADEasy ad SDK's TopOn config: the TopOn app id and key beside the slots.
package com.selvinor.adeasy.base.info.config;

import com.selvinor.adeasy.base.info.config.base.PlatformConfig;

public class TopOnConfig extends PlatformConfig {
    private final String appId;
    private final String appKey;

    public TopOnConfig(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }
}
