/*
 * Fallback in-app purchase handlers for buying, querying product details and querying purchases.
 * Each one first hands the callback a freshly built result object and then throws
 * UnsupportedOperationException. A caller therefore gets its reply but must also catch the
 * exception.
 */
package app.proxy.defaults;

import android.app.Activity;

import androidx.annotation.AnyThread;

import com.ew.unity.android.UnityAgentCallback;
import com.ew.unity.android.iap.PurchaseResponse;
import com.ew.unity.android.iap.ProductsResult;
import com.ew.unity.android.iap.PurchasesResult;
import com.ew.unity.android.proxy.InAppProxy;

import java.util.List;

public final class InAppProxyDefaults {

    @AnyThread
    public static void onBuy(@SuppressWarnings("unused") InAppProxy proxy,
                             @SuppressWarnings("unused") Activity act,
                             @SuppressWarnings("unused") String productId,
                             @SuppressWarnings("unused") int productType,
                             UnityAgentCallback callback) {
        // The callback runs before the throw, so the reply is delivered even though the method
        // then fails. Swapping the two lines would leave the caller with no response.
        callback.call(new PurchaseResponse());
        throw new UnsupportedOperationException();
    }

    @AnyThread
    public static void onQueryDetails(@SuppressWarnings("unused") InAppProxy proxy,
                                      @SuppressWarnings("unused") Activity act,
                                      @SuppressWarnings("unused") int productType,
                                      @SuppressWarnings("unused") List products,
                                      UnityAgentCallback callback) {
        callback.call(new ProductsResult());
        throw new UnsupportedOperationException();
    }

    @AnyThread
    public static void onQueryPurchases(@SuppressWarnings("unused") InAppProxy proxy,
                                        @SuppressWarnings("unused") Activity act,
                                        @SuppressWarnings("unused") int productType,
                                        UnityAgentCallback callback) {
        callback.call(new PurchasesResult());
        throw new UnsupportedOperationException();
    }
}
