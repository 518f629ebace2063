// Stand-in for the ADEasy ad SDK's application side: the app's platform configs, its level, and the after-init hook.
package com.selvinor.adeasy.imp;

import com.selvinor.adeasy.base.info.config.base.PlatformConfig;

public interface ADEasyApplicationImp {
    /** The config for the group, or null when the app uses no ads of it. */
    PlatformConfig createAdPlatformConfig(String group);

    int getCompleteLevel();

    void onInitAfter();
}
