/*
 * Fallback core proxy operations. agreement, returnHome and unityStarted do nothing. The
 * deprecated notch query reads the display cutout's safe insets from the Unity player's current
 * activity.
 */
package app.proxy.defaults;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import com.ew.unity.android.ShareRectI;
import com.ew.unity.android.proxy.CoreProxy;
import com.unity3d.player.UnityPlayer;

public final class CoreProxyDefaults {

    @AnyThread
    public static void agreement(@SuppressWarnings("unused") CoreProxy proxy,
                                 @SuppressWarnings("unused") Activity act, int csMark, String resultCode) {
    }

    @AnyThread
    public static void returnHome(@SuppressWarnings("unused") CoreProxy proxy,
                                  @SuppressWarnings("unused") Activity act, int clearTop, long flags) {
    }

	@Deprecated
    @AnyThread
    @NonNull
    public static ShareRectI getNotchScreenOffset(@SuppressWarnings("unused") CoreProxy proxy,
												  @SuppressWarnings("unused") Activity act, int csMark, int screenDirection) {
		// Display cutouts exist only from API 28, so earlier versions get a default rect.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
			return new ShareRectI();
		}

		// Reads UnityPlayer.currentActivity rather than the act argument, and csMark and
		// screenDirection are never used.
		Activity currentActivity = UnityPlayer.currentActivity;
		if (currentActivity == null || currentActivity.isFinishing()) {
			return new ShareRectI();
		}
		try {
			WindowInsets windowInsets = currentActivity.getWindow().getDecorView().getRootWindowInsets();
			// Root insets are null until the decor view is attached to a window.
			if (windowInsets == null) {
				return new ShareRectI();
			}
			DisplayCutout cutout = windowInsets.getDisplayCutout();
			if (cutout == null) {
				return new ShareRectI();
			}
			// Passes the cutout's safe insets in pixels in left, top, right, bottom order. For
			// example, an 80 px notch at the top in portrait gives (0, 80, 0, 0).
			return new ShareRectI(cutout.getSafeInsetLeft(), cutout.getSafeInsetTop(), cutout.getSafeInsetRight(), cutout.getSafeInsetBottom());
		} catch (Exception e) {
			// Any failure is logged and turned into a default rect, so the caller always gets a
			// non-null result.
			e.printStackTrace();
			return new ShareRectI();
		}
	}

	public static void unityStarted(@SuppressWarnings("unused") CoreProxy proxy, @SuppressWarnings("unused") Activity act) {
	}

}
