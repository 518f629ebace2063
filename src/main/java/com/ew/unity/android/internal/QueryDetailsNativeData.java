/*
 * Carries a product-details query: a type int, then the product ids sent as a list of
 * StringNativeData wrappers. Each side converts between those wrappers and plain strings.
 */
package com.ew.unity.android.internal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ew.unity.android.NativeData;
import com.ew.unity.android.NativeDataReader;
import com.ew.unity.android.NativeDataWriter;
import com.ew.unity.android.data.StringNativeData;

import java.util.ArrayList;
import java.util.List;

/**
 * Product query: the UnityAgent.InAppProductType, then the product ids as a string list. An absent
 * or empty list is read as null.
 */
public class QueryDetailsNativeData implements NativeData {
    public int type;
    public @Nullable List<String> skus;

    @Override
    public void reader(@NonNull NativeDataReader reader) {
        type = reader.readInt();
        // Each element arrives wrapped in StringNativeData and is unwrapped below into its data
        // string.
        List<StringNativeData> list = reader.readNativeDataList(StringNativeData.class);
        if (list == null) {
            skus = null;
        } else {
            skus = new ArrayList<>(list.size());
            for (StringNativeData sku : list) {
                // A null element stays null, so skus keeps one entry per entry read, in the same
                // positions.
                skus.add(sku == null ? null : sku.data);
            }
        }
    }

    @Override
    public void writer(@NonNull NativeDataWriter writer) {
        writer.write(type);
        // Null skus pass a null list to writeNativeDataList. Otherwise each id, null included, is
        // wrapped, so the list has the same length as skus.
        List<StringNativeData> list = null;
        if (skus != null) {
            list = new ArrayList<>(skus.size());
            for (String sku : skus) {
                list.add(new StringNativeData(sku));
            }
        }
        writer.writeNativeDataList(list);
    }
}
