/*
 * Describes one product for the NativeData reader and writer. It sends five scalar fields in a
 * fixed order and then the extra string pairs as a nested StringMapNativeData. ProductsResult
 * reads and writes lists of this type.
 */
package com.ew.unity.android.iap;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.ew.unity.android.NativeData;
import com.ew.unity.android.NativeDataReader;
import com.ew.unity.android.NativeDataWriter;
import com.ew.unity.android.data.StringMapNativeData;

import java.util.Map;

public final class ProductDetails implements NativeData {

    public String id;
    public String title;
    public String description;
    public String price;
    /**
     * Read and written as a long, separate from the text in price.
     */
    public long priceValue;
    @NonNull
    public final Map<String, String> other = new ArrayMap<>();

    @SuppressWarnings("unused")
    public ProductDetails() {
    }

    public ProductDetails(String id, String title, String description, String price, long priceValue) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.price = price;
        this.priceValue = priceValue;
    }

    @Override
    public void reader(@NonNull NativeDataReader reader) {
        this.id = reader.readString();
        this.title = reader.readString();
        this.description = reader.readString();
        this.price = reader.readString();
        this.priceValue = reader.readLong();

        // Cleared first so that entries from an earlier read do not survive when this instance is
        // read again.
        other.clear();
        StringMapNativeData stringMapNativeData = reader.readNativeData(StringMapNativeData.class);
        // A missing nested record or a null map leaves other empty instead of failing.
        if (stringMapNativeData != null && stringMapNativeData.data != null) {
            other.putAll(stringMapNativeData.data);
        }
    }

    @NonNull
    @Override
    public String toString() {
        return "ProductDetails{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", price='" + price + '\'' +
                ", priceValue=" + priceValue +
                ", other=" + other +
                '}';
    }

    @Override
    public void writer(@NonNull NativeDataWriter writer) {
        writer.writeString(id);
        writer.writeString(title);
        writer.writeString(description);
        writer.writeString(price);
        writer.write(priceValue);

        // The wrapped map is never null, so this always writes a pair array, which is empty when
        // there are no extras.
        writer.writeNativeData(new StringMapNativeData(other));
    }
}
