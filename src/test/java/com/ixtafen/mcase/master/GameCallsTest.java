/*
 * Robolectric tests that act as the game: they call GameUtils' native entry points with moved
 * NativeData and check what the real MainActivity and app do. In these tests nAj carries calls
 * whose result is not read, nAk returns a value read back through NativeDataReader and
 * NativeDataCreator, and nAl takes a callback id whose answer shows up as a line in the
 * unity-agent log. Results are read from DataEye events that reach a local AnalyticsServer, from
 * the Adjust calls that EventTrackerTest records, and from Robolectric's log and started-activity
 * shadows.
 */
package com.ixtafen.mcase.master;

import static com.ew.unity.android.UnityAgentTest.moved;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import app.log.PrefsCacheTest;

import com.ew.unity.android.GameUtils;
import com.ew.unity.android.NativeData;
import com.ew.unity.android.NativeDataCreator;
import com.ew.unity.android.NativeDataReader;
import com.ew.unity.android.NativeDataWriter;
import com.ew.unity.android.UnityAgent;
import com.ew.unity.android.data.BooleanNativeData;
import com.ew.unity.android.data.FloatNativeData;
import com.ew.unity.android.data.IntNativeData;
import com.ew.unity.android.data.OnEventNativeData;
import com.ew.unity.android.data.OnEventPlusNativeData;
import com.ew.unity.android.data.StringMapNativeData;
import com.ew.unity.android.data.StringNativeData;
import com.ew.unity.android.data.UnityAgentAdsData;
import com.ew.unity.android.iap.ProductsResult;
import com.ew.unity.android.iap.PurchaseResponse;
import com.ew.unity.android.iap.PurchasesResult;
import com.ew.unity.android.internal.ConnectionRetain;
import com.ew.unity.android.internal.InternalLaunchBuyData;
import com.ew.unity.android.internal.QueryDetailsNativeData;
import com.ixtafen.lib.dataeye.DataEye;
import com.ixtafen.lib.dataeye.DataEyeTest;
import com.ixtafen.lib.dataeye.msg.EventRequest;
import com.selvinor.adeasy.base.info.ADInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import app.analytics.util.HttpExecutor;
import app.log.EventTrackerTest;
import app.log.PrefsCache;
import c.b.d.c.l;
import c.b.h.b.a_2;
import c.b.h.b.c_2;
import example.analytics.AnalyticsServer;

