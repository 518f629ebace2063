/*
 * In-app purchase calls: buying, product details and owned purchases. Each default forwards to
 * InAppProxyDefaults with the proxy itself, and each answers through a callback typed by its
 * result: PurchaseResponse, ProductsResult or PurchasesResult.
 */
package com.ew.unity.android.proxy;

import android.app.Activity;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import com.ew.unity.android.UnityAgentCallback;
import com.ew.unity.android.iap.ProductsResult;
import com.ew.unity.android.iap.PurchaseResponse;
import com.ew.unity.android.iap.PurchasesResult;

import java.util.List;

import app.proxy.defaults.InAppProxyDefaults;

/**
 * 内购代理
 */
public interface InAppProxy {
    @AnyThread
    default void onBuy(@NonNull Activity activity, String sku, int productType,
                       @NonNull UnityAgentCallback<PurchaseResponse> callback) {
        InAppProxyDefaults.onBuy(this, activity, sku, productType, callback);
    }

    /**
     * skus is declared non-null here, while QueryDetailsNativeData.skus may be null, so that case
     * has to be settled before this call.
     */
    @AnyThread
    default void onQueryDetails(@NonNull Activity activity, int productType,
                                @NonNull List<String> skus,
                                @NonNull UnityAgentCallback<ProductsResult> callback) {
        InAppProxyDefaults.onQueryDetails(this, activity, productType, skus, callback);
    }

    @AnyThread
    default void onQueryPurchases(@NonNull Activity activity, int productType,
                                  @NonNull UnityAgentCallback<PurchasesResult> callback) {
        InAppProxyDefaults.onQueryPurchases(this, activity, productType, callback);
    }
}
