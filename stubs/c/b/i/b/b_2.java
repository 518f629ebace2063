// Stand-in for the TopOn SDK's splash listener (shrunk name).
package c.b.i.b;

import c.b.d.c.a_2;
import c.b.d.c.n;

public interface b_2 {
    void onAdLoaded();

    void onNoAdError(n adError);

    void onAdShow(a_2 info);

    void onAdClick(a_2 info);

    void onAdDismiss(a_2 info, f_2 middleInfo);
}
