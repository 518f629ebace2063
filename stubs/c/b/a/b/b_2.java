// Stand-in for the TopOn SDK's banner listener (shrunk name).
package c.b.a.b;

import c.b.d.c.a_2;
import c.b.d.c.n;

public interface b_2 {
    void onBannerLoaded();

    void onBannerFailed(n adError);

    void onBannerClicked(a_2 entity);

    void onBannerShow(a_2 entity);

    void onBannerClose(a_2 entity);

    void onBannerAutoRefreshed(a_2 entity);

    void onBannerAutoRefreshFail(n adError);
}
