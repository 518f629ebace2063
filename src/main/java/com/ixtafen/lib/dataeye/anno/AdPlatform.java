/*
 * Ad network names as string constants, grouped by a source-only annotation that marks fields,
 * parameters, locals and type parameters holding such a name. With SOURCE retention the annotation
 * is gone after compiling and only the string values are left. Companion repeats every value, so
 * the two lists must change together. Callers compare the values, not the constant names, and
 * several differ from their names.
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
public @interface AdPlatform {

    String A4G = "a4g";
    String ADMOB = "admob";
    String ADNATIVE = "adnative";
    String APPLOVIN = "applovin";
    String APPLOVIN_BIDDING = "applovinbidding";
    // The value differs from the constant name, so match on "toutiao"; IRONSOURCE and UNITY below
    // also use shortened or different values.
    String BYTEDANCE = "toutiao";
    String CHARTBOOST = "chartboost";
    String FACEBOOK = "facebook";
    String FBIDDING = "fbidding";
    String FINEADBOOST = "fineadboost";
    String HELIUM = "helium";
    String INMOBI = "inmobi";
    String INMOBI_BIDDING = "inmobibidding";
    String IRONSOURCE = "ironsrc";
    String MOBVISTA = "mobvista";
    String MOBVISTA_BIDDING = "mobvistabidding";
    String SMAATO = "smaato";
    String TAPJOY_BIDDING = "tapjoybidding";
    // The only mixed-case value; String comparison is case-sensitive, so "topon" will not match.
    String TOP_ON = "topOn";
    String UNITY = "unityads";
    String VUNGLE = "vungle";

    final class Companion {
        public static final String A4G = "a4g";
        public static final String ADMOB = "admob";
        public static final String ADNATIVE = "adnative";
        public static final String APPLOVIN = "applovin";
        public static final String APPLOVIN_BIDDING = "applovinbidding";
        public static final String BYTEDANCE = "toutiao";
        public static final String CHARTBOOST = "chartboost";
        public static final String FACEBOOK = "facebook";
        public static final String FBIDDING = "fbidding";
        public static final String FINEADBOOST = "fineadboost";
        public static final String HELIUM = "helium";
        public static final String INMOBI = "inmobi";
        public static final String INMOBI_BIDDING = "inmobibidding";
        public static final String IRONSOURCE = "ironsrc";
        public static final String MOBVISTA = "mobvista";
        public static final String MOBVISTA_BIDDING = "mobvistabidding";
        public static final String SMAATO = "smaato";
        public static final String TAPJOY_BIDDING = "tapjoybidding";
        public static final String TOP_ON = "topOn";
        public static final String UNITY = "unityads";
        public static final String VUNGLE = "vungle";

        /**
         * The private constructor leaves the interface field below as the only instance.
         */
        private Companion() {}
    }

    // Interface fields are implicitly public static final, so this gives access to the constants
    // through a Companion instance.
    Companion Companion = new Companion();
}
