/*
 * Collects analytics events in memory, keeps a copy in shared preferences, and uploads them in
 * encrypted batches. init must run once first: it stores the keys and version name, restores
 * queued events and user identity, starts network monitoring and OAID lookup, queues a start event
 * and registers an activity lifecycle tracker. Each public event method builds a Bundle and passes
 * it to event, which adds version, channel and network fields, appends an EventInfo to
 * eventInfoList, then calls saveEventList and flushEvents. flushEvents turns the queue into
 * EventRequests, removes them from the queue, encrypts each payload and submits the batch to
 * HttpExecutor, with a listener that re-queues the batch on failure.
 */
package com.ixtafen.lib.dataeye

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Base64

import androidx.annotation.Keep

import app.analytics.events.EventInfoTypeToken

import app.analytics.util.DebugLogger
import app.analytics.util.HttpExecutor
import app.analytics.util.HttpPostTask
import app.analytics.util.LocalStorage
import app.analytics.util.OaidFetchThread
import app.analytics.util.OaidListener
import app.analytics.util.UserInfoHelper

import app.stats.crypto.CipherBase as AesCipher

import com.bun.miitmdid.core.MdidSdkHelper
import com.ixtafen.lib.dataeye.info.DeviceInfo
import com.ixtafen.lib.dataeye.info.EventInfo
import com.ixtafen.lib.dataeye.info.PageInfo
import com.ixtafen.lib.dataeye.info.UserInfo
import com.ixtafen.lib.dataeye.inner.network.ConnectionChangeLambda
import com.ixtafen.lib.dataeye.inner.network.NetworkMonitor
import com.ixtafen.lib.dataeye.msg.EventRequest
import com.google.gson.Gson

import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

import org.json.JSONObject

object DataEye {
    private val deviceInfo = DeviceInfo()

    /**
     * Pending events, touched by caller threads, the lifecycle callbacks and the upload listener;
     * saved as JSON under the event_list key and refilled from it by init.
     */
    private val eventInfoList = CopyOnWriteArrayList<EventInfo>()

    private val startTime = System.currentTimeMillis()
    /**
     * Time of the last batch dispatch; it starts at object creation, so the five-minute rule in
     * flushEvents counts from then until the first send.
     */
    private var lastSendTime: Long = startTime

    /**
     * Set at the start of init, so later calls to init do nothing.
     */
    private var initialized = false
    private lateinit var appKey: String
    private lateinit var appToken: String
    private lateinit var versionName: String
    private var channel: String? = null

    private lateinit var networkMonitor: NetworkMonitor

