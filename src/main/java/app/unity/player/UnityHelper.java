/*
 * Creates the app's Unity player view with a fixed view id, and forwards application startup to
 * the Unity agent loader. The enabled flag starts as true.
 */
package app.unity.player;

import android.app.Application;

import androidx.annotation.NonNull;

import com.ew.unity.android.EwUnityPlayer;
import com.ew.unity.android.UnityAgentLoader;
import com.cyroren.unity.R;
import com.cyroren.unity.UnityActivity;
import com.unity3d.player.UnityPlayer;

public final class UnityHelper {

	public static boolean enabled;

	static {
		enabled = true;
	}

	@NonNull
	public static UnityPlayer createPlayer(@NonNull final UnityActivity act) {
		final EwUnityPlayer player = new EwUnityPlayer(act, act);
		// Giving the view a fixed id lets it be looked up again in the activity's view hierarchy.
		player.setId(R.id.unity_id);
		return player;
	}

	public static void initAgent(@NonNull Application app) {
		UnityAgentLoader.onCreate(app);
	}
}
