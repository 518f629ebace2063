/*
 * Ad event names as string constants under a source-only annotation, covering loading, showing,
 * show failures, clicks, closing, rewards and the show button. Companion repeats the same ten
 * values in alphabetical order for access through the Companion instance; both lists must change
 * together.
 */
package com.ixtafen.lib.dataeye.anno;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.FIELD, ElementType.PARAMETER, ElementType.LOCAL_VARIABLE, ElementType.TYPE_PARAMETER})
public @interface AdResult {
    // The only constant here without its own comment; its value is the load event name.
    String ON_AD_LOAD = "adLoad";
    /**
     * 展示成功
     */
    String ON_AD_SHOW = "adShow";
    /**
     * 展示失败(原因: 调用展示, 但是广告没准备好)
     */
    String ON_AD_SHOW_FAIL_NO_AD = "adShowNoAd";
    /**
     * 展示失败(原因: 调用展示, 但是出现了错误)
     */
    String ON_AD_SHOW_FAIL_ERROR = "adShowError";
    /**
     * 广告被点击
     */
    String ON_AD_CLICK = "adClick";
    /**
     * 广告关闭
     */
    String ON_AD_CLOSE = "adClose";
    /**
     * 广告激励获得
     */
    String ON_AD_REWARD = "adReward";
    /**
     * 广告展示按钮出现
     */
    String ON_BT_SHOW_HAS_AD = "btShowTrue";
    /**
     * 广告展示按钮不出现
     */
    String ON_BT_SHOW_NO_AD = "btShowFalse";
    /**
     * 广告展示按钮广告按钮点击
     */
    String ON_BT_CLICK_HAS_AD = "btClickTrue";

    // Same values as the interface constants above, sorted by name rather than grouped by event.
    final class Companion {
        public static final String ON_AD_CLICK = "adClick";
        public static final String ON_AD_CLOSE = "adClose";
        public static final String ON_AD_LOAD = "adLoad";
        public static final String ON_AD_REWARD = "adReward";
        public static final String ON_AD_SHOW = "adShow";
        public static final String ON_AD_SHOW_FAIL_ERROR = "adShowError";
        public static final String ON_AD_SHOW_FAIL_NO_AD = "adShowNoAd";
        public static final String ON_BT_CLICK_HAS_AD = "btClickTrue";
        public static final String ON_BT_SHOW_HAS_AD = "btShowTrue";
        public static final String ON_BT_SHOW_NO_AD = "btShowFalse";

        /**
         * Only the interface field below creates an instance.
         */
        private Companion() {}
    }

    Companion Companion = new Companion();
}
