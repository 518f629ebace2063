/*
 * Hosts the game engine's player view and connects the engine to native ads, analytics, privacy
 * consent, a feedback mail and screen cutout data. The engine reaches native code in two ways:
 * messages registered in registerMessage, which MessageReceiver moves to the main thread and
 * dispatches, and direct proxy calls on UnityProxy, which createBefore installs on UnityAgent.
 * ADEasy reports ad lifecycle events back through the on* callbacks here, which forward them to
 * DataEye and EventTracker. pageNow is the shared state: page messages set and clear it, and
 * getPageInfo attaches it, with StageTracker's stage fields, to most analytics events.
 * createBefore configures ADEasy and the proxy; createAfter builds the layout, starts ADEasy, asks
 * for privacy consent and registers messages.
 */
package com.ixtafen.mcase.master

import android.animation.Animator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Pair
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.LinearLayoutCompat

import app.display.DisplayScale
import app.log.DeviceInfo2
import app.log.EventTracker
import app.log.LogHelper
import app.log.PrefsCache
import app.log.StageTracker
import app.log.UnitConverter
import app.privacy.PrivacyPolicyDialog
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent

import com.ew.unity.android.MessageFlow
import com.ew.unity.android.NativeData
import com.ew.unity.android.NativeDataCreator
import com.ew.unity.android.UnityAgent
import com.ew.unity.android.UnityAgentCallback
import com.ew.unity.android.data.BooleanNativeData
import com.ew.unity.android.data.StringNativeData
import com.ew.unity.android.data.UnityAgentAdsData
import com.ew.unity.android.iap.PurchaseResponse
import com.ew.unity.android.iap.ProductsResult
import com.ew.unity.android.iap.PurchasesResult
import com.ew.unity.android.proxy.UnityAgentProxyCollection
import com.cyroren.unity.UnityActivity
import com.ixtafen.lib.dataeye.DataEye
import com.ixtafen.lib.dataeye.info.PageInfo
import com.ixtafen.mcase.master.info.MsgArea
import com.ixtafen.mcase.master.info.MsgDeepAd
import com.ixtafen.mcase.master.info.MsgDeepLayer
import com.ixtafen.mcase.master.info.MsgDeepLevel
import com.ixtafen.mcase.master.info.MsgDeepRes
import com.ixtafen.mcase.master.utils.IxtafenParameterOL
import com.google.gson.Gson
import com.selvinor.ab.test.ABTest
import com.selvinor.adeasy.ADEasy
import com.selvinor.adeasy.base.info.ADInfo
import com.selvinor.adeasy.imp.ADEasyActivityImp
import com.selvinor.adeasy.listener.AdListener
import com.selvinor.rate.RateAll
import com.umeng.analytics.MobclickAgent
import com.unity3d.player.UnityPlayer

import java.util.Locale

import kotlin.system.exitProcess

import me.solvino.common.base.AndroidScheduler

/**
 * The activity is also ADEasy's activity implementation, so ADEasy calls the ad callbacks below
 * and uses onCreateBanner as its banner container.
 */
class MainActivity : UnityActivity(), ADEasyActivityImp {

    /**
     * Name of the page the engine last reported as open. It is null before any MSG_DEEP_PAGE_OPEN
     * and after MSG_DEEP_PAGE_CLOSE, and getPageInfo is its only reader.
     */
    private var pageNow: String? = null

    /**
     * Created on first use with this activity as both context and callback. createBefore turns off
     * auto-show on it and createAfter calls its onCreate.
     */
    val adEasy: ADEasy.ADEasyInstance
            by lazy { ADEasy.getInstance(this, this) }

    /**
     * A single receiver is registered for every message id, so all engine messages go through one
     * dispatcher.
     */
    private val messageReceiver: MessageReceiver by lazy { MessageReceiver() }
    /**
     * Main-looper handler, used only for the delayed mask fade in createAfter.
     */
    private val handler = Handler(Looper.getMainLooper())

    private val abTest: ABTest by lazy { ABTest.getInstance(this) }