/** The game's calls through GameUtils into the real app and MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class GameCallsTest {
    AnalyticsServer server;
    MainActivity activity;

    @Before
    public void setUp() throws Exception {
        EventTrackerTest.recordAdjustCalls();
        server = new AnalyticsServer(DataEyeTest.KEY);
        // DataEye is reinitialised on the shared application before the activity is built, as in
        // DataEyeTest.
        DataEyeTest.restart(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        PrefsCacheTest.awaitWrites();
    }

    /**
     * Calls nAk with data under key and rebuilds its long result into cls; cls must match the type
     * that call answers with, for example BooleanNativeData for HAS_BANNER.
     */
    static <T extends NativeData> T answer(int key, NativeData data, Class<T> cls) {
        return new NativeDataCreator(new NativeDataReader(GameUtils.nAk(key, moved(data)))).create(cls);
    }

    /**
     * Builds the log line the agent writes for a callback answer. It serialises data only to get
     * its byte count and then destroys the writer, so a match checks the key, the id and the size
     * but not the bytes themselves.
     */
    static String callback(int key, long id, NativeData data) {
        NativeDataWriter writer = new NativeDataWriter();
        data.writer(writer);
        int bytes = writer.getBytes().length;
        writer.destroy();
        return "nAm key=" + key + " callback=" + id + " data=" + bytes + " bytes";
    }

    static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    /** The attribution tokens sent to Adjust. */
    static List<String> tokens() {
        // Keeps each recorded call that starts with "trackEvent ", split on spaces, and takes its
        // second word as the token.
        return EventTrackerTest.adjustCalls().stream().filter(m -> m.startsWith("trackEvent "))
                .map(m -> m.split(" ")[1]).collect(Collectors.toList());
    }

    /** Every DataEye event the server got so far, its key under "event". */
    static List<JSONObject> sent(AnalyticsServer server) throws Exception {
        // A barrier so that every upload started so far has reached the server.
        HttpExecutor.executor.submit(() -> { }).get(20, TimeUnit.SECONDS);
        List<JSONObject> events = new ArrayList<>();
        for (EventRequest[] batch : server.batches) {
            for (EventRequest request : batch) {
                // The event key travels outside the encrypted payload, so it is added to the
                // decrypted JSON under "event".
                events.add(DataEyeTest.data(request).put("event", request.getEvent()));
            }
        }
        return events;
    }

    /** The ad events after a flush, as "platform type result id". */
    static List<String> ads(AnalyticsServer server) throws Exception {
        // onExit flushes the queue first; an empty adId leaves a trailing space, as in "topOn ins
        // adShow ".
        DataEye.onExit();
        return sent(server).stream().filter(e -> e.optString("event").equals("ad"))
                .map(e -> e.optString("adPlatform") + " " + e.optString("adType") + " "
                        + e.optString("adResult") + " " + e.optString("adId"))
                .collect(Collectors.toList());
    }

    /**
     * getDeclaredField looks only at the owner's own class, so the field must be declared there
     * and not in a superclass.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void interstitialStoresLevelAndAdCallbacksSendEventsAndTokens() throws Exception {
        // SHOW_INTERSTITIAL with "7" saves 7 as completeLevel in the prefs.
        GameUtils.nAj(ConnectionRetain.SHOW_INTERSTITIAL, moved(new StringNativeData("7")));
        assertEquals(7, PrefsCache.instance.getInt("completeLevel", 0));
        GameUtils.nAj(ConnectionRetain.SHOW_BANNER, moved(new StringNativeData(null)));
        // What the ad stand-ins do not play, ADEasy calls as the SDKs report it.
        activity.onAdClick(new ADInfo("topOn", "ins"));
        activity.onAdClick(new ADInfo("topOn", "video"));
        activity.onAdShow(new ADInfo("topOn", "ins_video"));
        activity.onAdRewarded(new ADInfo("topOn", "ins_video"));
        activity.onAdRewarded(new ADInfo("topOn", "video"));
        activity.onAdShow(new ADInfo("topOn", "video"));
        activity.onAdClose(new ADInfo("topOn", "video"), true);

        // The interstitial's show and close and the banner's show come from the two calls above;
        // of the activity callbacks, only the ins click and the ins_video show and reward add ad
        // events, and none of the video ones do.
        assertEquals(asList("topOn ins adShow ", "topOn ins adClose ", "topOn banner adShow ",
                "topOn ins adClick ", "topOn ins_video adShow ", "topOn ins_video adReward "), ads(server));
        // Tokens are compared in call order; the first one is sent twice.
        assertEquals(asList("rvqfr6", "p4anwq", "rvqfr6", "xcgmi9", "nvk4sy"), tokens());
    }

    @Test
    public void bannerShowsHidesAndHasItsHeight() {
        // At xxhdpi the density is 3, which makes the banner height below 150 px, or 50 when asked
        // in dp.
        RuntimeEnvironment.setQualifiers("xxhdpi");
        ViewGroup layout = activity.findViewById(R.id.bannerLayout);
        // HAS_BANNER answers true; SHOW_BANNER then adds one view to bannerLayout and HIDE_BANNER
        // removes it.
        assertTrue(answer(ConnectionRetain.HAS_BANNER, new IntNativeData(0), BooleanNativeData.class).data);
        GameUtils.nAj(ConnectionRetain.SHOW_BANNER, moved(new StringNativeData("main")));
        assertEquals(1, layout.getChildCount());
        GameUtils.nAj(ConnectionRetain.HIDE_BANNER, moved(new StringNativeData("main")));
        assertEquals(0, layout.getChildCount());

        assertEquals(150f, answer(ConnectionRetain.BANNER_HEIGHT, new BooleanNativeData(false), FloatNativeData.class).data, 0f);
        assertEquals(50f, answer(ConnectionRetain.BANNER_HEIGHT, new BooleanNativeData(true), FloatNativeData.class).data, 0f);
    }

    @Test
    public void rewardedVideoAnswersByRewardAndReportsTheAdId() throws Exception {
        String json = "{\"ID\":\"v7\"}";
        List<UnityAgentAdsData> results = new ArrayList<>();
        assertTrue(answer(ConnectionRetain.HAS_INCENTIVE_VIDEO, new IntNativeData(0), BooleanNativeData.class).data);
        // This first show runs through its reward, and the result is added to results.
        UnityAgent.getInstance().adsProxy().showIncentiveVideo(activity, json, results::add);

        // The player closes the next video before its reward; its reload fails, so none is left.
        Object handler = ((Map<?, ?>) field(activity.getAdEasy(), "handlers")).get("topOn");
        for (Object value : ((Map<?, ?>) field(handler, "rewardVideoAdMap")).values()) {
            a_2 video = (a_2) value;
            c_2 listener = (c_2) field(video, "listener");
            video.j((c_2) Proxy.newProxyInstance(c_2.class.getClassLoader(), new Class<?>[]{c_2.class},
                    (proxy, method, args) -> method.getName().equals("onReward") ? null : method.invoke(listener, args)));
        }
        String appId = l.appId;
        // Cleared for the second show and restored in finally so that later tests see the old
        // value; while it is null, HAS_INCENTIVE_VIDEO answers false after the show.
        l.appId = null;
        try {
            UnityAgent.getInstance().adsProxy().showIncentiveVideo(activity, json, results::add);
            assertFalse(answer(ConnectionRetain.HAS_INCENTIVE_VIDEO, new IntNativeData(0), BooleanNativeData.class).data);
            // Asked through nAl with callback id 5 while no video is loaded.
            GameUtils.nAl(ConnectionRetain.SHOW_INCENTIVE_VIDEO, 5L, moved(new StringNativeData(json)));
        } finally {
            l.appId = appId;
        }

        // The rewarded show answered Status 0 and the unrewarded one Status 1, and both carry the
        // request JSON in Error.
        assertEquals(2, results.size());
        assertEquals(0, results.get(0).Status);
        assertEquals(json, results.get(0).Error);
        assertEquals(1, results.get(1).Status);
        assertEquals(json, results.get(1).Error);
        // With no video the game is answered at once.
        assertEquals(1, Collections.frequency(logs("unity-agent"),
                callback(ConnectionRetain.SHOW_INCENTIVE_VIDEO, 5L, new UnityAgentAdsData(1, json))));
        // v7 comes from the JSON's ID field; the no-ad event has an empty platform and type, hence
        // the two leading spaces.
        assertEquals(asList("topOn video adShow v7", "topOn video adReward v7", "topOn video adClose v7",
                "topOn video adShow v7", "topOn video adClose v7", "  adShowNoAd v7"), ads(server));
    }

    @Test
    public void eventsGoToAttributionForPlatformBitOneElseToAbTest() {
        OnEventNativeData event = new OnEventNativeData();
        event.platform = UnityAgent.EventPlatform.ADJUST;
        event.event = "tok1";
        // ADJUST sends the event name as a token, and FIREBASE below goes to ABTest, which logs it
        // as "level_win 1".
        GameUtils.nAj(ConnectionRetain.ON_EVENT, moved(event));
        event.platform = UnityAgent.EventPlatform.FIREBASE;
        event.event = "level_win";
        GameUtils.nAj(ConnectionRetain.ON_EVENT, moved(event));

        OnEventPlusNativeData plus = new OnEventPlusNativeData();
        plus.platform = UnityAgent.EventPlatform.ADJUST | UnityAgent.EventPlatform.UMENG;
        plus.event = "tok2";
        // With the ADJUST bit set among others, the event is still tracked as a token and also
        // logged as EventAnalytics.
        GameUtils.nAj(ConnectionRetain.ON_EVENT_PLUS, moved(plus));
        plus.platform = UnityAgent.EventPlatform.UMENG;
        plus.event = "shop";
        plus.data = new StringMapNativeData(Collections.singletonMap("item", "coin"));
        GameUtils.nAj(ConnectionRetain.ON_EVENT_PLUS, moved(plus));
        plus.event = "quit";
        plus.data = null;
        GameUtils.nAj(ConnectionRetain.ON_EVENT_PLUS, moved(plus));

        // Only tok1 and tok2 reach Adjust, in call order.
        assertEquals(asList("tok1", "tok2"), tokens());
        List<String> ab = logs("ABTest");
        // The check starts at the first "level_win 1" line because the tag also keeps earlier
        // lines; the UMENG-only events log EventAnalytics and then their map, or 1 without data,
        // while tok2 gets no ABTest entry.
        assertEquals(asList("level_win 1", "EventAnalytics tok2", "EventAnalytics shop", "shop {item=coin}",
                "EventAnalytics quit", "quit 1"), ab.subList(ab.indexOf("level_win 1"), ab.size()));
    }

    @Test
    public void feedbackAndCode12OpenTheMailAndRateOpensTheStore() {
        GameUtils.nAj(ConnectionRetain.FEEDBACK, moved(new StringNativeData(null)));
        // Code 12 answers true and starts a mail intent, as FEEDBACK does.
        assertTrue(answer(12, new IntNativeData(0), BooleanNativeData.class).data);
        GameUtils.nAj(ConnectionRetain.RATE, moved(new StringNativeData(null)));

        // getNextStartedActivity returns the latest intent first, so RATE's market view comes
        // before the two mail intents.
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), rate.getDataString());
        for (int i = 0; i < 2; i++) {
            Intent mail = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_SENDTO, mail.getAction());
            // Both mail intents share the same subject prefix; the failure message shows the full
            // data string.
            assertTrue(mail.getDataString(), mail.getDataString().startsWith(
                    "mailto:feedback@publisher.example?subject=(App name:Game Shell "));
        }
    }

    @Test
    public void queriesAnswerOnlineParamsIapAbGroupAndArea() {
        // insCdTime answers its online value 45000, and an unknown name answers an empty string.
        assertEquals("45000", answer(ConnectionRetain.GET_ONLINE_PARAM, new StringNativeData("insCdTime"),
                StringNativeData.class).data);
        assertEquals("", answer(ConnectionRetain.GET_ONLINE_PARAM, new StringNativeData("none"),
                StringNativeData.class).data);
        // Code 3 answers the AB group, A as in AppStartTest.
        assertEquals("A", answer(3, new IntNativeData(0), StringNativeData.class).data);
        // Code 10 with no cutout: the default, no area.
        assertEquals(0L, GameUtils.nAk(10, moved(new IntNativeData(0))));

        QueryDetailsNativeData query = new QueryDetailsNativeData();
        query.type = UnityAgent.InAppProductType.CONSUME;
        query.skus = asList("noads", "inapp_hint_2");
        // Three in-app calls with callback ids 1 to 3, each answered through a logged nAm line.
        GameUtils.nAl(ConnectionRetain.IN_APP_QUERY_DETAILS, 1L, moved(query));
        GameUtils.nAl(ConnectionRetain.IN_APP_QUERY_PURCHASES, 2L, moved(new IntNativeData(1)));
        InternalLaunchBuyData buy = new InternalLaunchBuyData();
        buy.sku = "noads";
        buy.productType = UnityAgent.InAppProductType.CONSUME;
        GameUtils.nAl(ConnectionRetain.IN_APP_BUY, 3L, moved(buy));
        // Only nAm lines are compared, in order: each call is answered once with result code 0 and
        // no products, purchases or purchase data.
        assertEquals(asList(
                callback(ConnectionRetain.IN_APP_QUERY_DETAILS, 1L, new ProductsResult(0, "", new ArrayList<>())),
                callback(ConnectionRetain.IN_APP_QUERY_PURCHASES, 2L, new PurchasesResult(0, "", new ArrayList<>())),
                callback(ConnectionRetain.IN_APP_BUY, 3L, new PurchaseResponse(0, null))),
                logs("unity-agent").stream().filter(m -> m.startsWith("nAm")).collect(Collectors.toList()));
    }

    @Test
    public void returnHomeExitsDataEyeAndFinishes() throws Exception {
        // The activity finishes, and DataEye's exit is the last event the server receives.
        GameUtils.nAg(0, 0L);
        assertTrue(activity.isFinishing());
        List<JSONObject> events = sent(server);
        assertEquals("exit", events.get(events.size() - 1).getString("event"));
    }
}
