/*
 * Integer codes for a level's state under a source-only annotation: BEGIN is 1 and every end state
 * falls in 21 to 26 (general success, exit, video success, item success, failure, retry).
 * Companion repeats the same seven values sorted by name and must be kept equal.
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
public @interface StageState {
    /*关卡数据状态*/
    /**
     * 开始
     */
    int BEGIN = 1;
    /**
     * 通用成功
     */
    int END_GENERAL = 21;
    /**
     * 退出
     */
    int END_EXIT = 22;
    /**
     * 看视频成功
     */
    int END_VIDEO = 23;
    /**
     * 用道具成功
     */
    int END_TOOLS = 24;
    /**
     * 通用失败
     */
    int END_FAIL = 25;
    /**
     * 重开
     */
    int END_RETRY = 26;

    // Example: END_VIDEO is 23 in both places; changing it in one list only would split callers
    // that use different access paths.
    final class Companion {
        public static final int BEGIN = 1;
        public static final int END_EXIT = 22;
        public static final int END_FAIL = 25;
        public static final int END_GENERAL = 21;
        public static final int END_RETRY = 26;
        public static final int END_TOOLS = 24;
        public static final int END_VIDEO = 23;

        private Companion() {}
    }

    // The single Companion instance, reachable as an implicitly static field of the annotation.
    Companion Companion = new Companion();
}
