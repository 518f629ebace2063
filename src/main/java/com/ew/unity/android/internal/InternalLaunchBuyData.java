/*
 * Carries a purchase request as the product id string followed by the product type int. reader and
 * writer keep that order; swapping either side breaks decoding for both.
 */
package com.ew.unity.android.internal;

import androidx.annotation.NonNull;

import com.ew.unity.android.NativeData;
import com.ew.unity.android.NativeDataReader;
import com.ew.unity.android.NativeDataWriter;

/**
 * Buy call: the product id, then its UnityAgent.InAppProductType.
 */
public class InternalLaunchBuyData implements NativeData {
    public String sku;
    public int productType;

    @Override
    public void reader(@NonNull NativeDataReader reader) {
        sku = reader.readString();
        productType = reader.readInt();
    }

    @Override
    public void writer(@NonNull NativeDataWriter writer) {
        writer.writeString(sku);
        writer.write(productType);
    }
}
