/*
 * Routes calls coming from Unity to pluggable proxy objects, and gives main-thread helpers and
 * IntDef constant sets used across the agent. Proxies are set one by one or all at once through
 * replaceAllProxy, and each getter falls back to a shared empty NoneProxy, so callers never get
 * null. The three entry points unityCall, unityCallReturn and unityCallCallback first fetch the
 * current Unity activity. Codes whose bits 24 to 27 are not all set go unchanged to the connection
 * proxy. The other codes are decoded through NativeDataCreator and sent to the ads, operate, core
 * or in-app proxy. Callback carries a key and token so one asynchronous result can be serialized
 * and handed back to native code.
 */
package com.ew.unity.android;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ew.unity.android.data.BooleanNativeData;
import com.ew.unity.android.data.FloatNativeData;
import com.ew.unity.android.data.IntNativeData;
import com.ew.unity.android.data.OnEventNativeData;
import com.ew.unity.android.data.OnEventPlusNativeData;
import com.ew.unity.android.data.StringMapNativeData;
import com.ew.unity.android.data.StringNativeData;
import com.ew.unity.android.iap.PurchaseResponse;
import com.ew.unity.android.internal.AgreementData;
import com.ew.unity.android.internal.ConnectionRetain;
import com.ew.unity.android.internal.InternalLaunchBuyData;
import com.ew.unity.android.internal.QueryDetailsNativeData;
import com.ew.unity.android.internal.UnityAgentCallbackImpl;
import com.ew.unity.android.proxy.AdsProxy;
import com.ew.unity.android.proxy.ConnectionProxy;
import com.ew.unity.android.proxy.CoreProxy;
import com.ew.unity.android.proxy.InAppProxy;
import com.ew.unity.android.proxy.MediaProxy;
import com.ew.unity.android.proxy.OperateProxy;
import com.ew.unity.android.proxy.UnityAgentProxyCollection;
import com.unity3d.player.UnityPlayer;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Objects;

public final class UnityAgent {
    /**
     * Shared fallback returned by every proxy getter while its field is null. The getters return
     * it as each of the six proxy types, so UnityAgentProxyCollection must extend all six.
     * NoneProxy declares no methods, so every method of those interfaces needs a default body.
     */
    private static final NoneProxy NONE_PROXY = new NoneProxy();
    private static UnityAgent sInst = null;
    private AdsProxy adsProxy;
    private ConnectionProxy connectionProxy;
    private CoreProxy coreProxy;
    private InAppProxy inAppProxy;
    private Handler mainHandler;
    private MediaProxy mediaProxy;
    private OperateProxy operateProxy;
    /**
     * Public and writable from outside; isUnityStarted only reads it.
     */
    public boolean unityStarted = false;
    /**
     * UnityAgentLoader.inject sets this to true; UnityAgentLoader.onCreate leaves it false.
     */
    public boolean injectMode = false;

    private UnityAgent() {
    }

    public AdsProxy adsProxy() {
        return adsProxy == null ? NONE_PROXY : adsProxy;
    }

    public ConnectionProxy connectionProxy() {
        return connectionProxy == null ? NONE_PROXY : connectionProxy;
    }

    public CoreProxy coreProxy() {
        return coreProxy == null ? NONE_PROXY : coreProxy;
    }

    @NonNull
    public static Activity currentActivity() {
        // Throws NullPointerException while Unity has no current activity. Each unityCall entry
        // point calls this first, so it fails before any dispatch in that case.
        return Objects.requireNonNull(UnityPlayer.currentActivity);
    }

    @NonNull
    public static Application getApp() {
        // Delegates to InternalApplication, which UnityAgentLoader.onCreate initializes and
        // UnityAgentLoader.inject does not.
        return InternalApplication.getApp();
    }

    @NonNull
    public static UnityAgent getInstance() {
        // Lazily creates the single instance on first use; the nested check stops two threads that
        // both saw null from each creating one.
        if (sInst == null) {
            synchronized (UnityAgent.class) {
                if (sInst == null) {
                    sInst = new UnityAgent();
                }
            }
        }
        return sInst;
    }

    public static void initNative() {
        // Both UnityAgentLoader entry points call this during setup.
        System.loadLibrary("unity-agent");
    }

