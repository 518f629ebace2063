/*
 * Records one game stage at a time and reports its start and end to the DataEye analytics library.
 * startStage stores the stage details and start time, then sends a BEGIN event. A later endStage
 * with the same level code adds up the elapsed time, sends an end event with the result code,
 * score and duration, and clears the state. The state lives in one shared instance, so a second
 * startStage replaces the first stage.
 */
package app.log;

import com.ixtafen.lib.dataeye.DataEye;
import com.ixtafen.lib.dataeye.anno.StageState;
import com.ixtafen.lib.dataeye.info.PageInfo;

import kotlin.jvm.internal.Intrinsics;

public final class StageTracker {
    public static final Companion companion = new Companion();

    /**
     * These fields describe the single open stage; endStage sets them back to null or zero.
     */
    public String stageModel;
    public String levelCode;
    public String stageChapter;
    public int stagePosition;
    public long startTime;
    public long elapsed;

    public final String getStageModel() {
        return this.stageModel;
    }

    public final String getLevelCode() {
        return this.levelCode;
    }

    public final String getStageChapter() {
        return this.stageChapter;
    }

    public final int getStagePosition() {
        return this.stagePosition;
    }

    public static final StageTracker getInstance() {
        return instance;
    }

    public static final class Companion {
        public Companion() {}

        /**
         * Only delegates to the static getInstance, so both give the same object.
         */
        public final StageTracker getInstance() {
            return StageTracker.getInstance();
        }
    }

    public static final StageTracker instance = new StageTracker();

    /**
     * 开始记录关卡
     */
    public final void startStage(String stageChapter, String stageModel, String levelCode, int stagePosition) {
        Intrinsics.checkNotNullParameter(levelCode, "levelCode");
        this.stagePosition = stagePosition;
        this.levelCode = levelCode;
        this.stageModel = stageModel;
        this.stageChapter = stageChapter;
        startTime = System.currentTimeMillis();
        // Clears any time left over from an earlier stage that never ended.
        elapsed = 0L;
        PageInfo pageInfo = new PageInfo();
        pageInfo.setBqStageLevel(this.levelCode);
        pageInfo.setBqStageModel(this.stageModel);
        pageInfo.setBqStageChapter(this.stageChapter);
        pageInfo.setBqStagePosition(stagePosition);
        // The begin event carries zero score and zero duration; both are filled in only by
        // endStage.
        DataEye.eventStage(StageState.BEGIN, 0, 0, null, pageInfo);
    }

    /**
     * 结束记录关卡，仅当关卡与开始时一致时上报
     */
    public final void endStage(String levelCode, int state, int score, int position) {
        Intrinsics.checkNotNullParameter(levelCode, "levelCode");
        // A different level, or no open stage because levelCode is already null, is ignored. Since
        // the parameter is non-null, a second endStage after the reset does nothing.
        if (!Intrinsics.areEqual(this.levelCode, levelCode)) {
            return;
        }
        // Wall-clock milliseconds; for example a start at 1000 and an end at 4500 give 3500.
        elapsed += System.currentTimeMillis() - startTime;
        startTime = 0L;
        PageInfo pageInfo = new PageInfo();
        pageInfo.setBqStageLevel(this.levelCode);
        pageInfo.setBqStageChapter(this.stageChapter);
        pageInfo.setBqStageModel(this.stageModel);
        // Uses the position passed to this method, not the one stored by startStage.
        pageInfo.setBqStagePosition(position);
        // The stage state is reported as 20 plus the caller's state, so a state of 1 is sent as
        // 21.
        DataEye.eventStage(20 + state, score, (int) elapsed, null, pageInfo);
        this.levelCode = null;
        this.stageModel = null;
        this.stageChapter = null;
        this.elapsed = 0L;
        this.stagePosition = 0;
    }
}
