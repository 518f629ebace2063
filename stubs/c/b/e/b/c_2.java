// Stand-in for the TopOn SDK's interstitial listener (shrunk name).
package c.b.e.b;

import c.b.d.c.a_2;
import c.b.d.c.n;

/**
 * Receives an interstitial's load, show, click, close and video events.
 */
public interface c_2 {
    void onInterstitialAdLoaded();

    void onInterstitialAdLoadFail(n adError);

    void onInterstitialAdClicked(a_2 entity);

    void onInterstitialAdShow(a_2 entity);

    void onInterstitialAdClose(a_2 entity);

    void onInterstitialAdVideoStart(a_2 entity);

    void onInterstitialAdVideoEnd(a_2 entity);

    void onInterstitialAdVideoError(n adError);
}
