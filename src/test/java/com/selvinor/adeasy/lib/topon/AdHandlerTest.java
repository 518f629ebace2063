/*
 * Tests the TopOn ad handler through ADEasy under Robolectric, against SDK stubs that load when
 * asked and play each show through before returning. App sets up ADEasy with a topOn config of one
 * banner plus interstitial and video codes, and AdActivity records every ad callback as a "group
 * type event" line that of() narrows to one type. Most tests drive ads through the activity's
 * ADEasy instance and compare the recorded sequences; the rest create another AdHandler with a
 * recording listener and call its listener classes and show methods directly.
 */
package com.selvinor.adeasy.lib.topon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.anythink.banner.api.ATBannerView;
import com.selvinor.adeasy.ADEasy;
import com.selvinor.adeasy.base.info.ADInfo;
import com.selvinor.adeasy.base.info.config.base.AdConfig;
import com.selvinor.adeasy.base.info.config.base.AdParameter;
import com.selvinor.adeasy.base.info.config.base.PlatformConfig;
import com.selvinor.adeasy.base.listener.ADHandlerListener;
import com.selvinor.adeasy.imp.ADEasyActivityImp;
import com.selvinor.adeasy.imp.ADEasyApplicationImp;
import com.selvinor.adeasy.listener.AdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import c.b.d.c.l;

@RunWith(RobolectricTestRunner.class)
@Config(application = AdHandlerTest.App.class)
public class AdHandlerTest {

    /** The app's ad setup as TJApplication makes it (AdHandler keeps the first config it reads). */
    public static class App extends Application implements ADEasyApplicationImp {
        /**
         * Read through getCompleteLevel; the interstitial test shows a level of 5 refused and 6
         * allowed when the level offset is 6.
         */
        static int level;
        /**
         * Set by onInitAfter, which the first test expects ADEasy.init to have reached.
         */
        boolean initAfter;

        @Override
        public void onCreate() {
            super.onCreate();
            // Channel and test mode are set before init, and the first test finds them in the SDK
            // entry stub as channel tapTap and debug true.
            ADEasy.setChannel("tapTap");
            ADEasy.toTestMode();
            ADEasy.init(this, this);
        }

        @Override
        public PlatformConfig createAdPlatformConfig(String group) {
            // Only the topOn group gets a config; any other group gets null.
            if (!"topOn".equals(group)) {
                return null;
            }
            AdParameter banner = new AdParameter();
            banner.code = "YOUR_BANNER_PLACEMENT_ID";
            banner.type = "banner";
            // 320 by 50 is in dp: the banner test at xxhdpi, 3 pixels per dp, expects 960 by 150
            // pixels.
            banner.setParameter(PlatformConfig.PARAMETER_BANNER_WIDTH, "320");
            banner.setParameter(PlatformConfig.PARAMETER_BANNER_HEIGHT, "50");
            // This app id and key are what the first test reads back from the SDK stub.
            return AdConfig.createTopOn("YOUR_TOPON_APP_ID", "YOUR_TOPON_APP_KEY")
                    .addParameter("YOUR_INTERSTITIAL_PLACEMENT_ID", "ins")
                    .addParameter("YOUR_VIDEO_PLACEMENT_ID", "video")
                    .addParameter(banner);
        }

        @Override
        public int getCompleteLevel() {
            return level;
        }

        @Override
        public void onInitAfter() {
            initAfter = true;
        }
    }

    /** An activity wired as MainActivity is: banner layout as content, instance created, then onCreate. */
    public static class AdActivity extends Activity implements ADEasyActivityImp {
        /**
         * Every ad callback, such as "topOn video close true".
         */
        final List<String> events = new ArrayList<>();
        LinearLayout bannerLayout;
        ADEasy.ADEasyInstance adEasy;

        @Override
        public boolean isActivityFinish() {
            return isFinishing();
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            bannerLayout = new LinearLayout(this);
            setContentView(bannerLayout);
            adEasy = ADEasy.getInstance(this, this);
            // Auto show of banner and interstitial is off before onCreate, so show events come
            // only from the tests' own calls.
            adEasy.isAutoShowBanner(false);
            adEasy.isAutoShowInterstitial(false);
            adEasy.onCreate();
        }

        @Override
        public ViewGroup onCreateBanner() {
            // The banner view is added to this layout, and hideBanner takes it out again.
            return bannerLayout;
        }

        private void add(ADInfo info, String event) {
            events.add(info.getGroup() + " " + info.getType() + " " + event);
        }

        @Override
        public void onAdLoad(ADInfo adInfo, boolean isCache) {
            add(adInfo, "load");
        }

        @Override
        public void onAdShow(ADInfo adInfo) {
            add(adInfo, "show");
        }

        @Override
        public void onAdRewarded(ADInfo adInfo) {
            add(adInfo, "reward");
        }

