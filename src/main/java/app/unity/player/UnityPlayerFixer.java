/*
 * Declares one no-argument hook, fixUnityPlayer, for implementers to supply.
 */
package app.unity.player;

public interface UnityPlayerFixer {

    void fixUnityPlayer();
}
