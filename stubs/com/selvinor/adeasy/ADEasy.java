// Stand-in for the ADEasy ad SDK: asks the app for each platform's config, starts that platform's handler, and routes an activity's ad calls to it and its events back.
package com.selvinor.adeasy;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.util.Log;
import android.view.ViewGroup;

import com.selvinor.adeasy.base.handler.BaseAdHandler;
import com.selvinor.adeasy.base.info.ADInfo;
import com.selvinor.adeasy.base.info.config.base.AdConfig;
import com.selvinor.adeasy.base.info.config.base.AdParameter;
import com.selvinor.adeasy.base.info.config.base.PlatformConfig;
import com.selvinor.adeasy.base.listener.ADHandlerListener;
import com.selvinor.adeasy.base.utils.ADEasyLog;
import com.selvinor.adeasy.base.utils.ADEasyLogUtil;
import com.selvinor.adeasy.imp.ADEasyActivityImp;
import com.selvinor.adeasy.imp.ADEasyApplicationImp;
import com.selvinor.adeasy.listener.AdListener;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * init asks the app for each group's PlatformConfig, then loads that group's handler class by
 * reflection and calls its static init. A group with no config, or whose handler fails to load, is
 * skipped. Each ADEasyInstance builds one handler per started group for its activity. Its has and
 * show calls take the first handler and parameter that onHasAd reports ready, and events come back
 * through HandlerListener.
 */
public final class ADEasy {
    private static final String TAG = "ADEasy";
    /** The groups the SDK asks the app for; each group's handler is com.selvinor.adeasy.lib.<group>.AdHandler. */
    private static final String[] GROUPS = {AdConfig.GROUP_TOP_ON};

    private static final Map<String, Class<? extends BaseAdHandler>> handlerClasses = new LinkedHashMap<>();
    private static ADEasyApplicationImp applicationImp;

    private ADEasy() {
    }

    public static void setChannel(String channel) {
        getConfigManager().channel = channel;
    }

    public static void toTestMode() {
        getConfigManager().isDebug = true;
    }

    public static void toOfflineMode() {
        getConfigManager().isOffline = true;
    }

    public static void openLog() {
        ADEasyLog.open();
    }

    public static void agreePrivacy(Activity activity) {
        Log.i(TAG, "privacy agreed in " + activity.getClass().getSimpleName());
    }

    public static AdConfig getConfigManager() {
        return BaseAdHandler.adConfig;
    }

    public static void init(Application application, ADEasyApplicationImp imp) {
        applicationImp = imp;
        AdConfig config = getConfigManager();
        // Clearing first makes a second init replace, not add to, the groups of the first.
        config.platformConfigs.clear();
        handlerClasses.clear();
        for (String group : GROUPS) {
            PlatformConfig platformConfig = imp.createAdPlatformConfig(group);
            if (platformConfig == null) {
                continue;
            }
            config.platformConfigs.put(group, platformConfig);
            try {
                Class<? extends BaseAdHandler> handlerClass = Class.forName("com.selvinor.adeasy.lib."
                        + group.toLowerCase(Locale.ROOT) + ".AdHandler").asSubclass(BaseAdHandler.class);
                handlerClass.getMethod("init", Application.class).invoke(null, application);
                handlerClasses.put(group, handlerClass);
            } catch (ReflectiveOperationException e) {
                ADEasyLogUtil.exception(e);
            }
        }
        imp.onInitAfter();
    }

    public static ADEasyInstance getInstance(Activity activity, ADEasyActivityImp imp) {
        return new ADEasyInstance(activity, imp);
    }

    /** One activity's ads: a handler of each started group, created for this activity. */
    public static final class ADEasyInstance {
        private final Activity activity;
        private final ADEasyActivityImp imp;
        private final Map<String, BaseAdHandler> handlers = new LinkedHashMap<>();
        /** Kept as the app sets them; the stand-in shows nothing by itself. */
        private boolean autoShowBanner = true;
        private boolean autoShowInterstitial = true;
        /** The listener of the video being shown, until its close. */
        private AdListener videoListener;
        /** SystemClock.elapsedRealtime() of the last interstitial shown, or -1. */
        private long lastInterstitialTime = -1;

        private ADEasyInstance(Activity activity, ADEasyActivityImp imp) {
            this.activity = activity;
            this.imp = imp;
            for (Map.Entry<String, Class<? extends BaseAdHandler>> entry : handlerClasses.entrySet()) {
                try {
                    // A handler class without an accessible no-argument constructor is logged and
                    // left out of this activity's handlers.
                    BaseAdHandler handler = entry.getValue().getDeclaredConstructor().newInstance();
                    handler.onInitActivity(activity);
                    handlers.put(entry.getKey(), handler);
                } catch (ReflectiveOperationException e) {
                    ADEasyLogUtil.exception(e);
                }
            }
        }

        public void isAutoShowBanner(boolean autoShow) {
            autoShowBanner = autoShow;
        }

        public void isAutoShowInterstitial(boolean autoShow) {
            autoShowInterstitial = autoShow;
        }