        @Override
        public void onAdClose(ADInfo adInfo, boolean isReward) {
            add(adInfo, "close " + isReward);
        }

        /**
         * Keeps this type's topOn events without their prefix: "topOn " is 6 characters plus the
         * type and a space, so for video the cut is at 7 + 5 = 12, leaving e.g. "close true".
         */
        List<String> of(String type) {
            List<String> list = new ArrayList<>();
            for (String event : events) {
                if (event.startsWith("topOn " + type + " ")) {
                    list.add(event.substring(7 + type.length()));
                }
            }
            return list;
        }
    }

    /**
     * Records what showVideo reports to the caller's own listener, apart from the activity's
     * callbacks.
     */
    private static class VideoListener extends AdListener {
        final List<String> events = new ArrayList<>();

        @Override
        public void onAdShow(ADInfo adInfo) {
            events.add(adInfo.getType() + " show");
        }

        @Override
        public void onAdClose(ADInfo adInfo, boolean rewarded) {
            events.add(adInfo.getType() + " close " + rewarded);
        }
    }

    /**
     * setup runs create, start and resume, so onCreate has already loaded ads when this returns.
     */
    private static AdActivity start() {
        return Robolectric.buildActivity(AdActivity.class).setup().get();
    }

    /** A handler listener that records "type event" lines. */
    private static ADHandlerListener recorder(List<String> got) {
        return new ADHandlerListener() {
            public void onAdLoad(AdParameter p) { got.add(p.type + " load"); }
            public void onAdError(AdParameter p, String msg) { got.add(p.type + " error"); }
            public void onAdShow(AdParameter p) { got.add(p.type + " show"); }
            public void onAdShowFail(AdParameter p, String msg) { got.add(p.type + " showFail"); }
            public void onAdClick(AdParameter p) { got.add(p.type + " click"); }
            public void onAdClose(AdParameter p, boolean isReward) { got.add(p.type + " close " + isReward); }
        };
    }

    @Test
    public void initStartsTopOnHandlerWithAppIdsThenCallsInitAfter() {
        // init ran when Robolectric created App for this test, so the SDK stub already holds the
        // ids, channel and debug flag passed to it.
        assertEquals("YOUR_TOPON_APP_ID", l.appId);
        assertEquals("YOUR_TOPON_APP_KEY", l.appKey);
        assertEquals("tapTap", l.channel);
        assertTrue(l.debug);
        assertTrue(((App) RuntimeEnvironment.getApplication()).initAfter);
    }

    @Test
    public void onCreateLoadsEveryInsAndVideoCodeAndHasAnswersFromHandler() {
        AdActivity activity = start();
        // There must be as many ins and video events after onCreate as there are codes of each
        // type in the config.
        PlatformConfig config = new AdHandler().getConfig();
        assertEquals(config.parameterValues("ins").size(), activity.of("ins").size());
        assertEquals(config.parameterValues("video").size(), activity.of("video").size());
        assertEquals("load", activity.of("video").get(0));
        assertTrue(activity.adEasy.hasInterstitial());
        assertTrue(activity.adEasy.hasVideo());
    }

    @Test
    public void showVideoWithNothingLoadedReturnsFalse() {
        AdActivity activity = start();
        // A second instance for the same activity never had onCreate, so it has nothing loaded and
        // showVideo fails without calling the listener.
        ADEasy.ADEasyInstance notCreated = ADEasy.getInstance(activity, activity);
        VideoListener listener = new VideoListener();
        assertFalse(notCreated.hasVideo());
        assertFalse(notCreated.showVideo(listener));
        assertTrue(listener.events.isEmpty());
    }

    @Test
    public void showVideoPlaysThenListenerGetsShowAndRewardedClose() {
        AdActivity activity = start();
        activity.events.clear();
        VideoListener listener = new VideoListener();
        // The stub plays the whole video before showVideo returns, so every event is already
        // recorded here.
        assertTrue(activity.adEasy.showVideo(listener));
        assertEquals(Arrays.asList("video show", "video close true"), listener.events);
        // The slot is loaded again after its close.
        assertEquals(Arrays.asList("show", "reward", "close true", "load"), activity.of("video"));
        assertTrue(activity.adEasy.hasVideo());
    }

    @Test
    public void rewardCountsOnlyWhenItCameAfterTheLatestPlayStart() {
        AdActivity activity = start();
        List<String> got = new ArrayList<>();
        AdHandler handler = new AdHandler();
        handler.onCreate(activity, recorder(got));
        got.clear();
        // An inner listener bound to the second handler, driven by hand below with null ad info.
        AdHandler.MyATRewardVideoListener video = handler.new MyATRewardVideoListener(new AdParameter("v", "video"));
        // The reward before any play start is dropped, so the first close reports false; after the
        // second play start the reward counts and the close reports true. Each play start is
        // reported as a show.
        video.onReward(null);
        video.onRewardedVideoAdPlayStart(null);
        video.onRewardedVideoAdClosed(null);
        video.onRewardedVideoAdPlayStart(null);
        video.onReward(null);
        video.onRewardedVideoAdClosed(null);
        assertEquals(Arrays.asList("video show", "video close false", "video show", "video close true"), got);
    }