    /**
     * 当前是否在主线程
     */
    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * 在主线程执行：已在主线程则直接执行，否则发送到主线程
     */
    public static void postMainThread(@NonNull Runnable run) {
        // On the main thread the runnable finishes before this returns. From any other thread it
        // is only queued, so the caller cannot rely on its effects right after return.
        if (isMainThread()) {
            run.run();
        } else {
            getInstance().getMainHandler().post(run);
        }
    }

    public static void sendPurchaseUpdated(@NonNull PurchaseResponse purchaseResponse) {
        Objects.requireNonNull(purchaseResponse);
        // The event id 251658242 is 0x0F000002 and the state is 0; the response is serialized
        // through NativeDataWriter by sendMessageWithNativeData.
        UnityMessage.sendMessageWithNativeData(251658242, 0, purchaseResponse);
    }

    @NonNull
    public Handler getMainHandler() {
        // Built once and bound to the main looper, so posts from any thread run on the main
        // thread.
        if (mainHandler == null) {
            synchronized (UnityAgent.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }

        return mainHandler;
    }

    public InAppProxy inAppProxy() {
        return inAppProxy == null ? NONE_PROXY : inAppProxy;
    }

    public boolean isUnityStarted() {
        return unityStarted;
    }

    public MediaProxy mediaProxy() {
        return mediaProxy == null ? NONE_PROXY : mediaProxy;
    }

    public OperateProxy operateProxy() {
        return operateProxy == null ? NONE_PROXY : operateProxy;
    }

    /**
     * Assigns the one object to all six proxy slots. Passing null clears every slot, so every
     * getter then returns NONE_PROXY.
     */
    public void replaceAllProxy(@Nullable UnityAgentProxyCollection collection) {
        setAdsProxy(collection);
        setConnectionProxy(collection);
        setCoreProxy(collection);
        setInAppProxy(collection);
        setOperateProxy(collection);
        setMediaProxy(collection);
    }

    public void setAdsProxy(@Nullable AdsProxy proxy) {
        adsProxy = proxy;
    }

    public void setConnectionProxy(@Nullable ConnectionProxy proxy) {
        connectionProxy = proxy;
    }

    public void setCoreProxy(@Nullable CoreProxy proxy) {
        coreProxy = proxy;
    }

    public void setInAppProxy(@Nullable InAppProxy proxy) {
        inAppProxy = proxy;
    }

    public void setMediaProxy(@Nullable MediaProxy proxy) {
        mediaProxy = proxy;
    }

    public void setOperateProxy(@Nullable OperateProxy proxy) {
        operateProxy = proxy;
    }

    /**
     * Call with no result. Non-system codes go to the connection proxy with the creator undecoded,
     * so that proxy reads its own arguments. System codes with no case below are ignored.
     */
    public void unityCall(final int what, @NonNull NativeDataCreator dataCreator) {
        final Activity activity = currentActivity();

        if (!isSysMethod(what)) {
            connectionProxy().unityCall(activity, what, dataCreator);
            return;
        }

        switch (what) {
            case ConnectionRetain.SHOW_INTERSTITIAL: {
                // create can yield null; the string-argument cases pass a null string on instead
                // of failing.
                final StringNativeData stringData = dataCreator.create(StringNativeData.class);
                adsProxy().showInterstitial(activity, stringData != null ? stringData.data : null);
                break;
            }

            case ConnectionRetain.SHOW_BANNER: {
                final StringNativeData stringData = dataCreator.create(StringNativeData.class);
                adsProxy().showBanner(activity, stringData != null ? stringData.data : null);
                break;
            }

            case ConnectionRetain.HIDE_BANNER: {
                final StringNativeData stringData = dataCreator.create(StringNativeData.class);
                adsProxy().hideBanner(activity, stringData != null ? stringData.data : null);
                break;
            }

            case ConnectionRetain.ON_EVENT: {
                final OnEventNativeData eventData = dataCreator.create(OnEventNativeData.class);
                // Event data is required here: a null result throws NullPointerException before
                // any proxy is called.
                Objects.requireNonNull(eventData);
                operateProxy().onEvent(activity, eventData.platform, eventData.event);
                break;
            }

            case ConnectionRetain.ON_EVENT_PLUS: {
                final OnEventPlusNativeData eventPlusData = dataCreator.create(OnEventPlusNativeData.class);
                Objects.requireNonNull(eventPlusData);
                // The parameter map is optional; a missing map reaches the proxy as null
                // parameters.
                final StringMapNativeData paramMap = eventPlusData.data;
                operateProxy()
                        .onEvent(
                                activity,
                                eventPlusData.platform,
                                eventPlusData.event,
                                paramMap != null ? paramMap.data : null
                        );
                break;
            }

            case ConnectionRetain.FEEDBACK: {
                final StringNativeData stringData = dataCreator.create(StringNativeData.class);
                operateProxy().feedback(activity, stringData != null ? stringData.data : null);
                break;
            }

            case ConnectionRetain.RATE: {
                final StringNativeData stringData = dataCreator.create(StringNativeData.class);
                operateProxy().rate(activity, stringData != null ? stringData.data : null);
                break;
            }

            case ConnectionRetain.AGREEMENT: {
                final AgreementData agreementData = dataCreator.create(AgreementData.class);
                coreProxy().agreement(activity, agreementData.type, agreementData.message);
                break;
            }
        }
    }

    /**
     * Same routing as unityCall. Each system case wraps the callback in UnityAgentCallbackImpl
     * before handing it to a proxy. A system code with no case returns without using the callback.
     */
    public void unityCallCallback(
            final int what,
            @NonNull NativeDataCreator dataCreator,
            @NonNull Callback callback
    ) {
        final Activity activity = currentActivity();

        if (!isSysMethod(what)) {
            connectionProxy().unityCallCallback(activity, what, dataCreator, callback);
            return;
        }

        switch (what) {
            case ConnectionRetain.SHOW_INCENTIVE_VIDEO: {
                final StringNativeData stringData = dataCreator.create(StringNativeData.class);
                adsProxy()
                        .showIncentiveVideo(
                                activity,
                                stringData != null ? stringData.data : null,
                                new UnityAgentCallbackImpl<>(callback)
                        );
                break;
            }

            case ConnectionRetain.IN_APP_QUERY_DETAILS: {
                final QueryDetailsNativeData queryData = dataCreator.create(QueryDetailsNativeData.class);
                // Both the query object and its sku list must be present, or NullPointerException
                // is thrown before the in-app proxy runs.
                Objects.requireNonNull(queryData);
                Objects.requireNonNull(queryData.skus);
                inAppProxy()
                        .onQueryDetails(
                                activity,
                                queryData.type,
                                queryData.skus,
                                new UnityAgentCallbackImpl<>(callback)
                        );
                break;
            }

            case ConnectionRetain.IN_APP_QUERY_PURCHASES: {
                final IntNativeData productTypeData = dataCreator.create(IntNativeData.class);
                // The product type is required; a null result throws before the query starts.
                Objects.requireNonNull(productTypeData);
                inAppProxy()
                        .onQueryPurchases(activity, productTypeData.data, new UnityAgentCallbackImpl<>(callback));
                break;
            }

            case ConnectionRetain.IN_APP_BUY: {
                final InternalLaunchBuyData launchBuyData = dataCreator.create(InternalLaunchBuyData.class);
                inAppProxy()
                        .onBuy(
                                activity,
                                launchBuyData.sku,
                                launchBuyData.productType,
                                new UnityAgentCallbackImpl<>(callback)
                        );
                break;
            }
        }
    }

    @Nullable
    public NativeData unityCallReturn(final int what, @NonNull NativeDataCreator dataCreator) {
        final Activity activity = currentActivity();

        if (!isSysMethod(what)) {
            return connectionProxy().unityCallReturn(activity, what, dataCreator);
        }

        switch (what) {
            case ConnectionRetain.HAS_INTERSTITIAL:
                return new BooleanNativeData(adsProxy().hasInterstitial(activity));
            case ConnectionRetain.HAS_INCENTIVE_VIDEO:
                return new BooleanNativeData(adsProxy().hasIncentiveVideo(activity));
            case ConnectionRetain.HAS_BANNER:
                return new BooleanNativeData(adsProxy().hasBanner(activity));
            case ConnectionRetain.BANNER_HEIGHT: {
                final BooleanNativeData booleanData = dataCreator.create(BooleanNativeData.class);
                // A missing flag counts as false.
                return new FloatNativeData(adsProxy().getBannerHeight(activity, booleanData != null && booleanData.data));
            }
            case ConnectionRetain.GET_ONLINE_PARAM: {
                final StringNativeData stringData = dataCreator.create(StringNativeData.class);
                // The lookup key is required; a null result throws NullPointerException.
                Objects.requireNonNull(stringData);
                return new StringNativeData(adsProxy().getOnlineParam(activity, stringData.data));
            }
            default:
                return null;
        }
    }

    public static boolean includeEventPlatform(int platforms, int child) {
        // True only when every bit of child is set in platforms. With platforms ADJUST|UMENG =
        // 0b0101, child UMENG gives 0b0100 == 0b0100, so true, and child FIREBASE gives 0 !=
        // 0b0010, so false. A child of 0 always gives true.
        return (platforms & child) == child;
    }

    private boolean isSysMethod(int what) {
        // 251658240 is 0x0F000000, so this is true only when bits 24 to 27 are all set, whatever
        // the other bits hold. For example 0x0F000002 and 0x1F000002 pass, but 0x07000002 masks to
        // 0x07000000 and fails.
        return (what & 0xf000000) == 251658240;
    }

    public static final class NoneProxy implements UnityAgentProxyCollection {
        private NoneProxy() {
        }
    }

    /**
     * One-shot result channel: the key and token are passed unchanged to GameUtils.nAm together
     * with the serialized result.
     */
    public static class Callback {
        private final int key;
        private final long token;

        /**
         * Volatile, so a call made on another thread sees that an earlier call already ran.
         */
        private volatile boolean called = false;

        public Callback(int key, long token) {
            this.token = token;
            this.key = key;
        }

        public final <T extends NativeData> void call(@Nullable T callbackData) {
            // A second call throws even when the first passed null.
            if (called) {
                throw new IllegalStateException("Do not call multiple times.");
            }

            called = true;

            if (callbackData == null) {
                // A null result is reported as pointer 0.
                GameUtils.nAm(key, token, 0L);
                return;
            }

            final NativeDataWriter writer = new NativeDataWriter();
            callbackData.writer(writer);
            // The pointer is taken with move() before the writer is destroyed, and then passed to
            // GameUtils.nAm.
            final long ptr = writer.move();
            writer.destroy();
            GameUtils.nAm(key, token, ptr);
        }
    }

    /**
     * Source-retention IntDefs like this one only drive lint checks; at runtime the values are
     * plain ints.
     */
    @IntDef({
            InAppProductType.CONSUME,
            InAppProductType.SUBSCRIBE
    })
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
    public @interface InAppProductType {
        /**
         * 消费型
         */
        int CONSUME = 1;

        /**
         * 订阅型
         */
        int SUBSCRIBE = 2;
    }

    @IntDef({
            ReturnState.NORMAL,
            ReturnState.EXIT,
            ReturnState.REFRESH,
            ReturnState.ERROR
    })
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
    public @interface ReturnState {
        /**
         * 正常
         */
        int NORMAL = 0;

        /**
         * 退出
         */
        int EXIT = 1;

        /**
         * 刷新
         */
        int REFRESH = 2;

        /**
         * 出现错误
         */
        int ERROR = 3;
    }

    /**
     * flag = true lets these single-bit values be combined with OR, for example ADJUST|UMENG =
     * 0b0101, and tested with includeEventPlatform.
     */
    @IntDef(value = {
            EventPlatform.ADJUST,
            EventPlatform.FIREBASE,
            EventPlatform.UMENG
    }, flag = true)
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
    public @interface EventPlatform {
        int ADJUST = 0b0001;

        int FIREBASE = 0b0010;

        int UMENG = 0b0100;
    }

    @IntDef({
            Platform.NONE,
            Platform.INSTAGRAM,
            Platform.FACEBOOK,
            Platform.MORE
    })
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
    public @interface Platform {
        /**
         * 不关联任何平台
         */
        int NONE = 0;

        /**
         * Instagram
         */
        int INSTAGRAM = 1;

        /**
         * Facebook
         */
        int FACEBOOK = 2;

        int MORE = 3;
    }

    @IntDef({
            Media.IMAGE,
            Media.VIDEO
    })
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
    public @interface Media {
        /**
         * 图片
         */
        int IMAGE = 1;

        /**
         * 视频
         */
        int VIDEO = 2;
    }
}
