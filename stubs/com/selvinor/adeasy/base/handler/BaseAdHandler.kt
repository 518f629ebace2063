// Stand-in for the ADEasy ad SDK's platform handler base: what the SDK calls on a platform's adapter, and the state the adapter reads. Kotlin, since a Java getConfig() would read as a `config` property that hides the adapter's own.
package com.selvinor.adeasy.base.handler

import android.app.Activity
import android.view.ViewGroup
import com.selvinor.adeasy.base.info.config.base.AdConfig
import com.selvinor.adeasy.base.info.config.base.AdParameter
import com.selvinor.adeasy.base.info.config.base.PlatformConfig
import com.selvinor.adeasy.base.listener.ADHandlerListener

abstract class BaseAdHandler {

    companion object {
        /** The SDK's one config, the same object as ADEasy.getConfigManager(). */
        @JvmField
        val adConfig = AdConfig()
    }

    protected lateinit var activity: Activity
    protected lateinit var listener: ADHandlerListener

    abstract fun getConfig(): PlatformConfig

    abstract fun onInitActivity(activity: Activity)

    open fun onCreate(activity: Activity, listener: ADHandlerListener) {
        this.activity = activity
        this.listener = listener
    }

    open fun onDestroy(activity: Activity) {
    }

    abstract fun onHasAd(parameter: AdParameter): Boolean

    abstract fun onLoadAd(activity: Activity, parameter: AdParameter)

    abstract fun onShowAd(activity: Activity, parameter: AdParameter)

    abstract fun onCreateBanner(activity: Activity, parent: ViewGroup, parameter: AdParameter)

    abstract fun onShowBanner(activity: Activity, parent: ViewGroup, parameter: AdParameter)

    abstract fun onHideBanner()

    abstract fun onShowSplash(activity: Activity, parent: ViewGroup, parameter: AdParameter)
}
