/*
 * Carries the result of a product query: an integer state, an optional message and a list of
 * ProductDetails. The NativeData reader and writer handle them in that order.
 */
package com.ew.unity.android.iap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ew.unity.android.NativeData;
import com.ew.unity.android.NativeDataReader;
import com.ew.unity.android.NativeDataWriter;

import java.util.ArrayList;
import java.util.List;

public class ProductsResult implements NativeData {
    /**
     * Defaults to 1 when the object is built with no arguments.
     */
    public int state = 1;
    public @Nullable String message;
    public @Nullable List<ProductDetails> productsList;

    @SuppressWarnings("unused")
    public ProductsResult() {
    }

    public ProductsResult(int state, @Nullable String message, @Nullable List<ProductDetails> productsList) {
        this.state = state;
        this.message = message;
        this.productsList = productsList;
    }

    @Override
    public void reader(@NonNull NativeDataReader reader) {
        this.state = reader.readInt();
        this.message = reader.readString();
        List<ProductDetails> productDetailsList = reader.readNativeDataList(ProductDetails.class);
        // A null list from the reader becomes an empty ArrayList, so productsList is never null
        // after reading.
        this.productsList = productDetailsList == null ? new ArrayList<>() : productDetailsList;
    }

    @NonNull
    @Override
    public String toString() {
        return "ProductsResult{" +
                "state=" + state +
                ", message='" + message + '\'' +
                ", productsList=" + productsList +
                '}';
    }

    @Override
    public void writer(@NonNull NativeDataWriter writer) {
        writer.write(state);
        writer.writeString(message);
        // Written as it is held, so a null list set through the constructor reaches
        // writeNativeDataList unchanged.
        writer.writeNativeDataList(productsList);
    }
}
