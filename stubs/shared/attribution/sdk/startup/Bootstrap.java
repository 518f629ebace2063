// Stand-in for the attribution SDK's startup step: nothing to start here, so it only logs.
package shared.attribution.sdk.startup;

import android.util.Log;

public final class Bootstrap {
    private Bootstrap() {
    }

    public static void start() {
        Log.i("Bootstrap", "start");
    }
}
