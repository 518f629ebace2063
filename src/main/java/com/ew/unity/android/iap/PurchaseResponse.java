/*
 * Pairs an integer transaction state with the details of one purchase. The NativeData reader and
 * writer handle them in that order.
 */
package com.ew.unity.android.iap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ew.unity.android.NativeData;
import com.ew.unity.android.NativeDataReader;
import com.ew.unity.android.NativeDataWriter;

public final class PurchaseResponse implements NativeData {
    /**
     * Defaults to 1 when the object is built with no arguments.
     */
    public int transactionState = 1;
    public @Nullable PurchaseDetails purchaseDetails;

    @SuppressWarnings("unused")
    public PurchaseResponse() {}

    public PurchaseResponse(int transactionState, @Nullable PurchaseDetails purchaseDetails) {
        this.transactionState = transactionState;
        this.purchaseDetails = purchaseDetails;
    }

    @Override
    public void reader(@NonNull NativeDataReader reader) {
        transactionState = reader.readInt();
        // The result may be null and this field keeps it; the other readers of nested records
        // check for that case.
        purchaseDetails = reader.readNativeData(PurchaseDetails.class);
    }

    @Override
    public String toString() {
        return "PurchaseResponse{" +
                "transactionState=" + transactionState +
                ", purchaseDetails=" + purchaseDetails +
                '}';
    }

    @Override
    public void writer(@NonNull NativeDataWriter writer) {
        writer.write(transactionState);
        // A null purchaseDetails is handed to writeNativeData as it is.
        writer.writeNativeData(purchaseDetails);
    }
}
