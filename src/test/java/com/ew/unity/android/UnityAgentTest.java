/*
 * Exercises the bridge between game and Android code without a real engine. debugInject puts in
 * place debug proxies that log under the unity-agent tag, and a TextView that the test reads as
 * the last child of the window's decor view, so results are read from that view and from
 * ShadowLog. Data crosses the bridge as native data written by NativeDataWriter and passed as a
 * pointer. The helpers here write and move that data as the game would, read it back with
 * NativeDataCreator, or wrap the bytes in a direct buffer as an engine message. The tests cover
 * plain calls, calls that return, calls with callbacks, system ids, single use, message routing
 * and round trips of the purchase types.
 */
package com.ew.unity.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ew.unity.android.data.IntNativeData;
import com.ew.unity.android.data.StringMapNativeData;
import com.ew.unity.android.data.StringNativeData;
import com.ew.unity.android.data.UnityAgentAdsData;
import com.ew.unity.android.iap.ProductDetails;
import com.ew.unity.android.iap.ProductsResult;
import com.ew.unity.android.iap.PurchaseDetails;
import com.ew.unity.android.iap.PurchaseResponse;
import com.ew.unity.android.iap.PurchasesResult;
import com.ew.unity.android.internal.ConnectionRetain;
import com.ew.unity.android.internal.DebugUnityAgentProxyCollection;
import com.ew.unity.android.internal.QueryDetailsNativeData;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UnityAgentTest {
    private TextView debugView;

    @Before
    public void setUp() {
        // The loader is set up with the application first. The player is then created on a real
        // activity so that debugInject can attach to that activity's window.
        UnityAgentLoader.onCreate(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new UnityPlayer(activity);
        UnityAgentLoader.debugInject();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The test treats the decor view's last child as the debug view.
        debugView = (TextView) decor.getChildAt(decor.getChildCount() - 1);
    }

    /** What the game does before a call: write the data and move it out of the writer. */
    public static long moved(NativeData data) {
        NativeDataWriter writer = new NativeDataWriter();
        data.writer(writer);
        // move hands the data off as a pointer, and reads from that pointer still work after the
        // writer is destroyed.
        long ptr = writer.move();
        writer.destroy();
        return ptr;
    }

    /** Sends a message whose native data the game writes with fields, as the engine does. */
    public static void send(int msg, int state, Consumer<NativeDataWriter> fields) {
        NativeDataWriter writer = new NativeDataWriter();
        fields.accept(writer);
        // The bytes are copied out before the writer is destroyed.
        byte[] bytes = writer.getBytes();
        writer.destroy();
        ByteBuffer direct = ByteBuffer.allocateDirect(bytes.length);
        // Rewinding after the put resets the position to 0, so the reader starts at the first
        // byte.
        direct.put(bytes).rewind();
        GameUtils.msgCallback(msg, state, direct, MessageFlow.Message.TYPE_NATIVE_DATA);
    }

    static <T extends NativeData> T read(long ptr, Class<T> cls) {
        // Reads a single object of type cls from the pointer.
        return new NativeDataCreator(new NativeDataReader(ptr)).create(cls);
    }

    static long logged(String text) {
        // Counts exact matches only, so callers must pass the whole log line.
        return ShadowLog.getLogsForTag("unity-agent").stream().filter(l -> l.msg.equals(text)).count();
    }

    private String shown() {
        return debugView.getText().toString();
    }

    @Test
    public void gameCallsReachTheDebugProxyAndAnswersComeBack() {
        DebugUnityAgentProxyCollection.Test sent = new DebugUnityAgentProxyCollection.Test();
        sent.s = "from the game";
        sent.a = null;
        sent.z = true;
        sent.t.s = "item";

        // nAj is the call with no answer. The debug proxy shows the received object's toString, so
        // a match shows the data arrived unchanged.
        GameUtils.nAj(0, moved(sent));
        assertEquals(sent.toString(), shown());

        // nAk returns a pointer; for key 0 the debug proxy answers with a default Test object.
        long answer = GameUtils.nAk(0, moved(sent));
        assertEquals("unityCallReturn-> key: 0", shown());
        assertEquals(new DebugUnityAgentProxyCollection.Test().toString(),
                read(answer, DebugUnityAgentProxyCollection.Test.class).toString());

        // nAl carries a callback id. The proxy answers through nAm, whose log line gives the key,
        // the callback id and the data, which is null here.
        GameUtils.nAl(7, 99L, moved(sent));
        assertEquals("unityCallCallback-> key: 7", shown());
        assertEquals(1, logged("nAm key=7 callback=99 data=null"));
    }

    @Test
    public void systemCallsGoToTheirProxies() {
        // The online-param proxy answers "Debug" for this key.
        long answer = GameUtils.nAk(ConnectionRetain.GET_ONLINE_PARAM, moved(new StringNativeData("key")));
        assertEquals("Debug", read(answer, StringNativeData.class).data);

        GameUtils.nAl(ConnectionRetain.SHOW_INCENTIVE_VIDEO, 5L, moved(new StringNativeData("scene")));
        assertEquals("showIncentiveVideo-> message: scene", shown());
        // The ad proxy calls back with UnityAgentAdsData(1, "Not Impl"). The log gives only the
        // size of that data, so the expected text uses the size of the same object.
        assertEquals(1, logged("nAm key=251658245 callback=5 data=" + bytes(new UnityAgentAdsData(1, "Not Impl")) + " bytes"));

        // The billing defaults answer with an empty result, then refuse.
        QueryDetailsNativeData query = new QueryDetailsNativeData();
        query.type = UnityAgent.InAppProductType.CONSUME;
        query.skus = Arrays.asList("a", "b");
        assertThrows(UnsupportedOperationException.class,
                () -> GameUtils.nAl(ConnectionRetain.IN_APP_QUERY_DETAILS, 8L, moved(query)));
        // Before throwing, the billing proxy has already called back once with an empty
        // ProductsResult.
        assertEquals(1, logged("nAm key=251658253 callback=8 data=" + bytes(new ProductsResult()) + " bytes"));
    }

    /**
     * Writes the data and returns its encoded size, the number that the nAm log lines report.
     */
    private static int bytes(NativeData data) {
        NativeDataWriter writer = new NativeDataWriter();
        data.writer(writer);
        int n = writer.getBytes().length;
        writer.destroy();
        return n;
    }

    @Test
    public void systemIdWithNoCaseIsDropped() {
        // RETAIN is a system id with no case, so all three call kinds must do nothing: nAk returns
        // 0, the view stays empty and nothing is logged.
        GameUtils.nAj(ConnectionRetain.RETAIN, moved(new IntNativeData(1)));
        assertEquals(0L, GameUtils.nAk(ConnectionRetain.RETAIN, moved(new IntNativeData(1))));
        GameUtils.nAl(ConnectionRetain.RETAIN, 6L, moved(new IntNativeData(1)));
        assertEquals("", shown());
        assertTrue(ShadowLog.getLogsForTag("unity-agent").isEmpty());
    }

    @Test
    public void callbackAndCreatorAreSingleUse() {
        UnityAgent.Callback callback = new UnityAgent.Callback(9, 10L);
        callback.call(new IntNativeData(3));
        // A callback fires only once; the second call throws, and only the first call is logged.
        assertThrows(IllegalStateException.class, () -> callback.call(null));
        assertEquals(1, logged("nAm key=9 callback=10 data=" + bytes(new IntNativeData(3)) + " bytes"));

        NativeDataCreator creator = new NativeDataCreator(new NativeDataReader(moved(new IntNativeData(5))));
        assertEquals(5, creator.create(IntNativeData.class).data);
        // A creator reads its data once, so a second create gives null.
        assertNull(creator.create(IntNativeData.class));
    }

    @Test
    public void nativeMessageReachesItsCallback() {
        PurchaseResponse sent = new PurchaseResponse(2, new PurchaseDetails("order", "sku", 9L));
        List<MessageFlow.Message> received = new ArrayList<>();
        MessageFlow.MessageCallback callback = received::add;
        // The callback is registered for message 4242 only around this send and removed straight
        // after, so it sees no other messages.
        MessageFlow.register(4242, callback);
        send(4242, 3, sent::writer);
        MessageFlow.unregister(callback);

        assertEquals(1, received.size());
        MessageFlow.Message msg = received.get(0);
        assertEquals(3, msg.getState());
        assertEquals(sent.toString(), msg.convertNativeData(PurchaseResponse.class).toString());
        // The message holds native data, so asking for it in the other form throws.
        assertThrows(IllegalArgumentException.class, msg::convertData);
    }

    @Test
    public void iapDataRoundTrips() {
        // A null field and a null list entry check that nulls survive the round trip.
        ProductDetails product = new ProductDetails("id", "title", null, "$1", 100L);
        product.other.put("k", "v");
        ProductsResult products = read(moved(new ProductsResult(0, null, Arrays.asList(product, null))),
                ProductsResult.class);
        assertNull(products.message);
        assertEquals(product.toString(), products.productsList.get(0).toString());
        assertNull(products.productsList.get(1));

        // An empty message stays empty, and a null purchase list comes back as an empty list.
        PurchasesResult purchases = read(moved(new PurchasesResult(1, "", null)), PurchasesResult.class);
        assertEquals("", purchases.message);
        assertEquals(Collections.emptyList(), purchases.purchases);

        PurchaseResponse response = read(moved(new PurchaseResponse(4, null)), PurchaseResponse.class);
        assertEquals(4, response.transactionState);
        assertNull(response.purchaseDetails);

        // A null map is also read back as null.
        assertNull(read(moved(new StringMapNativeData(null)), StringMapNativeData.class).data);
    }

    @Test
    public void unityFilesLiveUnderTheAppFilesDir() {
        File root = new File(RuntimeEnvironment.getApplication().getFilesDir(), "UnitySaved");
        // Files live under UnitySaved in the app's files folder: map 42 maps to map/42, and saved
        // 12 and 3 map to saved/saved_12_3. Both folders must exist after these calls.
        assertEquals(new File(root, "map/42").getAbsolutePath(), UnityPathUtils.getMapFile(42));
        assertEquals(new File(root, "saved/saved_12_3").getAbsolutePath(), UnityPathUtils.getSavedFile(12, 3));
        assertTrue(new File(root, "map").isDirectory() && new File(root, "saved").isDirectory());
    }
}
