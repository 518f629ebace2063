/*
 * Message decoded from native data carrying a level name, a finish type, a score, a hint array and
 * a position. reader consumes them in exactly that order. A null level becomes "def" and a null
 * hint array becomes an empty array, so getLevel and getHints return non-null after a read.
 * finishType stores whatever int arrives, and callers compare it against the PASS_TYPE_ constants.
 */
package com.ixtafen.mcase.master.info;

import com.ew.unity.android.NativeData;
import com.ew.unity.android.NativeDataReader;
import com.ew.unity.android.NativeDataWriter;
import com.ew.unity.android.data.StringNativeData;

public final class MsgDeepLevel implements NativeData {
    public static final int STATE_BEGIN = 1;
    public static final int STATE_STOP = 2;

    public static final int PASS_TYPE_BASE = 1;
    public static final int PASS_TYPE_EXIT = 2;
    public static final int PASS_TYPE_AD = 3;
    public static final int PASS_TYPE_TOOLS = 4;
    public static final int PASS_TYPE_FAIL = 5;
    public static final int PASS_TYPE_REPLAY = 6;

    private int score;
    private int finishType;
    private String level = "";
    private int position;
    /**
     * Starts empty rather than null, so code can loop over getHints() before any read.
     */
    private StringNativeData[] hints = new StringNativeData[0];

    @Override
    public void writer(NativeDataWriter writer) {

    }

    @Override
    public void reader(NativeDataReader reader) {
        String value = reader.readString();
        // Before any read, level is "". After a read that returns null, it is "def", so the two
        // cases can be told apart.
        level = value == null ? "def" : value;
        finishType = reader.readInt();
        score = reader.readInt();
        // Read before position, so the array's encoded length decides where position is taken
        // from.
        StringNativeData[] values = reader.readNativeDataArray(StringNativeData.class);
        hints = values == null ? new StringNativeData[0] : values;
        position = reader.readInt();
    }

    public int getScore() {
        return score;
    }

    public int getFinishType() {
        return finishType;
    }

    public String getLevel() {
        return level;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Returns the stored array itself, so a caller's changes to its elements are seen here too.
     * setHints can also store null.
     */
    public StringNativeData[] getHints() {
        return hints;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setFinishType(int finishType) {
        this.finishType = finishType;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setHints(StringNativeData[] hints) {
        this.hints = hints;
    }
}
