// Stand-in for the attribution SDK's prefetch step: nothing to fetch here, so it only logs.
package shared.attribution.sdk.prefetch;

import android.util.Log;

public final class Prefetch {
    private Prefetch() {
    }

    public static void start() {
        Log.i("Prefetch", "start");
    }
}
