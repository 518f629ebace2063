/*
 * Checks that WeakHandler holds its callback only weakly. A message reaches a live callback, and
 * once the callback has been collected, later messages are dropped without error. Robolectric's
 * main looper runs queued messages only when idle is called, so each send is followed by idle.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeakHandlerTest {

    @Test
    public void deliversToItsCallbackAndDropsOnceTheCallbackIsGone() {
        List<String> received = new ArrayList<>();
        // Records what, obj and arg1, so "1:x:2" shows how sendMessageWithArg fills those fields.
        Handler.Callback callback = msg -> received.add(msg.what + ":" + msg.obj + ":" + msg.arg1);
        WeakHandler handler = new WeakHandler(callback);

        handler.sendMessageWithArg(1, "x", 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("1:x:2"), received);

        WeakReference<Handler.Callback> ref = new WeakReference<>(callback);
        // Drops the test's strong reference, and the loop asks for garbage collection up to 50
        // times until the weak reference clears.
        callback = null;
        for (int i = 0; i < 50 && ref.get() != null; i++) {
            System.gc();
        }
        assertNull(ref.get());
        handler.sendEmptyMessage(3);
        shadowOf(Looper.getMainLooper()).idle();
        // The message sent after collection is dropped, so the list still holds only the first
        // delivery.
        assertEquals(1, received.size());
    }
}
