package app.unity.player.event;

/**
 * A back request handed to UnityFragment.goBack.
 */
public class BackEvent {
}