        /** Lets each handler load its ads. */
        public void onCreate() {
            for (Map.Entry<String, BaseAdHandler> entry : handlers.entrySet()) {
                entry.getValue().onCreate(activity, new HandlerListener(entry.getKey(), entry.getValue()));
            }
            imp.onAdInit();
        }

        public void onResume() {
        }

        public void onPause() {
        }

        public void onDestroy() {
            for (BaseAdHandler handler : handlers.values()) {
                handler.onDestroy(activity);
            }
        }

        public boolean hasBanner() {
            return has("banner");
        }

        public boolean hasInterstitial() {
            return has("ins");
        }

        public boolean hasVideo() {
            return has("video");
        }

        /** Shows an interstitial once the app's level has reached the offset and the interval has passed since the last one. */
        public boolean showInterstitial() {
            AdConfig.InsCtrlManager ctrl = getConfigManager().insCtrlManager;
            long now = SystemClock.elapsedRealtime();
            // Example: with offset 3 and interval 30000, level 2 is refused; level 3 with 20000 ms
            // since the last show is still refused. The time is recorded only after a show
            // succeeds.
            if (applicationImp.getCompleteLevel() < ctrl.offset
                    || (lastInterstitialTime >= 0 && now - lastInterstitialTime < ctrl.intervalTime)) {
                return false;
            }
            if (!show("ins")) {
                return false;
            }
            lastInterstitialTime = now;
            return true;
        }

        /** Shows a video whose events also go to listener; false when none is loaded. */
        public boolean showVideo(AdListener listener) {
            // Set before the show, so an onAdShow fired during the show call already reaches
            // listener; cleared again when nothing was shown.
            videoListener = listener;
            if (show("video")) {
                return true;
            }
            videoListener = null;
            return false;
        }

        public void showBanner() {
            ViewGroup parent = imp.onCreateBanner();
            for (BaseAdHandler handler : handlers.values()) {
                for (AdParameter parameter : handler.getConfig().parameterValues("banner")) {
                    if (handler.onHasAd(parameter)) {
                        // This handler's banner is hidden before a new one is made in parent;
                        // other handlers' banners are left.
                        handler.onHideBanner();
                        handler.onCreateBanner(activity, parent, parameter);
                        handler.onShowBanner(activity, parent, parameter);
                        return;
                    }
                }
            }
        }

        public void hideBanner() {
            for (BaseAdHandler handler : handlers.values()) {
                handler.onHideBanner();
            }
        }

        private boolean has(String type) {
            for (BaseAdHandler handler : handlers.values()) {
                for (AdParameter parameter : handler.getConfig().parameterValues(type)) {
                    if (handler.onHasAd(parameter)) {
                        return true;
                    }
                }
            }
            return false;
        }

        private boolean show(String type) {
            for (BaseAdHandler handler : handlers.values()) {
                for (AdParameter parameter : handler.getConfig().parameterValues(type)) {
                    if (handler.onHasAd(parameter)) {
                        handler.onShowAd(activity, parameter);
                        return true;
                    }
                }
            }
            return false;
        }

        /** Hands a handler's events to the activity as ADInfo, and a video's also to the listener of its show. */
        private final class HandlerListener implements ADHandlerListener {
            private final String group;
            private final BaseAdHandler handler;

            HandlerListener(String group, BaseAdHandler handler) {
                this.group = group;
                this.handler = handler;
            }

            private AdListener videoListener(AdParameter parameter) {
                return "video".equals(parameter.type) ? videoListener : null;
            }

            @Override
            public void onAdLoad(AdParameter parameter) {
                imp.onAdLoad(new ADInfo(group, parameter.type), false);
            }

            @Override
            public void onAdError(AdParameter parameter, String errorMsg) {
                imp.onAdError(new ADInfo(group, parameter.type), errorMsg);
            }

            @Override
            public void onAdShow(AdParameter parameter) {
                ADInfo info = new ADInfo(group, parameter.type);
                imp.onAdShow(info);
                AdListener listener = videoListener(parameter);
                if (listener != null) {
                    listener.onAdShow(info);
                }
            }

            @Override
            public void onAdShowFail(AdParameter parameter, String errorMsg) {
                ADInfo info = new ADInfo(group, parameter.type);
                imp.onAdError(info, errorMsg);
                AdListener listener = videoListener(parameter);
                if (listener != null) {
                    listener.onAdShowFail(info, errorMsg);
                }
            }

            @Override
            public void onAdClick(AdParameter parameter) {
                ADInfo info = new ADInfo(group, parameter.type);
                imp.onAdClick(info);
                AdListener listener = videoListener(parameter);
                if (listener != null) {
                    listener.onAdClick(info);
                }
            }

            /** Reports the close (and reward), then loads the slot again for the next show. */
            @Override
            public void onAdClose(AdParameter parameter, boolean isReward) {
                ADInfo info = new ADInfo(group, parameter.type);
                if (isReward) {
                    imp.onAdRewarded(info);
                }
                imp.onAdClose(info, isReward);
                AdListener listener = videoListener(parameter);
                if (listener != null) {
                    // Cleared before calling back, so a showVideo made inside onAdClose keeps its
                    // new listener.
                    videoListener = null;
                    listener.onAdClose(info, isReward);
                }
                handler.onLoadAd(activity, parameter);
            }
        }
    }
}
