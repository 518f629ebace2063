/*
 * Connects the com.anythink ad SDK to the BaseAdHandler contract, turning AdParameter types
 * "banner", "splash", "ins" and "video" into SDK objects. init hands the SDK the Application and
 * values from a config shared by all handlers. onCreate builds one interstitial or rewarded-video
 * object per configured code and stores it in one of two maps keyed by that code. onHasAd,
 * onLoadAd and onShowAd then find the object by parameter.code. Banner and splash objects are
 * built only when shown, and the inner listener classes pass each SDK event to the base listener
 * as load, error, show, click or close.
 */
package com.selvinor.adeasy.lib.topon

import android.app.Activity
import android.app.Application
import android.view.ViewGroup
import android.widget.FrameLayout
import c.b.a.b.b_2 as BannerAdListener
import c.b.d.c.n as AdError
import c.b.d.c.a_2 as AdInfo
import c.b.d.c.l as ATSdk
import c.b.e.b.a_2 as InterstitialAd
import c.b.e.b.c_2 as InterstitialAdListener
import c.b.h.b.a_2 as RewardVideoAd
import c.b.h.b.c_2 as RewardVideoAdListener
import c.b.i.b.a_2 as SplashAd
import c.b.i.b.b_2 as SplashAdListener
import c.b.i.b.f_2 as SplashDismissInfo
import com.anythink.banner.api.ATBannerView
import com.anythink.network.gdt.GDTATRequestInfo
import com.selvinor.adeasy.base.handler.BaseAdHandler
import com.selvinor.adeasy.base.info.config.TopOnConfig
import com.selvinor.adeasy.base.info.config.base.AdParameter
import com.selvinor.adeasy.base.info.config.base.PlatformConfig
import com.selvinor.adeasy.base.listener.ADHandlerListener
import com.selvinor.adeasy.base.utils.ADEasyLog
import com.selvinor.adeasy.base.utils.ADEasyTools

class AdHandler : BaseAdHandler() {

    companion object {
        /**
         * Built from adConfig on first access and then shared by every AdHandler; lazy keeps that
         * first result, so later changes to adConfig are not picked up.
         */
        private val config: TopOnConfig by lazy {
            adConfig.toTopOnConfig()
        }
        private val log = ADEasyLog.create(212)

        @JvmStatic
        fun init(app: Application) {
            ATSdk.j(adConfig.isDebug)
            ATSdk.d(app)
            ATSdk.e()
            ATSdk.h(adConfig.channel)
            ATSdk.b(app, config.appId, config.appKey)
        }
    }

    /**
     * Set by onShowBanner and cleared by onHideBanner.
     */
    private var mBannerView: ATBannerView? = null

    /**
     * Most recent splash object from onShowSplash, read back by MyATSplashAdListener.onAdLoaded.
     */
    private var mSplashAd: SplashAd? = null

    /**
     * Filled in onCreate and keyed by AdParameter.code; if a code appears twice, only the later
     * object stays, although the earlier one already had its listener attached and h() called.
     */
    private val rewardVideoAdMap = mutableMapOf<String, RewardVideoAd>()
    private val interstitialAdMap = mutableMapOf<String, InterstitialAd>()


    override fun getConfig(): PlatformConfig {
        return config
    }

    override fun onCreate(activity: Activity, listener: ADHandlerListener) {
        super.onCreate(activity, listener)

        // For each "ins" parameter, create the ad, register it under its code, attach a listener
        // bound to that parameter, then call h(); the "video" loop below follows the same steps.
        config.parameterValues("ins").forEach {
            val interstitialAd = InterstitialAd(activity, it.code)
            interstitialAdMap[it.code] = interstitialAd
            interstitialAd.j(MyATInterstitialListener(it))
            interstitialAd.h()
        }

        config.parameterValues("video").forEach {
            val rewardVideoAd = RewardVideoAd(activity, it.code)
            rewardVideoAdMap[it.code] = rewardVideoAd
            rewardVideoAd.j(MyATRewardVideoListener(it))
            rewardVideoAd.h()
        }
    }

    override fun onDestroy(activity: Activity) {
        super.onDestroy(activity)
        // Clearing the values view removes the map entries, so until onCreate runs again onHasAd
        // returns false for "ins" and "video", and onLoadAd and onShowAd do nothing.
        interstitialAdMap.values.clear()
        rewardVideoAdMap.values.clear()

        mBannerView?.m()
    }

    override fun onInitActivity(activity: Activity) {

    }

    override fun onHasAd(parameter: AdParameter): Boolean {
        // Banner and splash always report true, and "ins" and "video" report f() of the stored
        // object; for example, a "video" code missing from rewardVideoAdMap gives null, then false
        // through the elvis operator.
        return when(parameter.type) {
            "banner" -> {
                true
            }
            "splash" -> {
                true
            }
            "ins" -> {
                interstitialAdMap[parameter.code]?.f() ?: false
            }
            "video" -> {
                rewardVideoAdMap[parameter.code]?.f() ?: false
            }
            else -> false
        }
    }

