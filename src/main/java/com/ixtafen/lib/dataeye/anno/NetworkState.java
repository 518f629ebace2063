/*
 * Integer codes for the network state under a source-only annotation, with 1 and 2 for the system
 * network being reachable or not and 3 for the user turning the network on. Companion holds the
 * same values and must be kept equal.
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
public @interface NetworkState {
    /**系统网络通畅*/
    int SYS_IS_AVAILABLE = 1;
    /**系统网络不畅*/
    int SYS_IS_UNAVAILABLE = 2;
    /**用户开启网络*/
    int USER_OPEN_NETWORK = 3;

    final class Companion {
        /**
         * Only 1 to 3 are defined; nothing here rejects other ints passed where this annotation is
         * used.
         */
        public static final int SYS_IS_AVAILABLE = 1;
        public static final int SYS_IS_UNAVAILABLE = 2;
        public static final int USER_OPEN_NETWORK = 3;

        private Companion() {}
    }

    Companion Companion = new Companion();
}
