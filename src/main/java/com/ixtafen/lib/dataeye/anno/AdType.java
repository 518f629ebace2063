/*
 * Ad format names as string constants under a source-only annotation, with UNKNOWN as the
 * fallback. Companion repeats the values and adds formatMaxType and toQixunType, which normalise a
 * raw type string to one of the known names. Both methods accept only four of the types, so a
 * caller that passes "splash" gets UNKNOWN back.
 */
package com.ixtafen.lib.dataeye.anno;

import app.analytics.util.DebugLogger;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.FIELD, ElementType.PARAMETER, ElementType.LOCAL_VARIABLE, ElementType.TYPE_PARAMETER})
public @interface AdType {
    /**
     * 横幅广告
     */
    String BANNER = "banner";
    /**
     * 插屏广告
     */
    String INTERSTITIAL = "interstitial";
    /**
     * 原生广告
     */
    String NATIVE = "native";

    /**
     * 开屏广告
     */
    String SPLASH = "splash";

    /**
     * 视频广告
     */
    String VIDEO = "video";

    /**
     * 未知广告类型
     */
    String UNKNOWN = "unknown";

    // The switch cases use the Companion copies of the constants, so the mapping depends on these
    // values.
    final class Companion {
        public static final String BANNER = "banner";
        public static final String INTERSTITIAL = "interstitial";
        public static final String NATIVE = "native";
        public static final String SPLASH = "splash";
        public static final String UNKNOWN = "unknown";
        public static final String VIDEO = "video";

        private Companion() {}

        /**
         * Maps banner, native, video and interstitial to themselves; every other input, including
         * "splash" and any different letter case, becomes UNKNOWN and is logged. A null type
         * throws NullPointerException, as a switch on a String does.
         */
        public final String formatMaxType(String type) {
            switch (type) {
                case BANNER:
                    return BANNER;
                case NATIVE:
                    return NATIVE;
                case VIDEO:
                    return VIDEO;
                case INTERSTITIAL:
                    return INTERSTITIAL;
                default:
                    // Logs the raw type appended to a fixed message before falling back; nothing
                    // is thrown.
                    DebugLogger.log("\u672a\u77e5\u7684\u5e7f\u544a\u7c7b\u578b:" + type);
                    return UNKNOWN;
            }
        }

        /**
         * Same mapping as formatMaxType; a change to one must be made in the other.
         */
        public final String toQixunType(String type) {
            // Example: "video" returns VIDEO, while "Video" or "splash" is logged and returns
            // UNKNOWN.
            switch (type) {
                case BANNER:
                    return BANNER;
                case NATIVE:
                    return NATIVE;
                case VIDEO:
                    return VIDEO;
                case INTERSTITIAL:
                    return INTERSTITIAL;
                default:
                    DebugLogger.log("\u672a\u77e5\u7684\u5e7f\u544a\u7c7b\u578b:" + type);
                    return UNKNOWN;
            }
        }
    }

    Companion Companion = new Companion();
}
