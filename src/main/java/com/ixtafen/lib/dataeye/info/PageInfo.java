/*
 * Tracks the current page and stage details and exports them into a Bundle under keys equal to the
 * field names. The strings default to empty and the position to 0, so addBundle writes those
 * defaults for anything never set.
 */
package com.ixtafen.lib.dataeye.info;

import android.os.Bundle;

public final class PageInfo {
    private String bqPageNow = "";
    private String bqStageModel = "";
    private String bqStageChapter = "";
    private String bqStageLevel = "";
    private int bqStagePosition;

    public String getBqPageNow() {
        return bqPageNow;
    }

    public String getBqStageModel() {
        return bqStageModel;
    }

    public String getBqStageChapter() {
        return bqStageChapter;
    }

    public String getBqStageLevel() {
        return bqStageLevel;
    }

    public int getBqStagePosition() {
        return bqStagePosition;
    }

    public void setBqPageNow(String bqPageNow) {
        this.bqPageNow = bqPageNow;
    }

    public void setBqStageModel(String bqStageModel) {
        this.bqStageModel = bqStageModel;
    }

    public void setBqStageChapter(String bqStageChapter) {
        this.bqStageChapter = bqStageChapter;
    }

    public void setBqStageLevel(String bqStageLevel) {
        this.bqStageLevel = bqStageLevel;
    }

    public void setBqStagePosition(int bqStagePosition) {
        this.bqStagePosition = bqStagePosition;
    }

    /**
     * Writes into the caller's bundle and returns it. The keys differ from those of DeviceInfo and
     * UserInfo, so all three can fill one bundle in any order without overwriting each other.
     */
    public Bundle addBundle(Bundle bundle) {
        bundle.putString("bqPageNow", this.bqPageNow);
        bundle.putString("bqStageModel", this.bqStageModel);
        bundle.putString("bqStageChapter", this.bqStageChapter);
        bundle.putString("bqStageLevel", this.bqStageLevel);
        bundle.putInt("bqStagePosition", this.bqStagePosition);
        return bundle;
    }
}
