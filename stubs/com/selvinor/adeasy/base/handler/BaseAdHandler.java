// Stand-in for the ADEasy ad SDK's platform handler base: what the SDK calls on a platform's adapter, and the state the adapter reads.
package com.selvinor.adeasy.base.handler;

import android.app.Activity;
import android.view.ViewGroup;

import com.selvinor.adeasy.base.info.config.base.AdConfig;
import com.selvinor.adeasy.base.info.config.base.AdParameter;
import com.selvinor.adeasy.base.info.config.base.PlatformConfig;
import com.selvinor.adeasy.base.listener.ADHandlerListener;

public abstract class BaseAdHandler {
    /** The SDK's one config, the same object as ADEasy.getConfigManager(). */
    public static final AdConfig adConfig = new AdConfig();

    protected Activity activity;
    protected ADHandlerListener listener;

    public abstract PlatformConfig getConfig();

    public abstract void onInitActivity(Activity activity);

    public void onCreate(Activity activity, ADHandlerListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void onDestroy(Activity activity) {
    }

    public abstract boolean onHasAd(AdParameter parameter);

    public abstract void onLoadAd(Activity activity, AdParameter parameter);

    public abstract void onShowAd(Activity activity, AdParameter parameter);

    public abstract void onCreateBanner(Activity activity, ViewGroup parent, AdParameter parameter);

    public abstract void onShowBanner(Activity activity, ViewGroup parent, AdParameter parameter);

    public abstract void onHideBanner();

    public abstract void onShowSplash(Activity activity, ViewGroup parent, AdParameter parameter);
}
