/*
 * Lets a listener decide, per activity, whether Unity should pause or resume.
 */
package app.unity.player;

import com.cyroren.unity.UnityActivity;

public interface UnityLifecycleListener {

    boolean needUnityPause(UnityActivity activity);

    boolean needUnityResume(UnityActivity activity);
}
