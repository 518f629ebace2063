/*
 * Network type names as string constants under a source-only annotation, covering the link types
 * and the mobile generations 2G to 5G. Companion repeats them in sorted order, so the two lists
 * must change together.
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
public @interface NetworkType {

    String TYPE_WIFI = "wifi";
    String TYPE_CELLULAR = "cellular";
    String TYPE_VPN = "vpn";
    String TYPE_BLUETOOTH = "bluetooth";
    // Generation values use an uppercase G, and String comparison is case-sensitive.
    String TYPE_2G = "2G";
    String TYPE_3G = "3G";
    String TYPE_4G = "4G";
    String TYPE_5G = "5G";

    final class Companion {
        public static final String TYPE_2G = "2G";
        public static final String TYPE_3G = "3G";
        public static final String TYPE_4G = "4G";
        public static final String TYPE_5G = "5G";
        public static final String TYPE_BLUETOOTH = "bluetooth";
        public static final String TYPE_CELLULAR = "cellular";
        public static final String TYPE_VPN = "vpn";
        public static final String TYPE_WIFI = "wifi";

        private Companion() {}
    }

    Companion Companion = new Companion();
}
