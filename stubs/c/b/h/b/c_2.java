// Stand-in for the TopOn SDK's rewarded video listener (shrunk name).
package c.b.h.b;

import c.b.d.c.a_2;
import c.b.d.c.n;

public interface c_2 {
    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdFailed(n adError);

    void onRewardedVideoAdPlayStart(a_2 entity);

    void onRewardedVideoAdPlayEnd(a_2 entity);

    void onRewardedVideoAdPlayFailed(n adError, a_2 entity);

    void onRewardedVideoAdClosed(a_2 entity);

    void onRewardedVideoAdPlayClicked(a_2 entity);

    void onReward(a_2 entity);
}
