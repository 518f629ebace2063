/*
 * Holder of a level name, finish type and score. @Keep stops code shrinking from removing or
 * renaming it. level is final and fixed to "", and finishType and score have no setters, so they
 * start at 0.
 */
package com.ixtafen.mcase.master.info;

import androidx.annotation.Keep;

@Keep
public final class MsgUmengLevelInfo {
    private final String level;
    private int finishType;
    private int score;

    public MsgUmengLevelInfo() {
        level = "";
    }

    public String getLevel() {
        return level;
    }

    public int getFinishType() {
        return finishType;
    }

    public int getScore() {
        return score;
    }
}
