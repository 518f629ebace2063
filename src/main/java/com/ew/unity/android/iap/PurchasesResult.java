/*
 * Carries the result of a purchase query: an integer state, an optional message and a list of
 * PurchaseDetails. Reading and writing both use that order.
 */
package com.ew.unity.android.iap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ew.unity.android.NativeData;
import com.ew.unity.android.NativeDataReader;
import com.ew.unity.android.NativeDataWriter;

import java.util.ArrayList;
import java.util.List;

public class PurchasesResult implements NativeData {
    /**
     * Defaults to 1 when the object is built with no arguments.
     */
    public int state = 1;
    public @Nullable String message;
    public @Nullable List<PurchaseDetails> purchases;

    @SuppressWarnings("unused")
    public PurchasesResult() {
    }

    public PurchasesResult(int state, @Nullable String message, @Nullable List<PurchaseDetails> purchases) {
        this.state = state;
        this.message = message;
        this.purchases = purchases;
    }

    @Override
    public void reader(@NonNull NativeDataReader reader) {
        this.state = reader.readInt();
        this.message = reader.readString();
        List<PurchaseDetails> purchases = reader.readNativeDataList(PurchaseDetails.class);
        // A null list from the reader is replaced with an empty ArrayList, so purchases is never
        // null after reading.
        this.purchases = purchases == null ? new ArrayList<>() : purchases;
    }

    @NonNull
    @Override
    public String toString() {
        return "PurchasesResult{" +
                "state=" + state +
                ", message='" + message + '\'' +
                ", purchases=" + purchases +
                '}';
    }

    @Override
    public void writer(@NonNull NativeDataWriter writer) {
        writer.write(state);
        writer.writeString(message);
        // Written as it is held, so a null list from the constructor reaches writeNativeDataList
        // unchanged.
        writer.writeNativeDataList(purchases);
    }
}