    @Test
    public void showInterstitialClosesWithoutRewardOnlyFromLevelOffsetAndAfterInterval() {
        AdActivity activity = start();
        // The shared interstitial controls: shows allowed from level 6 on and at least 60000 ms
        // apart.
        AdConfig.InsCtrlManager ctrl = ADEasy.getConfigManager().insCtrlManager;
        ctrl.offset = 6;
        ctrl.intervalTime = 60000;
        activity.events.clear();

        App.level = 5;
        assertFalse(activity.adEasy.showInterstitial());
        assertTrue(activity.of("ins").isEmpty());

        App.level = 6;
        assertTrue(activity.adEasy.showInterstitial());
        assertEquals(Arrays.asList("show", "close false", "load"), activity.of("ins"));
        // A second show within the interval is refused.
        assertFalse(activity.adEasy.showInterstitial());

        // Idling the main looper for 60000 ms moves Robolectric's clock past the interval.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60000));
        assertTrue(activity.adEasy.showInterstitial());
    }

    @Test
    public void showBannerAddsDpSizedBannerToBannerLayoutAndHideBannerRemovesIt() {
        // Set before the activity is built; xxhdpi is 3 pixels per dp.
        RuntimeEnvironment.setQualifiers("xxhdpi");
        AdActivity activity = start();
        activity.adEasy.showBanner();
        assertEquals(1, activity.bannerLayout.getChildCount());
        View banner = activity.bannerLayout.getChildAt(0);
        assertTrue(banner instanceof ATBannerView);
        assertEquals(960, banner.getLayoutParams().width);
        assertEquals(150, banner.getLayoutParams().height);
        // Showing a banner first loads it, then shows it.
        assertEquals(Arrays.asList("load", "show"), activity.of("banner"));

        activity.adEasy.hideBanner();
        assertEquals(0, activity.bannerLayout.getChildCount());

        // without a stored size the parent's size in pixels is taken as it is
        AdHandler handler = new AdHandler();
        handler.onCreate(activity, recorder(new ArrayList<>()));
        FrameLayout parent = new FrameLayout(activity);
        // layout() is what gives the parent a width and height of 300 and 90; without it both
        // would be 0.
        parent.layout(0, 0, 300, 90);
        handler.onShowBanner(activity, parent, new AdParameter("b", "banner"));
        assertEquals(300, parent.getChildAt(0).getLayoutParams().width);
        assertEquals(90, parent.getChildAt(0).getLayoutParams().height);
    }

    @Test
    public void splashIsCreatedOnlyWithBothGdtIds() {
        AdActivity activity = start();
        List<String> got = new ArrayList<>();
        AdHandler handler = new AdHandler();
        handler.onCreate(activity, recorder(got));
        got.clear();
        FrameLayout parent = new FrameLayout(activity);
        AdParameter splash = new AdParameter("s", "splash");
        splash.setParameter("gdt_app_id", "gdt-app");
        // With only gdt_app_id the splash is never created, so no event reaches the listener.
        handler.onShowSplash(activity, parent, splash);
        assertTrue(got.isEmpty());

        splash.setParameter("gdt_unit_id", "gdt-unit");
        // With both ids set the stub splash loads, shows and dismisses at once, which arrives as a
        // close without reward.
        handler.onShowSplash(activity, parent, splash);
        assertEquals(Arrays.asList("splash load", "splash show", "splash close false"), got);
    }

    @Test
    public void onDestroyEmptiesMapsSoNothingIsShownAfter() {
        AdActivity activity = start();
        activity.adEasy.showBanner();
        // Offset and interval are zeroed so that, after onDestroy, only the emptied state can stop
        // the interstitial from showing.
        ADEasy.getConfigManager().insCtrlManager.offset = 0;
        ADEasy.getConfigManager().insCtrlManager.intervalTime = 0;
        activity.events.clear();

        activity.adEasy.onDestroy();
        VideoListener listener = new VideoListener();
        assertFalse(activity.adEasy.hasInterstitial());
        assertFalse(activity.adEasy.hasVideo());
        assertFalse(activity.adEasy.showVideo(listener));
        assertFalse(activity.adEasy.showInterstitial());
        assertTrue(listener.events.isEmpty() && activity.events.isEmpty());
        // The banner shown before destroy is removed from its layout as well.
        assertEquals(0, activity.bannerLayout.getChildCount());
    }
}