    /**
     * Turns the privacy Yes button into a press animation. Pressing shrinks it to scale, which
     * defaults to 0.8, over duration, which defaults to 100 ms. Releasing springs it back, and
     * consent is recorded only when the release lands inside the button and the spring-back
     * animation has ended. Example: a release at x = -5 is outside, so the button springs back and
     * the dialog stays open.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun addClickScale(
        target: View,
        pair: Pair<AlertDialog, View?>,
        scale: Float = 0.8f,
        duration: Long = 100
    ) {
        target.setOnTouchListener { v, event ->
            val x = event.x
            val y = event.y
            when (event.action) {
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // x and y are in the view's own coordinates, so 0..width by 0..height means
                    // the finger lifted over the button. ACTION_CANCEL always takes the else
                    // branch.
                    if (event.action == MotionEvent.ACTION_UP
                        && x >= 0 && y >= 0 && x <= target.width && y <= target.height
                    ) {
                        target.animate()
                            .scaleX(1f)
                            .scaleY(1f)
                            .setInterpolator(OvershootInterpolator())
                            .setDuration(duration)
                            .setListener(object : Animator.AnimatorListener {
                                override fun onAnimationRepeat(animation: Animator) {

                                }

                                // Consent runs after the animation, in the same order as the Korea
                                // and Japan path in showPrivacy. The dialog is dismissed, ADEasy
                                // is told, canShowPolicy is cleared so the dialog never returns on
                                // later launches, and the agree event is counted.
                                override fun onAnimationEnd(animation: Animator) {
                                    pair.first.dismiss()
                                    ADEasy.agreePrivacy(this@MainActivity)
                                    PrefsCache.instance.putBoolean("canShowPolicy", false)
                                    abTest.event("yy_user_step_agree", "count")
                                }

                                override fun onAnimationCancel(animation: Animator) {
                                }

                                override fun onAnimationStart(animation: Animator) {
                                }
                            })
                            .start()
                    } else {
                        // Springs back without a listener, so a cancelled or outside release never
                        // records consent.
                        target.animate()
                            .scaleX(1f)
                            .scaleY(1f)
                            .setInterpolator(OvershootInterpolator())
                            .setDuration(duration)
                            .setListener(null)
                    }
                }
                // The listener is cleared so a consent listener left over from an earlier release
                // cannot fire at the end of this shrink.
                MotionEvent.ACTION_DOWN -> {
                    target.animate()
                        .scaleX(scale)
                        .scaleY(scale)
                        .setDuration(duration)
                        .setListener(null)
                        .start()
                }
            }
            // The event is passed on so the view keeps its default touch handling. showPrivacy
            // cleared the click listener, so a click adds no action beyond this listener.
            return@setOnTouchListener target.onTouchEvent(event)
        }
    }

    /**
     * Builds a new PageInfo on each call, reading StageTracker and pageNow at that moment, so each
     * event carries the stage and page current when it is sent.
     */
    fun getPageInfo(): PageInfo {
        return PageInfo().apply {
            bqStageModel = StageTracker.getInstance().stageModel
            bqStageChapter = StageTracker.getInstance().stageChapter
            bqStageLevel = StageTracker.getInstance().levelCode
            bqStagePosition = StageTracker.getInstance().stagePosition
            bqPageNow = pageNow
        }
    }

    /**
     * Registers the asynchronous message ids with the shared receiver. MSG_ABTEST_GET,
     * MSG_GET_AREA and MSG_FEEDBACK are not registered here, because they are answered
     * synchronously in unityCallReturn.
     */
    private fun registerMessage() {
        MessageFlow.register(
            MSG_PRIVACY,
            messageReceiver
        )
        MessageFlow.register(
            MSG_UMENG_STATE,
            messageReceiver
        )
        MessageFlow.register(
            MSG_DEEP_PAGE_OPEN,
            messageReceiver
        )
        MessageFlow.register(
            MSG_DEEP_PAGE_CLOSE,
            messageReceiver
        )
        MessageFlow.register(
            MSG_DEEP_LEVEL,
            messageReceiver
        )
        MessageFlow.register(
            MSG_DEEP_AD,
            messageReceiver
        )
        MessageFlow.register(
            MSG_DEEP_LAYER,
            messageReceiver
        )
        MessageFlow.register(
            MSG_LOG_ERROR,
            messageReceiver
        )
        MessageFlow.register(
            MSG_DEEP_RES,
            messageReceiver
        )
    }

