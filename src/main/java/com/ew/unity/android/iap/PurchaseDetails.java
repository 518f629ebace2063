/*
 * Describes one purchase for the NativeData reader and writer. It sends the purchase id, the
 * product id and a long time, then the extra string pairs as a nested StringMapNativeData.
 * PurchaseResponse and PurchasesResult both carry this type.
 */
package com.ew.unity.android.iap;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.ew.unity.android.NativeData;
import com.ew.unity.android.NativeDataReader;
import com.ew.unity.android.NativeDataWriter;
import com.ew.unity.android.data.StringMapNativeData;

import java.util.Map;

public final class PurchaseDetails implements NativeData {

    public String purchaseId;
    public String productId;
    public long purchaseTime;
    /**
     * Final and never null; reader refills this map in place.
     */
    public final @NonNull Map<String, String> other = new ArrayMap<>();

    @SuppressWarnings("unused")
    public PurchaseDetails() {}

    /**
     * Leaves other empty; callers add extras to the map after construction.
     */
    public PurchaseDetails(@NonNull String purchaseId, @NonNull String productId, long purchaseTime) {
        this.purchaseId = purchaseId;
        this.productId = productId;
        this.purchaseTime = purchaseTime;
    }

    @Override
    public void reader(@NonNull NativeDataReader reader) {
        this.purchaseId = reader.readString();
        this.productId = reader.readString();
        this.purchaseTime = reader.readLong();

        // Cleared so that a reused instance does not keep pairs from a previous read; a null
        // nested record or a null map leaves it empty.
        other.clear();
        StringMapNativeData stringMapNativeData = reader.readNativeData(StringMapNativeData.class);
        if (stringMapNativeData != null && stringMapNativeData.data != null) {
            other.putAll(stringMapNativeData.data);
        }
    }

    @NonNull
    @Override
    public String toString() {
        return "PurchaseDetails{" +
                "purchaseId='" + purchaseId + '\'' +
                ", productId='" + productId + '\'' +
                ", purchaseTime=" + purchaseTime +
                ", other=" + other +
                '}';
    }

    @Override
    public void writer(@NonNull NativeDataWriter writer) {
        writer.writeString(purchaseId);
        writer.writeString(productId);
        writer.write(purchaseTime);

        // The wrapped map is never null, so this always writes a pair array, which may be empty.
        writer.writeNativeData(new StringMapNativeData(other));
    }
}
