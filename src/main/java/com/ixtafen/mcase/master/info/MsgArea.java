/*
 * Carries a top and bottom integer pair through NativeData. writer emits top first, then bottom,
 * and the receiving side must read them in that same order.
 */
package com.ixtafen.mcase.master.info;

import com.ew.unity.android.NativeData;
import com.ew.unity.android.NativeDataReader;
import com.ew.unity.android.NativeDataWriter;

public final class MsgArea implements NativeData {
    private int top;
    private int bottom;

    public int getTop() {
        return top;
    }

    public int getBottom() {
        return bottom;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }

    @Override
    public void writer(NativeDataWriter writer) {
        // Swapping these two writes would silently swap the values on the receiving side.
        writer.write(top);
        writer.write(bottom);
    }

    @Override
    public void reader(NativeDataReader reader) {
    }
}
