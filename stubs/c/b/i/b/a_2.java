// Stand-in for the TopOn SDK's splash ad (shrunk name): loads at once when asked; a show adds a view to the container, then dismisses and removes it.
package c.b.i.b;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.network.gdt.GDTATRequestInfo;

import java.util.Map;

import c.b.d.c.l;
import c.b.d.c.n;

public class a_2 {
    private final String placementId;
    private final b_2 listener;
    private Map<String, Object> localExtra;
    private boolean ready;

    public a_2(Context context, String placementId, GDTATRequestInfo requestInfo, b_2 listener, int fetchAdTimeout) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void c(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public boolean a() {
        return ready;
    }

    public void b() {
        n error = l.initError();
        ready = error == null;
        if (ready) {
            listener.onAdLoaded();
        } else {
            listener.onNoAdError(error);
        }
    }

    public void d(Activity activity, ViewGroup container) {
        if (!ready) {
            return;
        }
        ready = false;
        c.b.d.c.a_2 info = new c.b.d.c.a_2(placementId);
        View view = new View(activity);
        container.addView(view, new ViewGroup.LayoutParams(size("key_width"), size("key_height")));
        listener.onAdShow(info);
        container.removeView(view);
        listener.onAdDismiss(info, new f_2());
    }

    /** The size in pixels the app put under key, or the whole container. */
    private int size(String key) {
        Object value = localExtra == null ? null : localExtra.get(key);
        return value instanceof Integer ? (Integer) value : ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