    /**
     * 展示隐私协议
     */
    private fun showPrivacy() {
        // canShowPolicy defaults to true, so the dialog flow runs until consent is stored. After
        // that the method returns before logging any event.
        val prefs = PrefsCache.instance
        val canShow = prefs.getBoolean("canShowPolicy", true)

        if (!canShow) {
            return
        }
        abTest.event("yy_user_step_privacy","count")
        // Uses the default locale's country code. Example: a ko_KR device gives "KR", which equals
        // Locale.KOREA.country, so consent is granted without a dialog.
        val country = Locale.getDefault().country

        if (country == Locale.KOREA.country
            || country == Locale.JAPAN.country
        ) {
            ADEasy.agreePrivacy(this)
            prefs.putBoolean("canShowPolicy", false)
            abTest.event("yy_user_step_agree", "count")
        } else {

            // The returned pair holds the dialog and its content view. If the view is null, no
            // touch handling is attached to the Yes button.
            val pair = PrivacyPolicyDialog.showPrivacyDialog(this, PrivacyCallback())
            pair.second?.let { it ->
                val view = it.findViewById<View>(R.id.btYes)
                // The plain click listener is removed so that only the animation end in
                // addClickScale can record consent.
                view.setOnClickListener(null)
                addClickScale(view, pair)
            }
        }
    }

