/*
 * Robolectric tests of DataEye's event queue against a local AnalyticsServer that keeps every
 * batch it accepts. Each test starts from restart(), which waits out pending uploads, resets
 * DataEye's static init, save and send state by reflection, empties the in-memory queue and calls
 * init again, so only the saved queue survives. The app tests reuse exitAndUpload, keys and data:
 * onExit forces a flush, awaitUploads waits on the HTTP executor, and data decrypts an event's
 * payload with TOKEN into JSON.
 */
package com.ixtafen.lib.dataeye;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.net.ConnectivityManager;
import android.util.Base64;

import com.ixtafen.lib.dataeye.info.PageInfo;
import com.ixtafen.lib.dataeye.msg.EventRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetwork;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.analytics.util.HttpExecutor;
import app.log.StageTracker;
import app.stats.crypto.CipherBase;
import example.analytics.AnalyticsServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataEyeTest {
    /**
     * The app key given both to init and to the server; the failure test shows that a server built
     * with another key keeps no batch.
     */
    public static final String KEY = "test-key";
    /**
     * Passed to init and used by data() as the decryption key, so the two must be the same value.
     */
    static final String TOKEN = "0123456789abcdef";

    private AnalyticsServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Each test gets a new server whose batches list starts empty, which the batch count
        // assertions rely on.
        server = new AnalyticsServer(KEY);
        app = RuntimeEnvironment.getApplication();
        restart(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Inits DataEye on this app as after a restart: the queue in memory is gone, the saved one stays. */
    public static void restart(Application app) throws Exception {
        // Waits first so that no upload still in flight from an earlier test runs while the fields
        // below are reset.
        awaitUploads();
        // Cleared so that the init call below runs as it would in a new process.
        setField("initialized", false);
        setField("lastSaveTime", 0L);
        // Setting the last send to now keeps the five-minute send rule from firing on the first
        // event; the timing test moves it back by 300001 ms to trigger it.
        setField("lastSendTime", System.currentTimeMillis());
        // The queue is a private static list, so it is read by reflection and get(null) works
        // without an instance.
        Field list = DataEye.class.getDeclaredField("eventInfoList");
        list.setAccessible(true);
        ((List<?>) list.get(null)).clear();
        DataEye.init(app, KEY, TOKEN, "test");
    }

    private static void setField(String name, Object value) throws Exception {
        Field field = DataEye.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    static void awaitUploads() throws Exception {
        // Waiting on an empty task serves as a barrier for the uploads queued before it; get
        // throws a TimeoutException after 20 seconds rather than hanging.
        HttpExecutor.executor.submit(() -> { }).get(20, TimeUnit.SECONDS);
    }

    /** Forces a flush through onExit and gives the batch the server kept last. */
    public static EventRequest[] exitAndUpload(AnalyticsServer server) throws Exception {
        DataEye.onExit();
        awaitUploads();
        // Fails with a clear assertion instead of an index error when the flush sent nothing.
        assertFalse(server.batches.isEmpty());
        return server.batches.get(server.batches.size() - 1);
    }

    public static List<String> keys(EventRequest[] batch) {
        List<String> keys = new ArrayList<>();
        for (EventRequest request : batch) {
            keys.add(request.getEvent());
        }
        return keys;
    }

    public static JSONObject data(EventRequest request) throws Exception {
        CipherBase cipher = new CipherBase(18);
        // Uses the same fixed IV and the TOKEN bytes as key; the payload is Base64 without line
        // breaks, so it is decoded with NO_WRAP before decryption.
        cipher.setIv("1234567890123456".getBytes(StandardCharsets.UTF_8));
        byte[] plain = cipher.decrypt(Base64.decode(request.getData(), Base64.NO_WRAP), TOKEN.getBytes(StandardCharsets.UTF_8));
        return new JSONObject(new String(plain, StandardCharsets.UTF_8));
    }

    @Test
    public void initRestoresSavedQueueAndUser() throws Exception {
        String uuid = DataEye.getUserInfo().getUuid();
        assertNotNull(uuid);
        // init registered at least one network callback, which the event test later fires by hand.
        assertFalse(shadowOf(app.getSystemService(ConnectivityManager.class)).getNetworkCallbacks().isEmpty());

        // The uuid is cleared only in memory, so getting it back after restart shows that it was
        // saved.
        DataEye.getUserInfo().setUuid(null);
        restart(app);
        assertEquals(uuid, DataEye.getUserInfo().getUuid());

        EventRequest[] batch = exitAndUpload(server);
        // Two starts: the first came from setUp's restart and survived the second restart in the
        // saved queue, the second came from this restart, then the exit from onExit.
        assertEquals(asList("start", "start", "exit"), keys(batch));
        JSONObject start = data(batch[1]);
        assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName, start.getString("bqVersion"));
        assertEquals(uuid, start.getString("bqUuid"));
    }

    @Test
    public void eventsCarryFieldsPageDeviceUserAndTime() throws Exception {
        PageInfo page = new PageInfo();
        page.setBqPageNow("shop");
        DataEye.eventAd("topOn", "video", "adShow", "v1", page);
        // Starting a stage queues a stage event of its own, which lands between the ad and
        // function_layer events and carries level L7.
        StageTracker.getInstance().startStage("c1", "m1", "L7", 3);
        DataEye.INSTANCE.eventFunctionLayer("buy", "2", "t", "s", "1", "2", null, "coin", page);
        DataEye.eventABTest("1_A", page);
        DataEye.INSTANCE.eventQuestionnaire("q1", "yes", page);
        DataEye.INSTANCE.eventStageStep(4, 1, 10, 5, null, page);
        // Calling onAvailable on every registered callback queues one network event with state 1.
        for (ConnectivityManager.NetworkCallback callback
                : shadowOf(app.getSystemService(ConnectivityManager.class)).getNetworkCallbacks()) {
            callback.onAvailable(ShadowNetwork.newInstance(1));
        }

        EventRequest[] batch = exitAndUpload(server);
        // Events keep the order of the calls, with start first and exit last.
        assertEquals(asList("start", "ad", "stage", "function_layer", "abTest", "questionnaire", "stage_step",
                "network", "exit"), keys(batch));
        JSONObject ad = data(batch[1]);
        assertEquals("adShow", ad.getString("adResult"));
        assertEquals("v1", ad.getString("adId"));
        assertEquals("shop", ad.getString("bqPageNow"));
        // The ad event stands for all the others: each one carries the OS, the uuid, a local time
        // and the "test" channel given to init.
        assertEquals("ANDROID", ad.getString("bqOs"));
        assertEquals(DataEye.getUserInfo().getUuid(), ad.getString("bqUuid"));
        assertTrue(ad.getLong("bqLocalTime") > 0);
        assertEquals("test", ad.getString("bqChannel"));
        assertEquals("L7", data(batch[2]).getString("bqStageLevel"));
        assertEquals("coin", data(batch[3]).getString("gainTools"));
        assertEquals("1_A", data(batch[4]).getString("abTest"));
        assertEquals("yes", data(batch[5]).getString("result"));
        assertEquals(4, data(batch[6]).getInt("step"));
        assertEquals(1, data(batch[7]).getInt("state"));
    }

    @Test
    public void pausedActivityOrMoreThanTenEventsPostTheQueue() throws Exception {
        // Pausing an activity posts the queue, so the first batch holds only the start event.
        Robolectric.buildActivity(Activity.class).setup().pause();
        awaitUploads();
        assertEquals(1, server.batches.size());
        assertEquals(asList("start"), keys(server.batches.get(0)));

        // The first ten events stay queued and the eleventh posts them all; the start already left
        // with the pause, so batch 1 holds exactly the eleven events.
        for (int i = 0; i < 11; i++) {
            DataEye.eventABTest("n" + i, null);
            awaitUploads();
            assertEquals(i < 10 ? 1 : 2, server.batches.size());
        }
        assertEquals(11, server.batches.get(1).length);
    }

    @Test
    public void fiveMinutesAfterTheLastSendAnEventPostsTheQueueAndTheNextOneWaits() throws Exception {
        // 300001 ms is one millisecond past five minutes since the last send.
        setField("lastSendTime", System.currentTimeMillis() - 300001);
        DataEye.eventABTest("late", null);
        awaitUploads();
        // The late event goes out together with the start that had not been sent yet.
        assertEquals(asList("start", "abTest"), keys(server.batches.get(0)));
        // The send reset the last send time, so this event stays queued and no second batch
        // appears.
        DataEye.eventABTest("next", null);
        awaitUploads();
        assertEquals(1, server.batches.size());
    }

    @Test
    public void failedUploadPutsTheEventsBack() throws Exception {
        // With the server stopped, the first flush fails; the second goes to a server with another
        // key, which keeps nothing.
        server.stop();
        DataEye.onExit();
        awaitUploads();
        server = new AnalyticsServer("another-key");
        DataEye.onExit();
        awaitUploads();
        assertTrue(server.batches.isEmpty());
        server.stop();

        server = new AnalyticsServer(KEY);
        // One start and three exits arrive together: each failed flush put its events back, and
        // exitAndUpload added the third exit.
        assertEquals(asList("start", "exit", "exit", "exit"), keys(exitAndUpload(server)));
    }
}