    /**
     * Pause forces an upload, while resume and stop upload only when the size or age rule in
     * flushEvents is met.
     */
    class ActivityLifecycleTracker : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            deviceInfo.initScreenSize(activity)
            // Only the first activity created under this tracker instance schedules a forced flush
            // on the main thread 3000 ms later, so the start event and early events go out even
            // below the batch threshold.
            if (firstActivity) {
                firstActivity = false
                Handler(Looper.getMainLooper())
                        .postDelayed({ flushEvents(true) }, 3000)
            }
        }

        override fun onActivityDestroyed(activity: Activity) {}

        override fun onActivityPaused(activity: Activity) {
            saveEventList()
            flushEvents(true)
        }

        /**
         * Per tracker instance; init registers a single instance.
         */
        var firstActivity = true

        override fun onActivityResumed(activity: Activity) {
            saveEventList()
            flushEvents()
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {
            saveEventList()
            flushEvents()
        }
    }


    @Keep
    @JvmStatic
    fun getUserInfo(): UserInfo {
        return UserInfoHelper.userInfo
    }

    /**
     * DataEye 初始化（必选）
     *
     * @param app      [Application]
     * @param appKey   DataEye账号密钥
     * @param appToken DataEye加密密钥
     * @param channel  渠道
     */
    @Keep
    @JvmStatic
    fun init(app: Application, appKey: String, appToken: String, channel: String) = with(app) {
        // with(app) makes the Application the receiver, so packageManager, getSharedPreferences,
        // registerReceiver and this below all refer to it.
        val sdkVersion = Build.VERSION.SDK_INT
        // Only the first call acts; later calls, even with different keys, return without change.
        if (!initialized) {
            initialized = true
            DataEye.appKey = appKey
            DataEye.appToken = appToken
            DataEye.channel = channel
            versionName = packageManager.getPackageInfo(packageName, 0).versionName
            // The version code is read but not used
            if (sdkVersion >= Build.VERSION_CODES.P) {
                packageManager.getPackageInfo(packageName, 0).longVersionCode
            } else {
                @Suppress("DEPRECATION")
                packageManager.getPackageInfo(packageName, 0).versionCode
            }

            // Must be assigned before any LocalStorage read or write below, since every persisted
            // value goes through these preferences.
            LocalStorage.sharedPreferences = getSharedPreferences("DataEye", Context.MODE_PRIVATE)
            val eventInfoListJson = LocalStorage.getString("event_list", null)
            // A stored list that fails to parse is logged and cleared, so the bad JSON is not read
            // again; a null parse result also gives an empty list.
            val savedEvents: MutableList<EventInfo> = if (!eventInfoListJson.isNullOrEmpty()) {
                try {
                    Gson().fromJson<MutableList<EventInfo>>(eventInfoListJson, EventInfoTypeToken().type) ?: ArrayList()
                } catch (e: Exception) {
                    DebugLogger.logException(e)
                    LocalStorage.putString("event_list", "")
                    ArrayList()
                }
            } else ArrayList()
            // Restored events come before any new ones, so events left unsent in an earlier run go
            // out with the next batch.
            eventInfoList.addAll(savedEvents)

            // Listen for connectivity changes
            networkMonitor = NetworkMonitor().also { monitor ->
                monitor.context = this
                // API 24 and later use the default-network callback, and older versions listen for
                // connectivity and Wi-Fi broadcasts. Without a ConnectivityManager the monitor
                // still exists but nothing is registered.
                val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                if (connectivityManager != null) {
                    if (sdkVersion >= Build.VERSION_CODES.N) {
                        connectivityManager.registerDefaultNetworkCallback(monitor.networkCallback)
                    } else {
                        val filter = IntentFilter()
                        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
                        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED")
                        filter.addAction("android.net.wifi.STATE_CHANGE")
                        registerReceiver(monitor.connectivityReceiver, filter)
                    }
                }
            }

            UserInfoHelper.listener = object : UserInfoHelper.OnUserInfoListener {
                override fun onUserInfo(userInfo: UserInfo) {
                    DebugLogger.logInfo("【UserInfoHelper.init】:uuid=" + userInfo.uuid + ",oaid=" +
                            userInfo.oaid + ",gaid=" + userInfo.gaid)
                }
            }
            // With no stored user info, a fresh random UUID becomes the identity and is saved.
            // Otherwise the saved ids are copied into the shared UserInfo and saved again; if
            // parsing returns null, the shared UserInfo is left unchanged.
            val userInfoJson = LocalStorage.getString("user_info", "")
            if (userInfoJson.isNullOrEmpty()) {
                UserInfoHelper.userInfo.uuid = UUID.randomUUID().toString()
                UserInfoHelper.saveUserInfo()
            } else {
                val savedInfo = Gson().fromJson(userInfoJson, UserInfo::class.java)
                if (savedInfo != null) {
                    val userInfo = UserInfoHelper.userInfo
                    userInfo.uuid = savedInfo.uuid
                    userInfo.aaid = savedInfo.aaid
                    userInfo.oaid = savedInfo.oaid
                    userInfo.gaid = savedInfo.gaid
                    userInfo.vaid = savedInfo.vaid
                    UserInfoHelper.saveUserInfo()
                }
            }

            // Tests whether a class can be loaded, so MdidSdkHelper is only called when both of
            // its classes are present.
            fun hasClass(className: String): Boolean = try {
                Class.forName(className)
                true
            } catch (e: ClassNotFoundException) {
                false
            }

            val oaidSupported =
                    hasClass("com.bun.miitmdid.core.MdidSdkHelper") &&
                            hasClass("com.bun.miitmdid.interfaces.IIdentifierListener")
            if (oaidSupported) {
                try {
                    // Failures here are logged at warn level and do not stop init.
                    MdidSdkHelper.InitSdk(this, true, OaidListener(this))
                } catch (e: Exception) {
                    DebugLogger.writeLog("get oaid fail!!", 2)
                }
            }
            // Separate from the SDK call above, a background thread fetches the OAID when
            // UserInfoHelper reports it is still needed.
            if (UserInfoHelper.shouldFetchOaid()) {
                OaidFetchThread(this).apply { start() }
            }
            // Must come after versionName and networkMonitor are set, because event reads both
            // lateinit fields; every public event method likewise needs init to have run.
            event("start", Bundle(), null)

            registerActivityLifecycleCallbacks(ActivityLifecycleTracker())
            DebugLogger.logInfo("【init】:Success")
        }
    }


    /**
     * 软件退出时执行（可选）
     */
    @Keep
    @JvmStatic
    fun onExit() {
        // The exit event is queued, then the whole queue is sent regardless of its size or age.
        event("exit", Bundle(), null)
        flushEvents(true)
    }

    /**
     * 设置是否打印调试日志
     */
    @Keep
    @JvmStatic
    fun setDebug(enable: Boolean) {
        DebugLogger.enabled = enable
    }

    /**
     * pageInfo fields are added first, so the version, channel and network keys set after them
     * overwrite any of the same name. The append, save and flush run while holding the list's
     * monitor; saveEventList takes the same monitor again, which JVM monitors allow because they
     * are re-entrant.
     */
    @Keep
    @JvmStatic
    private fun event(key: String, bundle: Bundle, pageInfo: PageInfo?) {
        pageInfo?.addBundle(bundle)
        bundle.putString("bqVersion", versionName)
        bundle.putString("bqChannel", channel)
        val networkInfo = networkMonitor.queryNetworkInfo()
        bundle.putBoolean("netIsAvailable", networkInfo.isAvailable)
        bundle.putString("netType", networkInfo.networkType)
        bundle.putString("netPlatform", networkInfo.simOperatorName)
        DebugLogger.logInfo(
                StringBuilder().append("【event】")
                        .append(key).append(' ')
                        .append(bundle.keySet().fold(StringBuffer()) { acc, it ->
                            acc.append("\n${it}====>${bundle[it]}")
                        }.toString())
                        .toString()
        )
        val eventInfo = EventInfo(key, bundle)
        synchronized(eventInfoList) {
            eventInfoList.add(eventInfo)
            saveEventList()
            flushEvents()
        }
    }

    /**
     * Zero means nothing has been saved yet, which makes the next saveEventList write at once.
     */
    private var lastSaveTime = 0L

    private fun saveEventList() {
        // Writes at most once per 3000 ms, and a skipped call is not retried. Example: after a
        // save at t=10000, a call at t=12000 writes nothing and one at t=13500 writes the whole
        // current queue.
        if (lastSaveTime == 0L || System.currentTimeMillis() - lastSaveTime > 3000) {
            lastSaveTime = System.currentTimeMillis()
            synchronized(eventInfoList) {
                // Copies the live list so Gson serializes a plain ArrayList snapshot.
                val snapshot = ArrayList<EventInfo>()
                snapshot.addAll(eventInfoList)
                LocalStorage.putString("event_list", Gson().toJson(snapshot))
            }
        }
    }

    private fun flushEvents(force: Boolean = false) {
        // With nothing queued no request is made, even when forced.
        if (eventInfoList.isEmpty()) return
        // Unforced calls send only with more than 10 events queued or more than 300000 ms since
        // the last send. Example: 4 events two minutes after a send wait; an 11th event sends all
        // 11.
        if (!force && eventInfoList.size <= 10 && System.currentTimeMillis() - lastSendTime <= 300000) return
        val requests = ArrayList<EventRequest>()
        val sentEvents = ArrayList<EventInfo>()
        // Device and user fields are written into each event's own bundle, so events re-queued
        // after a failure already carry them.
        eventInfoList.forEach {
            val eventRequest = EventRequest()
            val bundle = it.bundle
            deviceInfo.addBundle(bundle)
            UserInfoHelper.userInfo.addBundle(bundle)
            eventRequest.event = it.key
            val data = JSONObject()
            // Only Int, Long, Float, Double, Boolean and non-empty String values reach the JSON;
            // null values, empty strings and any other type are dropped.
            bundle.keySet().forEach { key ->
                val value = bundle[key] ?: return@forEach
                when (value) {
                    is Int -> data.put(key, value)
                    is Long -> data.put(key, value)
                    is Float -> data.put(key, value)
                    is Double -> data.put(key, value)
                    is String -> if (value.isNotEmpty()) data.put(key, value)
                    is Boolean -> data.put(key, value)
                    else -> return@forEach
                }
            }
            eventRequest.data = data.toString()
            requests.add(eventRequest)
            sentEvents.add(it)
        }
        // Events leave the queue before the upload starts; events added in the meantime stay
        // queued for the next flush.
        eventInfoList.removeAll(sentEvents)
        // Set when the batch is dispatched, not when it succeeds, so a failed upload still
        // restarts the five-minute wait.
        lastSendTime = System.currentTimeMillis()
        DebugLogger.logInfo("【sendEventAll】:size=${requests.size}")

        val url = "http://analytics.example:7018/GLTV/bq/BqEventServlet?key=$appKey&sdk=0.9.2-t04"
        val token = appToken
        // On failure the sent events go back into the queue
        val listener: (Boolean) -> Unit = {
            if (it) {
                // Saved at once, so the sent events are not restored at the next start
                lastSaveTime = 0L
                saveEventList()
            } else {
                // Failed events are appended after any events queued since, so their order
                // relative to newer events changes.
                synchronized(sentEvents) {
                    eventInfoList.addAll(sentEvents)
                }
            }
        }

        // Encrypts the request data with AES and Base64
        fun encryptData(eventRequest: EventRequest) {
            // Each payload is encrypted with the appToken bytes as key and a fixed 16-byte IV,
            // then Base64 encoded without line breaks. If encryption throws one of the listed
            // exceptions, the stack trace is printed and that payload is sent as plain JSON; any
            // other exception propagates out of flushEvents.
            val data = eventRequest.data
            val aesCipher = AesCipher(18)
            val ivParameterBytes: ByteArray = "1234567890123456".toByteArray()
            if (ivParameterBytes.size != 16) {
                throw RuntimeException("iv length is 128 bit！")
            }
            aesCipher.iv = null
            aesCipher.iv = ivParameterBytes.copyOf(16)
            // Kotlin's toByteArray defaults to UTF-8, so the key is the token's UTF-8 bytes.
            val keyBytes = token.toByteArray()
            val encrypted: String? = try {
                Base64.encodeToString(aesCipher.encrypt(data, keyBytes), Base64.NO_WRAP)
            } catch (e: NoSuchPaddingException) {
                e.printStackTrace()
                null
            } catch (e: InvalidAlgorithmParameterException) {
                e.printStackTrace()
                null
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
                null
            } catch (e: IllegalBlockSizeException) {
                e.printStackTrace()
                null
            } catch (e: BadPaddingException) {
                e.printStackTrace()
                null
            } catch (e: InvalidKeyException) {
                e.printStackTrace()
                null
            }
            if (encrypted != null) {
                eventRequest.data = encrypted
            }
        }

        requests.forEach { encryptData(it) }
        // The whole batch becomes one JSON array of EventRequest objects, passed to a single
        // HttpPostTask together with the URL and the wrapped listener.
        val queueJson = Gson().toJson(requests)
        DebugLogger.logInfo("[GoHttp]$queueJson")
        HttpExecutor.executor.submit(HttpPostTask(url, queueJson, ConnectionChangeLambda(listener)))
    }

    /**
     * AB测试（可选）
     *
     * @param abTest   AB测试值
     * @param pageInfo 页面信息
     */
    @Keep
    @JvmStatic
    fun eventABTest(abTest: String = "0_NULL", pageInfo: PageInfo? = null) {
        // Without an argument the value 0_NULL is sent.
        val parameter = Bundle()
        parameter.putString("abTest", abTest)
        event("abTest", parameter, pageInfo)
    }

    /**
     * 广告使用/效果（必选）
     *
     * @param adPlatform 广告平台
     * @param adType     广告类型
     * @param adResult   广告事件
     * @param adId       广告id
     * @param pageInfo    页面信息
     */
    @Keep
    @JvmStatic
    fun eventAd(adPlatform: String?, adType: String?, adResult: String, adId: String? = adType, pageInfo: PageInfo? = null) {
        // adId defaults to adType; null strings stay in the bundle but are dropped when
        // flushEvents builds the JSON.
        val parameter = Bundle()
        parameter.putString("adPlatform", adPlatform)
        parameter.putString("adType", adType)
        parameter.putString("adResult", adResult)
        parameter.putString("adId", adId)
        event("ad", parameter, pageInfo)
    }

    /**
     * 网络状态（必选）
     *
     * @param state 网络状态
     * @param pageInfo  页面信息
     */
    @Keep
    @JvmStatic
    fun eventNetwork(state: Int, pageInfo: PageInfo? = null) {
        val parameter = Bundle()
        parameter.putInt("state", state)
        event("network", parameter, pageInfo)
    }

    /**
     * 关卡进度
     *
     * @param state     关卡状态
     * @param score     分数
     * @param playTime  游戏时长
     * @param userTools 使用的道具
     * @param pageInfo  页面信息
     */
    @Keep
    @JvmStatic
    fun eventStage(state: Int, score: Int, playTime: Int, userTools: String? = null, pageInfo: PageInfo) {
        // Unlike the other event methods, pageInfo here cannot be null.
        val parameter = Bundle()
        parameter.putInt("state", state)
        parameter.putInt("score", score)
        parameter.putInt("playTime", playTime)
        parameter.putString("userTools", userTools)
        event("stage", parameter, pageInfo)
    }

    /**
     * 功能点击
     *
     * @param key      功能标识
     * @param layer    模块层级
     * @param pageInfo 页面信息
     */
    fun eventFunctionLayer(key: String, layer: String, targetId: String, targetSubId: String, valueBefore: String, valueAfter: String, userTools: String?, gainTools: String?, pageInfo: PageInfo?) {
        // Unlike the entry points above, this has no @Keep or @JvmStatic; empty or null strings
        // passed here are dropped at upload.
        val bundle = Bundle()
        bundle.putString("key", key)
        bundle.putString("layer", layer)
        bundle.putString("targetId", targetId)
        bundle.putString("targetSubId", targetSubId)
        bundle.putString("valueBefore", valueBefore)
        bundle.putString("valueAfter", valueAfter)
        bundle.putString("userTools", userTools)
        bundle.putString("gainTools", gainTools)
        event("function_layer", bundle, pageInfo)
    }

    /**
     * 问卷调查
     *
     * @param code     问卷调查编号
     * @param pageInfo 页面信息
     */
    fun eventQuestionnaire(code: String, result: String?, pageInfo: PageInfo?) {
        // A null result is kept in the bundle but left out of the uploaded JSON.
        val bundle = Bundle()
        bundle.putString("code", code)
        bundle.putString("result", result)
        event("questionnaire", bundle, pageInfo)
    }

    /**
     * 关卡步骤进度
     *
     * @param step      步骤
     * @param state     关卡状态
     * @param score     分数
     * @param playTime  游戏时长
     * @param userTools 使用的道具
     * @param pageInfo  页面信息
     */
    fun eventStageStep(step: Int, state: Int, score: Int, playTime: Int, userTools: String? = null, pageInfo: PageInfo?) {
        // Same fields as eventStage plus step, but pageInfo may be null here.
        val bundle = Bundle()
        bundle.putInt("step", step)
        bundle.putInt("state", state)
        bundle.putInt("score", score)
        bundle.putInt("playTime", playTime)
        bundle.putString("userTools", userTools)
        event("stage_step", bundle, pageInfo)
    }


}
