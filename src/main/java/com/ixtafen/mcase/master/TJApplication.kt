/*
 * Sets up the app process: multidex, shared preferences, log switches, A/B testing, attribution,
 * analytics and the ad SDK, and supplies the ad SDK with its platform config, the saved completed
 * level and remotely fetched display settings. onCreate stops after the shared setup in any
 * process other than the main one, so the SDKs start only in the main process. A debug flag
 * computed from a fixed timestamp drives the logging of LogHelper, ABTest and DataEye.
 */
package com.ixtafen.mcase.master

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Process
import androidx.multidex.MultiDex
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.LogLevel
import com.ixtafen.lib.dataeye.DataEye
import com.ixtafen.mcase.master.utils.IxtafenParameterOL
import com.selvinor.ab.test.ABTest
import com.selvinor.adeasy.ADEasy
import com.selvinor.adeasy.base.info.config.base.AdConfig
import com.selvinor.adeasy.base.info.config.base.AdParameter
import com.selvinor.adeasy.base.info.config.base.PlatformConfig
import com.selvinor.adeasy.base.utils.ADEasyLog
import com.selvinor.adeasy.imp.ADEasyApplicationImp
import app.core.AppContext
import shared.attribution.sdk.prefetch.Prefetch
import shared.attribution.sdk.startup.Bootstrap
import app.unity.player.UnityHelper
import app.log.LogHelper
import app.log.PrefsCache
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date

class TJApplication : Application(), ADEasyApplicationImp {

    companion object {

        private const val AB_TEST_KEY = "1_20210806"

        fun abTestKey(): String {
            return AB_TEST_KEY
        }

    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Runs in attachBaseContext so secondary dex files are loaded before onCreate touches
        // classes from them.
        MultiDex.install(base)
    }

    /**
     * Scans running app processes for the pid; if none matches it returns an empty string, which
     * onCreate treats as not the main process.
     */
    fun getProcessName(context: Context, pid: Int): String {
        val am = context.getSystemService(ACTIVITY_SERVICE) as ActivityManager
        val runningAppList = am.runningAppProcesses
        for (processInfo in runningAppList) {
            if (processInfo.pid == pid) {
                return processInfo.processName
            }
        }
        return ""
    }

    fun formatToday(): String {
        val date = Date()
        // The pattern gives a zero-padded year-month-day string in the default locale and time
        // zone.
        val sdf = DateFormat.getInstance() as SimpleDateFormat
        sdf.applyPattern("yyyy-MM-dd")
        return sdf.format(date)
    }

    /**
     * Only the "topOn" group gets a config: one banner of weight 1 at 320 by 50, plus interstitial
     * and video placements; any other group returns null.
     */
    override fun createAdPlatformConfig(group: String): PlatformConfig? {
        return when (group) {
            "topOn" -> {
                val parameter = AdParameter()
                parameter.code = "YOUR_BANNER_PLACEMENT_ID"
                parameter.type = "banner"
                parameter.weight = 1
                parameter.setParameter(PlatformConfig.PARAMETER_BANNER_WIDTH, "320")
                parameter.setParameter(PlatformConfig.PARAMETER_BANNER_HEIGHT, "50")
                AdConfig.createTopOn("YOUR_TOPON_APP_ID", "YOUR_TOPON_APP_KEY")
                    .addParameter("YOUR_INTERSTITIAL_PLACEMENT_ID", "ins")
                    .addParameter("YOUR_VIDEO_PLACEMENT_ID", "video")
                    .addParameter(parameter)
            }
            else -> {
                return null
            }
        }
    }

    override fun onCreate() {
        UnityHelper.initAgent(this)
        super.onCreate()

        AppContext.init(this)
        val sp = PrefsCache.instance
        sp.init(this)

        val processName = getProcessName(this, Process.myPid())
        // Secondary processes keep only AppContext and PrefsCache; everything below runs in the
        // main process.
        if (processName != packageName) {
            return
        }

        // Defaults to true when the key has never been saved, and is passed to both ABTest.init
        // calls.
        val canShowPolicy = sp.getBoolean("canShowPolicy", true)

        // Debug output only within six hours after a fixed timestamp
        val isDebug = System.currentTimeMillis() - 1628859872229L < (6 * 60 * 60 * 1000)
        // LogHelper log
        LogHelper.setEnabled(isDebug)
        // ABTest log
        ABTest.setOpenLogcat(isDebug)
        // ABTest debug test
        ABTest.setDebug(false)
        ABTest.setCanTestMinVerAB(true)
        // ABTest init
        val abTest = ABTest.init(this, canShowPolicy).fixedValue(abTestKey(), "A")
        Bootstrap.start()
        Prefetch.start()

        //初始化
        val config = AdjustConfig(this, "YOUR_ADJUST_APP_TOKEN", "production")
        //设置log等级
        config.setLogLevel(LogLevel.VERBOSE)
        Adjust.onCreate(config)

        //DataEye  sdk初始化
        DataEye.setDebug(isDebug)
        DataEye.init(this, "YOUR_DATAEYE_APP_ID", "YOUR_DATAEYE_APP_KEY", "tapTap")

        // Live check
        val lastActiveDate = sp.getString("last_active_date", null)
        // The date is saved the first time and never cleared here, so yy_user_step_active is sent
        // only on the first main-process launch.
        if (lastActiveDate == null) {
            val today = formatToday()
            abTest.event("yy_user_step_active", "count")
            sp.putString("last_active_date", today)
        }

        ABTest.init(this, canShowPolicy)

        // ADEasy.Debug
        ADEasyLog.addFilterType(200, 4, 1, 101, 100, 212)
        // ADEasy.Channel
        ADEasy.setChannel("tapTap")
        // ADEasy.Test mode.
        ADEasy.toTestMode()
        ADEasy.toOfflineMode()
        // ADEasy.Init
        ADEasy.init(this, this)
        ADEasy.openLog()
    }

    override fun getCompleteLevel(): Int {
        // Reports 0 until a completeLevel value has been saved.
        return PrefsCache.instance.getInt("completeLevel", 0)
    }

    override fun onInitAfter() {
        // Settings apply only once the fetch callback runs; auto-show is off for both ad types,
        // and absent keys give intervals of 60000 and an interstitial offset of 6.
        IxtafenParameterOL.fetch {
            ADEasy.getConfigManager().apply {
                insCtrlManager.apply {
                    autoShow = false
                    intervalTime = IxtafenParameterOL.getInt("insCdTime", 60000)
                    offset =
                        IxtafenParameterOL.getInt("insOffset", 6)
                }
                bannerCtrlManager.apply {
                    autoShow = false
                    refreshTime = IxtafenParameterOL.getInt("bannerRefTime", 60000)
                }
            }
        }
    }
}