    /**
     * The player is made transparent, then fills the unityPlayer container at full size.
     */
    override fun addToParent(player: UnityPlayer) {
        player.setBackgroundColor(Color.TRANSPARENT)

        val unity = findViewById<FrameLayout>(R.id.unityPlayer)
        // Only one player view is kept in the container.
        unity.removeAllViews()
        unity.addView(player, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    override fun createAfter(bundle: Bundle?) {
        // The layout must be set first, because unityPlayer, bannerLayout and maskView are all
        // looked up in it, and findViewById finds nothing before this.
        setContentView(R.layout.activity_main)
        initPlayer()
        adEasy.onCreate()

        showPrivacy()

        registerMessage()
        // Fades maskView out 10 000 ms after creation, whatever state the engine is in.
        // unityStarted may have faded it sooner, and fading an already transparent view changes
        // nothing visible.
        handler.postDelayed(object : Runnable {
            override fun run() {
                findViewById<View>(R.id.maskView).animate().alpha(0f)
            }
        }, 10 * 1000)

        isGaming = true
    }

    override fun createBefore(bundle: Bundle?) {
        // The rewritten command replaces the "unity" extra, so later reads of the intent see it.
        val command = updateUnityCommandLineArguments(intent.getStringExtra("unity"))
        intent.putExtra("unity", command)

        // With auto-show off, banners and interstitials appear only when the engine asks for them
        // through UnityProxy's showBanner and showInterstitial.
        adEasy.isAutoShowBanner(false)
        adEasy.isAutoShowInterstitial(false)

        // Installs UnityProxy so that every proxied engine call lands in the inner class below.
        UnityAgent.getInstance().replaceAllProxy(UnityProxy())
        mUnityLife = null

        // On API 28 and up the window extends into the short-edge cutout. That is why MSG_GET_AREA
        // reports the cutout's safe insets to the engine.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp = window.attributes
            lp.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = lp
        }
    }

    /**
     * After ADEasy cleanup the whole process ends with status 0, so no code after this call runs
     * and no in-memory state survives.
     */
    override fun destroy() {
        adEasy.onDestroy()

        exitProcess(0)
    }

    override fun isActivityFinish(): Boolean {
        return isFinishing
    }

    /**
     * Non-video clicks are reported here. Video clicks are reported by the listener built in
     * showIncentiveVideo, which adds the engine's ad id.
     */
    override fun onAdClick(adInfo: ADInfo) {
        super.onAdClick(adInfo)
        if (adInfo.type != "video") {
            DataEye.eventAd(adInfo.group, adInfo.type, "adClick", null, getPageInfo())
        }
    }

    /**
     * Non-video closes go to DataEye. For videos only a fixed EventTracker token is submitted
     * here, and showIncentiveVideo's listener sends the DataEye close event.
     */
    override fun onAdClose(adInfo: ADInfo, isReward: Boolean) {
        super.onAdClose(adInfo, isReward)
        if (adInfo.type != "video") {
            DataEye.eventAd(adInfo.group, adInfo.type, "adClose", null, getPageInfo())
        }
        if (adInfo.type == "video") {
            EventTracker.getInstance().submitToken("nvk4sy")
        }
    }

    override fun onAdError(info: ADInfo?, errorMsg: String?) {
        super.onAdError(info, errorMsg)
    }

    override fun onAdInit() {
        super.onAdInit()
    }

    override fun onAdLoad(adInfo: ADInfo, isCache: Boolean) {
        super.onAdLoad(adInfo, isCache)
    }

    /**
     * Video rewards are not reported here. showIncentiveVideo sends adReward when a rewarded video
     * closes.
     */
    override fun onAdRewarded(adInfo: ADInfo) {
        when (adInfo.type) {
            "video" -> {

            }
            else -> {
                DataEye.eventAd(adInfo.group, adInfo.type, "adReward", null, getPageInfo())
            }
        }
    }

    /**
     * Every type except video sends a DataEye adShow here. ins and ins_video share one
     * EventTracker token and banner has its own. Video submits only its token, and its adShow
     * comes from showIncentiveVideo's listener.
     */
    override fun onAdShow(adInfo: ADInfo) {
        when (adInfo.type) {
            "video" -> {
                EventTracker.getInstance().submitToken("xcgmi9")
            }
            "ins", "ins_video" -> {
                DataEye.eventAd(adInfo.group, adInfo.type, "adShow", null, getPageInfo())
                EventTracker.getInstance().submitToken("rvqfr6")
            }
            else -> {
                DataEye.eventAd(adInfo.group, adInfo.type, "adShow", null, getPageInfo())
                if (adInfo.type == "banner") {
                    EventTracker.getInstance().submitToken("p4anwq")
                }
            }
        }
    }

    /**
     * ADEasy places banners in this layout's bannerLayout.
     */
    override fun onCreateBanner(): ViewGroup {
        return findViewById<LinearLayoutCompat>(R.id.bannerLayout)
    }

    override fun pause() {
        // ADEasy and EventTracker are paused together and restarted together in resume.
        adEasy.onPause()
        EventTracker.getInstance().stop()
    }

    override fun resume() {
        adEasy.onResume()
        EventTracker.getInstance().start()
    }

    override fun start() {
    }

    override fun stop() {
    }

    inner class MessageReceiver : MessageFlow.MessageCallback {
        override fun onReceived(msg: MessageFlow.Message) {
            // The message is posted to UnityAgent's main handler, so handleMessage runs on that
            // thread whichever thread sent it. This covers writes to pageNow and activity starts.
            UnityAgent.getInstance().mainHandler.post {
                handleMessage(msg)
            }
        }

        private fun handleMessage(msg: MessageFlow.Message) {
            // The MSG_PRIVACY, MSG_LOG_ERROR and MSG_DEEP_PAGE_OPEN payloads must convert to a
            // String, or the cast throws. Ids with no branch, such as MSG_UMENG_STATE, fall
            // through with no action.
            when (msg.msgId) {
                MSG_PRIVACY -> {
                    // PrivacyActivity gets the message state together with the string payload.
                    PrivacyActivity.start(
                        this@MainActivity,
                        msg.state,
                        msg.convertData() as String
                    )
                }
                MSG_LOG_ERROR -> {
                    MobclickAgent.reportError(
                        this@MainActivity,
                        msg.convertData() as String
                    )
                }
                MSG_DEEP_PAGE_CLOSE ->
                    pageNow = null
                MSG_DEEP_PAGE_OPEN ->
                    pageNow = msg.convertData() as String
                MSG_DEEP_AD -> {
                    onAdMessage(msg)
                }
                MSG_DEEP_LAYER -> {
                    onLayerMessage(msg)
                }
                MSG_DEEP_LEVEL -> {
                    onLevelMessage(msg)
                }
                MSG_DEEP_RES -> {
                    onResMessage(msg)
                }
            }
        }

        private fun onResMessage(msg: MessageFlow.Message) {
            // If the payload cannot be converted, convertNativeData returns null and the handler
            // ends with no effect. The same early return guards each of the handlers below.
            val data = msg.convertNativeData(MsgDeepRes::class.java) ?: return
            val bundle = Bundle()
            bundle.putInt("type", data.type)
            bundle.putString("res_keep", data.res_keep)
            bundle.putString("res_value", data.res_value)
            bundle.putString("key", data.key)
            bundle.putString("key_sub", data.key_sub)
            bundle.putString("position", data.position)
        }

        /**
         * Maps the state and the ready flag to a video event name with an empty group.
         * STATE_BT_SHOW gives btShowTrue or btShowFalse. STATE_BT_CLICK_HASAD gives btClickTrue,
         * or adShowNoAd when no ad is ready. Other states send nothing.
         */
        private fun onAdMessage(msg: MessageFlow.Message) {
            val data = msg.convertNativeData(MsgDeepAd::class.java) ?: return
            when (msg.state) {
                MsgDeepAd.STATE_BT_SHOW -> {
                    if (data.ready)
                        DataEye.eventAd("", "video", "btShowTrue", data.id, getPageInfo())
                    else
                        DataEye.eventAd("", "video", "btShowFalse", data.id, getPageInfo())
                }
                MsgDeepAd.STATE_BT_CLICK_HASAD -> {
                    if (data.ready)
                        DataEye.eventAd("", "video", "btClickTrue", data.id, getPageInfo())
                    else
                        DataEye.eventAd("", "video", "adShowNoAd", data.id, getPageInfo())
                }
            }
        }

        private fun onLayerMessage(msg: MessageFlow.Message) {
            val data = msg.convertNativeData(MsgDeepLayer::class.java) ?: return

            // All four ids are required, and if any is null no event is sent. value_before and
            // value_after go through string templates, so a null value is sent as the text "null".
            if (data.key != null
                && data.layer != null
                && data.target_id != null
                && data.target_sub_id != null
            ) {
                DataEye.eventFunctionLayer(
                    data.key!!,
                    data.layer!!,
                    data.target_id!!,
                    data.target_sub_id!!,
                    "${data.value_before}",
                    "${data.value_after}",
                    data.use_tools,
                    data.gain_tools,
                    getPageInfo()
                )
            }
        }

        /**
         * STATE_BEGIN starts a StageTracker stage with empty model and chapter. STATE_STOP ends it
         * with finishType and score. Other states are ignored. getPageInfo reads StageTracker, so
         * later events carry whatever stage it then holds.
         */
        private fun onLevelMessage(msg: MessageFlow.Message) {
            val data = msg.convertNativeData(MsgDeepLevel::class.java) ?: return

            when (msg.state) {
                MsgDeepLevel.STATE_BEGIN -> {
                    StageTracker.getInstance()
                        .startStage("", "", data.level, data.position)
                }
                MsgDeepLevel.STATE_STOP -> {
                    StageTracker.getInstance().endStage(
                        data.level,
                        data.finishType,
                        data.score,
                        data.position
                    )
                }
            }
        }
    }

    /**
     * onAccept keeps the base behaviour. onCancel is overridden empty, so the base cancel handling
     * does not run. Consent itself is stored in addClickScale.
     */
    class PrivacyCallback : PrivacyPolicyDialog.PrivacyPolicyListener() {
        override fun onAccept() {
            super.onAccept()
        }

        override fun onCancel() {
        }
    }

    /**
     * Answers the engine's proxied calls. View and ad display work is wrapped in runOnMainThread.
     * The has* queries, onEvent, returnHome and unityCallReturn run on the caller's thread.
     */
    inner class UnityProxy : UnityAgentProxyCollection {

        // 在主线程直接执行，否则投递到主线程执行
        private inline fun runOnMainThread(crossinline block: () -> Unit) {
            // Called on the main thread, the block runs at once, so the caller sees its effect
            // before returning. Called from any other thread, it is queued and runs later.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                block()
            } else {
                AndroidScheduler.mainHandler().post { block() }
            }
        }

        /**
         * Opens a mail composer on the main thread. The recipient comes from resources, the
         * subject is the app name, version and device details, and the body is empty. Any failure,
         * such as ActivityNotFoundException when no app handles the intent, is logged and nothing
         * is reported back to the engine.
         */
        override fun feedback(activity: Activity, content: String?) {
            runOnMainThread {
                try {
                    val topic = (
                            "(App name:" + resources.getString(R.string.app_name)
                                    + " " + DeviceInfo2.getVersionName() + ")" + ","
                                    + "Hardware: " + DeviceInfo2.getManufacturer() + DeviceInfo2.getModel()
                                    + "," + "System version:" + DeviceInfo2.getInstance().osVersion
                            )
                    val emailIntent = Intent(Intent.ACTION_SENDTO)

                    emailIntent.type = "message/rfc822"

                    val recipients: Array<String> =
                        arrayOf(activity.getString(R.string.feed_back_address))
                    val uriString = String.format(
                        "mailto:%s?subject=%s&body=%s",
                        recipients.joinToString(","), topic, ""
                    )
                    emailIntent.data = Uri.parse(uriString)

                    this@MainActivity.startActivity(emailIntent)
                } catch (e: Exception) {
                    e.printStackTrace()
                    LogHelper.logException(e)
                }
            }
        }

        /**
         * The banner is 50 dp converted to pixels. When scaled, it is divided by DisplayScale.
         * Example: 50 dp at density 3 is 150 px, and if DisplayScale.get returns 1.5 the scaled
         * height is 100.
         */
        override fun getBannerHeight(activity: Activity, scaled: Boolean): Float {
            val height = UnitConverter.getInstance()
                .dpToPx(activity, 50f)
            return if (!scaled) {
                height.toFloat()
            } else {
                height / DisplayScale.get(activity)
            }
        }

        override fun getOnlineParam(activity: Activity, key: String): String {
            // A missing key gives an empty string, so the engine never receives null.
            return IxtafenParameterOL.getString(key) ?: ""
        }

        override fun hasBanner(activity: Activity): Boolean {
            return adEasy.hasBanner()
        }

        override fun hasIncentiveVideo(activity: Activity): Boolean {
            return adEasy.hasVideo()
        }

        override fun hasInterstitial(activity: Activity): Boolean {
            return adEasy.hasInterstitial()
        }

        override fun hideBanner(activity: Activity, placement: String?) {
            runOnMainThread {
                adEasy.hideBanner()
            }
        }

        override fun onBuy(
            activity: Activity,
            productId: String,
            platform: Int,
            call: UnityAgentCallback<PurchaseResponse>
        ) {
            // Answers at once with code 0 and a null payload. No purchase flow is started, and the
            // query methods below likewise answer with code 0 and empty lists.
            val response = PurchaseResponse(0, null)
            call.call(response)
        }

        override fun onEvent(activity: Activity, platform: Int, event: String) {
            // Events flagged for the Adjust platform go only to Adjust. All others become an
            // ABTest event with count 1.
            if (UnityAgent.includeEventPlatform(platform, UnityAgent.EventPlatform.ADJUST)) {
                Adjust.trackEvent(AdjustEvent(event))
            } else {
                ABTest.getInstance(activity).event(event, 1)
            }
        }

        override fun onQueryDetails(
            activity: Activity,
            platform: Int,
            products: MutableList<String>,
            call: UnityAgentCallback<ProductsResult>
        ) {
            val response = ProductsResult(0, "", ArrayList())
            call.call(response)
        }

        override fun onQueryPurchases(
            activity: Activity,
            platform: Int,
            call: UnityAgentCallback<PurchasesResult>
        ) {
            val response = PurchasesResult(0, "", ArrayList())
            call.call(response)
        }

        override fun rate(activity: Activity, content: String?) {
            // Opens rating through RateAll on the main thread. Exceptions are only printed, not
            // passed to LogHelper as in feedback.
            runOnMainThread {
                try {
                    val instance = RateAll(activity)
                    if ("tapTap" == "tapTap") {
                        instance.tapTap()
                    } else {
                        instance.tapTap()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        override fun returnHome(activity: Activity, platform: Int, time: Long) {
            // The exit is recorded in DataEye before finish, while the activity is still alive.
            DataEye.onExit()
            this@MainActivity.finish()
        }

        override fun showBanner(activity: Activity, placement: String?) {
            runOnMainThread {
                adEasy.showBanner()
            }
        }

        /**
         * Shows a rewarded video and calls callback once, with code 0 when the user earned the
         * reward and 1 otherwise. Example: the user closes early, so rewarded is false and the
         * engine gets 1 with its own json echoed back.
         */
        override fun showIncentiveVideo(
            activity: Activity,
            json: String?,
            callback: UnityAgentCallback<UnityAgentAdsData>
        ) {
            runOnMainThread {
                // Cleared before each callback call, so a second onAdClose, or a close after the
                // no-ad path, cannot answer the engine twice.
                var resultPending = true
                // A null or malformed json gives a null ad. The reward result is still returned
                // and the reward event is still sent with a null id, but the events that need
                // ad.id are skipped.
                val ad: MsgDeepAd? = try {
                    Gson().fromJson(json, MsgDeepAd::class.java)
                } catch (e: Exception) {
                    null
                }
                val videoListener = object : AdListener() {

                    override fun onAdClose(adInfo: ADInfo, rewarded: Boolean) {
                        if (resultPending) {
                            resultPending = false
                            if (rewarded) {
                                // This reward event is the only one in this listener sent without
                                // PageInfo.
                                DataEye.eventAd(adInfo.group, adInfo.type, "adReward", ad?.id)

                                callback.call(
                                    UnityAgentAdsData(
                                        0,
                                        json
                                    )
                                )
                            } else {
                                callback.call(
                                    UnityAgentAdsData(
                                        1,
                                        json
                                    )
                                )
                            }
                            if (ad != null) {
                                DataEye.eventAd(
                                    adInfo.group,
                                    adInfo.type,
                                    "adClose",
                                    ad.id,
                                    getPageInfo()
                                )
                            }
                        }
                    }

                    override fun onAdClick(adInfo: ADInfo) {
                        DataEye.eventAd(adInfo.group, adInfo.type, "adClick", ad?.id, getPageInfo())
                    }

                    override fun onAdShow(adInfo: ADInfo) {
                        if (ad != null) {
                            DataEye.eventAd(adInfo.group, adInfo.type, "adShow", ad.id, getPageInfo())
                        }
                    }

                    override fun onAdShowFail(info: ADInfo?, errorMsg: String?) {
                        if (ad != null && info != null) {
                            DataEye.eventAd(
                                info.group,
                                info.type,
                                "adShowError",
                                ad.id,
                                getPageInfo()
                            )
                        }
                    }
                }

                // When showVideo returns false, no ad is shown. The flag is cleared, the engine
                // gets code 1 at once, and adShowNoAd is sent with a null group and type.
                if (!adEasy.showVideo(videoListener)) {
                    resultPending = false
                    callback.call(
                        UnityAgentAdsData(
                            1,
                            json
                        )
                    )
                    if (ad != null) {
                        DataEye.eventAd(null, null, "adShowNoAd", ad.id, getPageInfo())
                    }
                }
            }
        }

        /**
         * A numeric level is stored as completeLevel before the interstitial is requested.
         * Example: "12" stores 12. "3a" throws NumberFormatException, which is ignored, so the
         * stored value stays unchanged. A null level skips storing, and the interstitial is
         * requested in every case.
         */
        override fun showInterstitial(activity: Activity, level: String?) {
            level?.run {
                try {
                    val completeLevel = Integer.parseInt(this)
                    PrefsCache.instance.putInt("completeLevel", completeLevel)
                    LogHelper.logInfo("completeLevel:$completeLevel")
                } catch (e: Exception) {
                }
            }

            runOnMainThread {
                adEasy.showInterstitial()
            }
        }

        /**
         * Returns a value synchronously on the caller's thread. Unlike feedback, the mail intent
         * for MSG_FEEDBACK is started without runOnMainThread.
         */
        override fun unityCallReturn(
            activity: Activity,
            code: Int,
            creator: NativeDataCreator
        ): NativeData? {
            return when (code) {
                // MSG_FEEDBACK opens the feedback mail and reports to the caller whether starting
                // it threw.
                MSG_FEEDBACK -> {
                    try {
                        val topic = (
                                "(App name:" + resources.getString(R.string.app_name)
                                        + " " + DeviceInfo2.getVersionName() + ")" + ","
                                        + "Hardware: " + DeviceInfo2.getManufacturer() + DeviceInfo2.getModel()
                                        + "," + "System version:" + DeviceInfo2.getInstance().osVersion
                                )
                        val emailIntent = Intent(Intent.ACTION_SENDTO)

                        emailIntent.type = "message/rfc822"

                        val recipients: Array<String> =
                            arrayOf(activity.getString(R.string.feed_back_address))
                        val uriString = String.format(
                            "mailto:%s?subject=%s&body=%s",
                            recipients.joinToString(","), topic, ""
                        )
                        emailIntent.data = Uri.parse(uriString)

                        this@MainActivity.startActivity(emailIntent)
                        BooleanNativeData(true)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LogHelper.logException(e)
                        BooleanNativeData(false)
                    }
                }
                MSG_ABTEST_GET -> {
                    // MSG_ABTEST_GET returns the stored group for the app's test key, or "A" if
                    // there is none.
                    val group = this@MainActivity.abTest.getString(TJApplication.abTestKey(), "A")
                    StringNativeData(group)
                }
                MSG_GET_AREA -> {
                    // For MSG_GET_AREA, cutout insets are read only on API 28 and up. In every
                    // other case the default result from super is returned.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        // rootWindowInsets is null while the decor view is not attached, and that
                        // case falls back to super.
                        val windowInsets = window.decorView.rootWindowInsets
                        if (windowInsets != null) {
                            //获取DisplayCutout，getDisplayCutout方法的API为28，所以大于28才能调用
                            val displayCutout = windowInsets.displayCutout
                            //如果具有凹口区域
                            if (displayCutout != null &&
                                displayCutout.boundingRects != null &&
                                displayCutout.boundingRects.isNotEmpty()
                            ) {
                                // 有凹口区域
                                // 获取凹口最小高度
                                // The top and bottom safe insets are passed on in pixels, as the
                                // window reports them.
                                MsgArea().apply {
                                    // Example: a notch with a safe top inset of 80 px and no
                                    // bottom inset gives top 80 and bottom 0.
                                    top = displayCutout.safeInsetTop
                                    bottom = displayCutout.safeInsetBottom
                                }
                            } else {
                                // 没有凹口区域
                                super.unityCallReturn(activity, code, creator)
                            }
                        } else {
                            // 获取WindowInsets为空
                            super.unityCallReturn(activity, code, creator)
                        }
                    } else {
                        super.unityCallReturn(activity, code, creator)
                    }
                }
                else -> {
                    super.unityCallReturn(activity, code, creator)
                }
            }
        }

        override fun unityStarted(activity: Activity) {
            // Fades the mask over 3000 ms when the engine reports it has started. This may be well
            // before the 10 s fade set in createAfter.
            findViewById<View>(R.id.maskView).animate().alpha(0f).setDuration(3000)
        }

        /**
         * Each event is first counted under EventAnalytics with its name. It then goes to Adjust
         * if flagged for that platform, otherwise to ABTest with the map when there is one, or
         * with count 1.
         */
        override fun onEvent(
            activity: Activity,
            platform: Int,
            event: String,
            map: MutableMap<String, String>?
        ) {
            ABTest.getInstance(activity).event("EventAnalytics", event)

            if (UnityAgent.includeEventPlatform(platform, UnityAgent.EventPlatform.ADJUST)) {
                Adjust.trackEvent(AdjustEvent(event))
            } else if (map != null) {
                ABTest.getInstance(activity).event(event, map)
            } else {
                ABTest.getInstance(activity).event(event, 1)
            }
        }

        /**
         * Share requests are accepted and do nothing.
         */
        override fun share(activity: Activity, content: String?, x: Int, y: Int, flag: Boolean) {
        }
    }

    companion object {

        /**
         * These ids are shared with the engine side and must stay the same on both sides.
         * MSG_ABTEST_GET, MSG_GET_AREA and MSG_FEEDBACK are also the codes handled in
         * unityCallReturn.
         */
        private const val MSG_PRIVACY = 1
        private const val MSG_UMENG_STATE = 2
        private const val MSG_ABTEST_GET = 3
        private const val MSG_DEEP_PAGE_OPEN = 4
        private const val MSG_DEEP_PAGE_CLOSE = 5
        private const val MSG_DEEP_LEVEL = 6
        private const val MSG_DEEP_AD = 7
        private const val MSG_DEEP_LAYER = 8
        private const val MSG_LOG_ERROR = 9
        private const val MSG_GET_AREA = 10
        private const val MSG_DEEP_RES = 11
        private const val MSG_FEEDBACK = 12

        private const val INAPP_SKU_NOAD = "noads"
        private const val INAPP_SKU_HINT_2 = "inapp_hint_2"
        private const val INAPP_SKU_HINT_3 = "inapp_hint_3"
        private const val INAPP_SKU_HINT_4 = "inapp_hint_4"
        private const val INAPP_SKU_DIAMOND_2 = "inapp_diamond_2"
        private const val INAPP_SKU_DIAMOND_3 = "inapp_diamond_3"
        private const val INAPP_SKU_DIAMOND_4 = "inapp_diamond_4"
        private const val INAPP_SKU_STAMINAGIFT = "inapp_staminagift"
        private const val INAPP_SKU_GIFT = "inapp_giftfreshmen"
    }
}
