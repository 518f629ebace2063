/*
 * Sends a StartGame message to a fixed Unity game object, packing the two ids and any parameters
 * into one '#'-separated string.
 */
package app.unity.player;

import com.unity3d.player.UnityPlayer;

public final class GameStarter {

    private static final String GAME_OBJECT = "_EW_GE_", START_GAME_METHOD = "StartGame";

    public static void startGame(long entityId, long dataId) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, START_GAME_METHOD, entityId + "#" + dataId);
    }

    public static void startGameWithParam(long entityId, long dataId, String params) {
        if (params == null) {
            startGame(entityId, dataId);
            return;
        }

        // For entityId 3, dataId 7 and params "x", the message is "3#7#x", while a null params
        // sends just "3#7".
        UnityPlayer.UnitySendMessage(GAME_OBJECT, START_GAME_METHOD, entityId + "#" + dataId + "#" + params);
    }
}
