/*
 * Carries an int type and a String message as native data. reader and writer must use the same
 * order, int first and then string, or a round trip puts the values into the wrong fields.
 */
package com.ew.unity.android.internal;

import androidx.annotation.NonNull;

import com.ew.unity.android.NativeData;
import com.ew.unity.android.NativeDataReader;
import com.ew.unity.android.NativeDataWriter;

public class AgreementData implements NativeData {

    public int type;

    public String message;

    @Override
    public void reader(@NonNull NativeDataReader reader) {
        this.type = reader.readInt();
        this.message = reader.readString();
    }

    @Override
    public String toString() {
        return "AgreementData{" +
                "type=" + type +
                ", message='" + message + '\'' +
                '}';
    }

    @Override
    public void writer(@NonNull NativeDataWriter writer) {
        writer.write(this.type);
        writer.writeString(this.message);
    }
}
