/*
 * Carries a string-to-string map across the NativeData interface by turning it into an array of
 * key and value pairs. writer copies each entry into a nested StringKeyValue and emits the array,
 * and reader rebuilds a HashMap from the array it gets back. A null map is written as a null array
 * and read back as null.
 */
package com.ew.unity.android.data;

import androidx.annotation.NonNull;

import com.ew.unity.android.NativeData;
import com.ew.unity.android.NativeDataReader;
import com.ew.unity.android.NativeDataWriter;

import java.util.HashMap;
import java.util.Map;

public class StringMapNativeData implements NativeData {
    public Map<String, String> data;

    /**
     * Holds one map entry on the wire, key first and then value, both as strings; reader and
     * writer must keep this order.
     */
    public static class StringKeyValue implements NativeData {
        public String key;
        public String value;

        @SuppressWarnings("unused")
        public StringKeyValue() {
        }

        public StringKeyValue(String key, String value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public void reader(@NonNull NativeDataReader reader) {
            key = reader.readString();
            value = reader.readString();
        }

        @Override
        public void writer(@NonNull NativeDataWriter writer) {
            writer.writeString(key);
            writer.writeString(value);
        }
    }

    @SuppressWarnings("unused")
    public StringMapNativeData() {
    }

    public StringMapNativeData(Map<String, String> data) {
        this.data = data;
    }

    @Override
    public void reader(@NonNull NativeDataReader reader) {
        StringKeyValue[] dataArray = reader.readNativeDataArray(StringKeyValue.class);
        // A null array stands for a null map, which stays distinct from an empty map; an empty map
        // is written as a zero-length array.
        if (dataArray == null) {
            data = null;
        } else {
            Map<String, String> result = new HashMap<>();
            // Duplicate keys keep the last value, because HashMap.put overwrites the earlier one.
            for (StringKeyValue kv : dataArray) {
                result.put(kv.key, kv.value);
            }
            data = result;
        }
    }

    @NonNull
    @Override
    public String toString() {
        return "StringNativeData{ data = " + data + " }";
    }

    @Override
    public void writer(@NonNull NativeDataWriter writer) {
        if (data == null) {
            writer.writeNativeDataArray(null);
        } else {
            // Entries go out in map iteration order; for example, {a=1} becomes one pair with key
            // a and value 1.
            StringKeyValue[] dataArray = new StringKeyValue[data.size()];
            int index = 0;
            for (Map.Entry<String, String> kv : data.entrySet()) {
                dataArray[index] = new StringKeyValue(kv.getKey(), kv.getValue());
                index ++;
            }
            writer.writeNativeDataArray(dataArray);
        }
    }
}
