// Stand-in for the TopOn SDK's banner view: loads at once when asked, reports shown once attached to a window, and leaves its parent when destroyed.
package com.anythink.banner.api;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import c.b.a.b.b_2;
import c.b.d.c.a_2;
import c.b.d.c.l;
import c.b.d.c.n;

/**
 * o() fails with l.initError() until l.b() has set an app id; m() clears the listener, so later
 * loads report nothing.
 */
public class ATBannerView extends FrameLayout {
    private String placementId;
    private b_2 listener;
    private boolean loaded;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(b_2 listener) {
        this.listener = listener;
    }

    public void o() {
        n error = l.initError();
        loaded = error == null;
        if (listener == null) {
            return;
        }
        if (loaded) {
            listener.onBannerLoaded();
            if (isAttachedToWindow()) {
                listener.onBannerShow(new a_2(placementId));
            }
        } else {
            listener.onBannerFailed(error);
        }
    }

    public void m() {
        listener = null;
        loaded = false;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded && listener != null) {
            listener.onBannerShow(new a_2(placementId));
        }
    }
}
