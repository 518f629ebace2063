/*
 * Robolectric tests that feed the game's messages through MessageFlow into a newly built
 * MainActivity and check the DataEye events that reach a local AnalyticsServer, or the
 * MobclickAgent log. Messages go out by number, either as plain values through sendMessage or as
 * fields written in order through UnityAgentTest.send, and the helpers fix that field order for
 * each message. events() idles the main looper so queued handlers run, flushes DataEye with
 * onExit, and turns each event of one key into its chosen fields.
 */
package com.ixtafen.mcase.master;

import static com.ew.unity.android.UnityAgentTest.send;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import app.log.PrefsCacheTest;

import com.ew.unity.android.MessageFlow;
import com.ew.unity.android.data.StringNativeData;
import com.ixtafen.lib.dataeye.DataEye;
import com.ixtafen.lib.dataeye.DataEyeTest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.stream.Collectors;

import example.analytics.AnalyticsServer;

/** The game's messages through MessageFlow into the real app and MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class GameMessagesTest {
    private AnalyticsServer server;

    @Before
    public void setUp() throws Exception {
        server = new AnalyticsServer(DataEyeTest.KEY);
        DataEyeTest.restart(RuntimeEnvironment.getApplication());
        // MessageFlow is static: the activities of earlier tests in this sandbox are still registered.
        for (int msg = 1; msg <= 11; msg++) {
            MessageFlow.unregister(msg);
        }
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        PrefsCacheTest.awaitWrites();
    }

    /**
     * Message 7 writes the button id, the ready flag and a room name, in that order.
     */
    private static void videoButton(int state, String id, boolean ready) {
        send(7, state, w -> {
            w.writeString(id);
            w.write(ready);
            w.writeString("room");
        });
    }

    /**
     * Message 6 writes the level, finish type, score, a one-entry tool array and the position, in
     * that order.
     */
    private static void level(int state, String level, int finishType, int score, int position) {
        send(6, state, w -> {
            w.writeString(level);
            w.write(finishType);
            w.write(score);
            w.writeNativeDataArray(new StringNativeData[]{new StringNativeData("hint")});
            w.write(position);
        });
    }

    /**
     * Message 8 always writes key buy, layer 2 and target shop, so targetSubId is the only id that
     * varies.
     */
    private static void layer(String targetSubId) {
        send(8, 0, w -> {
            w.writeString("buy");
            w.writeString("2");
            w.writeString("shop");
            w.writeString(targetSubId);
            w.write(10);
            w.write(5);
            w.writeString("hint");
            w.writeString("coin");
        });
    }

    /** The events of key after a flush, each as the values of fields joined by spaces. */
    private List<String> events(String key, String... fields) throws Exception {
        ShadowLooper.idleMainLooper();
        DataEye.onExit();
        return GameCallsTest.sent(server).stream().filter(e -> e.optString("event").equals(key))
                .map(e -> {
                    StringBuilder text = new StringBuilder();
                    for (String field : fields) {
                        // Fields are joined by single spaces, and a missing field prints as null
                        // through opt, as bqPageNow does after message 5.
                        text.append(text.length() == 0 ? "" : " ").append(e.opt(field));
                    }
                    return text.toString();
                }).collect(Collectors.toList());
    }

    @Test
    public void pageAndVideoButtonMessagesSendAdEventsWithThePage() throws Exception {
        // Message 4 sets the page to shop for the buttons that follow; after message 5, b5 carries
        // no page.
        MessageFlow.sendMessage(4, 0, "shop");
        videoButton(1, "b1", true);
        videoButton(1, "b2", false);
        videoButton(2, "b3", true);
        videoButton(3, "b4", true);
        MessageFlow.sendMessage(5, 0);
        videoButton(2, "b5", false);

        // State 1 reports btShow with the ready flag, state 2 reports btClickTrue when ready and
        // adShowNoAd when not, and state 3 adds no event.
        assertEquals(asList("video btShowTrue b1 shop", "video btShowFalse b2 shop", "video btClickTrue b3 shop",
                "video adShowNoAd b5 null"), events("ad", "adType", "adResult", "adId", "bqPageNow"));
    }

    @Test
    public void levelMessagesSendStageEvents() throws Exception {
        level(1, "L12", 0, 0, 3);
        level(2, "L12", 1, 300, 3);
        level(3, "L13", 0, 0, 4);

        // The start sends state 1 and the finish with finishType 1 sends state 21 and score 300;
        // state 3 for L13 adds no stage event.
        assertEquals(asList("1 0 L12 3", "21 300 L12 3"),
                events("stage", "state", "score", "bqStageLevel", "bqStagePosition"));
    }

    @Test
    public void layerEventIsSentOnlyWithAllFourIds() throws Exception {
        // With a null targetSubId nothing is sent, so only the call with s1 shows up.
        layer(null);
        layer("s1");

        assertEquals(asList("buy 2 shop s1 10 5 hint coin"), events("function_layer",
                "key", "layer", "targetId", "targetSubId", "valueBefore", "valueAfter", "userTools", "gainTools"));
    }

    @Test
    public void logErrorGoesToUmeng() {
        // Message 9 hands its text to the MobclickAgent log once the main looper runs.
        MessageFlow.sendMessage(9, 0, "game crashed");
        ShadowLooper.idleMainLooper();

        assertEquals(asList("game crashed"), GameCallsTest.logs("MobclickAgent"));
    }
}