    override fun onHideBanner() {
        // Calls m() on the current view and drops the reference, so a second call does nothing.
        mBannerView?.m()
        mBannerView = null
    }

    override fun onLoadAd(activity: Activity, parameter: AdParameter) {
        // Only "video" and "ins" are handled; any other type, or a code with no stored object, is
        // ignored and no listener callback follows.
        when (parameter.type) {
            "video" -> {
                rewardVideoAdMap[parameter.code]?.h()
            }
            "ins" -> {
                interstitialAdMap[parameter.code]?.h()
            }
        }
    }

    override fun onShowAd(activity: Activity, parameter: AdParameter) {
        // Uses the same lookup as onLoadAd and passes the activity to k(); a missing code or
        // another type does nothing.
        when (parameter.type) {
            "video" -> {
                rewardVideoAdMap[parameter.code]?.k(activity)
            }
            "ins" -> {
                interstitialAdMap[parameter.code]?.k(activity)
            }
        }
    }

    override fun onCreateBanner(activity: Activity, parent: ViewGroup, parameter: AdParameter) {

    }

    override fun onShowBanner(activity: Activity, parent: ViewGroup, parameter: AdParameter) {
        // Each call creates a fresh view with its own MyATBannerListener, so events carry the
        // parameter of the latest show call.
        mBannerView = ATBannerView(activity)
        mBannerView?.setPlacementId(parameter.code)
        mBannerView?.setBannerAdListener(MyATBannerListener(parameter))

        // A stored parameter wins and goes through dp2px, so "320" with a dp2px factor of 3 gives
        // 960; otherwise the parent's current size in pixels is the default. A non-numeric string
        // makes toInt throw NumberFormatException.
        val width = parameter.getParameter(PlatformConfig.PARAMETER_BANNER_WIDTH, null)?.toInt()?.let { ADEasyTools.dp2px(activity, it).toInt() }?:parent.width
        // Height follows the same rule; parent.width and parent.height are 0 before the parent has
        // been laid out, so a banner shown that early without stored sizes gets zero size.
        val height = parameter.getParameter(PlatformConfig.PARAMETER_BANNER_HEIGHT, null)?.toInt()?.let { ADEasyTools.dp2px(activity, it).toInt() }?:parent.height
        // FrameLayout.LayoutParams is used whatever the parent's type and is set before the view
        // is added.
        mBannerView?.layoutParams = FrameLayout.LayoutParams(width, height)
        mBannerView?.o()
        log.logInfo("[onShowBanner]:width=$width,height=$height")
        parent.addView(mBannerView)
    }

    override fun onShowSplash(activity: Activity, parent: ViewGroup, parameter: AdParameter) {
        // A splash is built only when gdt_app_id and gdt_unit_id are both non-empty; otherwise the
        // method returns without creating anything or calling the listener, while gdt_source_id
        // may be null and is passed on as it is.
        val gdtAppId = parameter.getParameter("gdt_app_id", null)
        val gdtUnitId = parameter.getParameter("gdt_unit_id", null)
        val gdtSourceId = parameter.getParameter("gdt_source_id", null)
        if (!gdtAppId.isNullOrEmpty() && !gdtUnitId.isNullOrEmpty()) {
            val gdtUnitInfo = GDTATRequestInfo(gdtAppId, gdtUnitId)
            gdtUnitInfo.setAdSourceId(gdtSourceId)

            // The wait time is adConfig.splashCtrl.maxWaitTime converted with toInt, and mSplashAd
            // is stored right away so that the listener's onAdLoaded can reach this object.
            val splashAd = SplashAd(activity, parameter.code, gdtUnitInfo, MyATSplashAdListener(parameter, parent), adConfig.splashCtrl.maxWaitTime.toInt())
            mSplashAd = splashAd
            val localMap = mutableMapOf<String, Any>()
            // Screen width and height from ADEasyTools go to c() under the keys key_width and
            // key_height.
            localMap["key_width"] = ADEasyTools.getScreenWidth(activity)
            localMap["key_height"] = ADEasyTools.getScreenHeight(activity)
            splashAd.c(localMap)
            // Show right away when an ad is already cached, otherwise request one
            if (splashAd.a()) {
                // d always gets the same container, either here or later from
                // MyATSplashAdListener.onAdLoaded, whose viewGroup is this parent.
                splashAd.d(activity, parent)
            } else {
                splashAd.b()
            }
        }
    }

