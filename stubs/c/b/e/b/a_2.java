// Stand-in for the TopOn SDK's interstitial ad (shrunk name): loads at once when asked, and a show plays through to its close.
package c.b.e.b;

import android.app.Activity;
import android.content.Context;

import c.b.d.c.l;
import c.b.d.c.n;

public class a_2 {
    private final String placementId;
    private c_2 listener;
    private boolean ready;

    public a_2(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void j(c_2 listener) {
        this.listener = listener;
    }

    public void h() {
        n error = l.initError();
        ready = error == null;
        if (listener == null) {
            return;
        }
        if (ready) {
            listener.onInterstitialAdLoaded();
        } else {
            listener.onInterstitialAdLoadFail(error);
        }
    }

    public boolean f() {
        return ready;
    }

    /**
     * The activity is unused here and nothing is drawn, unlike the TopOn SDK, which shows the ad
     * over the given activity.
     */
    public void k(Activity activity) {
        if (!ready || listener == null) {
            return;
        }
        ready = false;
        c.b.d.c.a_2 info = new c.b.d.c.a_2(placementId);
        listener.onInterstitialAdShow(info);
        listener.onInterstitialAdVideoStart(info);
        listener.onInterstitialAdVideoEnd(info);
        listener.onInterstitialAdClose(info);
    }
}