    //=============ATInterstitialListener Start============
    inner class MyATInterstitialListener(
        private val parameter: AdParameter
    ) : InterstitialAdListener {
        override fun onInterstitialAdLoaded() {
            listener.onAdLoad(parameter)
        }

        override fun onInterstitialAdLoadFail(adError: AdError?) {
            // A null adError gives "code:null,msg:null"; every error callback below uses this
            // format.
            listener.onAdError(parameter, "code:${adError?.a()},msg:${adError?.b()}")
        }

        override fun onInterstitialAdClicked(entity: AdInfo?) {
            listener.onAdClick(parameter)
        }

        override fun onInterstitialAdShow(entity: AdInfo?) {
            listener.onAdShow(parameter)
        }

        override fun onInterstitialAdClose(entity: AdInfo?) {
            listener.onAdClose(parameter, false)
        }

        /**
         * Video start and end are not passed on, while a video error goes to onAdError just like a
         * load failure.
         */
        override fun onInterstitialAdVideoStart(entity: AdInfo?) {

        }

        override fun onInterstitialAdVideoEnd(entity: AdInfo?) {

        }

        override fun onInterstitialAdVideoError(adError: AdError?) {
            listener.onAdError(parameter, "code:${adError?.a()},msg:${adError?.b()}")
        }

    }
    //=============ATInterstitialListener End============

    //=============ATRewardVideoListener Start============
    inner class MyATRewardVideoListener(
        private val parameter: AdParameter
    ) : RewardVideoAdListener {
        /**
         * Each rewarded code has its own listener, so this flag is never shared between codes.
         */
        private var isReward = false

        override fun onRewardedVideoAdLoaded() {
            listener.onAdLoad(parameter)
        }

        override fun onRewardedVideoAdFailed(adError: AdError?) {
            listener.onAdError(parameter, "code:${adError?.a()},msg:${adError?.b()}")
        }

        override fun onRewardedVideoAdPlayStart(entity: AdInfo?) {
            listener.onAdShow(parameter)
            // Reset at each play start. For example, play start, then onReward, then close gives
            // onAdClose(parameter, true), while play start and then close without onReward gives
            // false.
            isReward = false
        }

        override fun onRewardedVideoAdPlayEnd(entity: AdInfo?) {

        }

        override fun onRewardedVideoAdPlayFailed(adError: AdError?, entity: AdInfo?) {
            // Playback failure goes to onAdShowFail rather than onAdError, unlike interstitial
            // video errors.
            listener.onAdShowFail(parameter, "code:${adError?.a()},msg:${adError?.b()}")
        }

        override fun onRewardedVideoAdClosed(entity: AdInfo?) {
            listener.onAdClose(parameter, isReward)
        }

        override fun onRewardedVideoAdPlayClicked(entity: AdInfo?) {
            listener.onAdClick(parameter)
        }

        override fun onReward(entity: AdInfo?) {
            isReward = true
        }

    }
    //=============ATRewardVideoListener End============

    //=============ATBannerListener Start============
    inner class MyATBannerListener(
        private val parameter: AdParameter
    ) : BannerAdListener {
        override fun onBannerLoaded() {
            listener.onAdLoad(parameter)
        }

        override fun onBannerFailed(adError: AdError?) {
            listener.onAdError(parameter, "code:${adError?.a()},msg:${adError?.b()}")
        }

        override fun onBannerClicked(entity: AdInfo?) {
            listener.onAdClick(parameter)
        }

        override fun onBannerShow(entity: AdInfo?) {
            listener.onAdShow(parameter)
        }

        override fun onBannerClose(entity: AdInfo?) {
            listener.onAdClose(parameter, false)
        }

        /**
         * A successful auto-refresh is not passed on, but a failed one below reaches onAdError
         * like a first load failure.
         */
        override fun onBannerAutoRefreshed(entity: AdInfo?) {

        }

        override fun onBannerAutoRefreshFail(adError: AdError?) {
            listener.onAdError(parameter, "code:${adError?.a()},msg:${adError?.b()}")
        }
    }
    //=============ATBannerListener End============

    //=============ATSplashAdListener Start============
    inner class MyATSplashAdListener(
        private val parameter: AdParameter,
        private val viewGroup: ViewGroup
    ) : SplashAdListener {
        override fun onAdLoaded() {
            listener.onAdLoad(parameter)
            // Passes on the load, then calls d on whichever splash object mSplashAd holds now,
            // with the handler's activity property and the captured container; if onShowSplash has
            // run again since, that is the newer object.
            mSplashAd?.d(activity, viewGroup)
        }

        override fun onNoAdError(adError: AdError?) {
            listener.onAdError(parameter, "code:${adError?.a()},msg:${adError?.b()}")
        }

        override fun onAdShow(info: AdInfo?) {
            listener.onAdShow(parameter)
        }

        override fun onAdClick(info: AdInfo?) {
            listener.onAdClick(parameter)
        }

        override fun onAdDismiss(info: AdInfo?, middleInfo: SplashDismissInfo?) {
            // A dismissal always reports false, as interstitial and banner closes do.
            listener.onAdClose(parameter, false)
        }

    }
    //=============ATSplashAdListener End============
}
