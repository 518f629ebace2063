package app.unity.player;

import com.unity3d.player.UnityPlayer;

public final class GameStarter {

    private static final String GE = "_EW_GE_", StartGame = "StartGame";

    /**
     * Sends "entityId#dataId", for example 5 and 7 give "5#7".
     */
    public static void startGame(long entityId, long dataId) {
        UnityPlayer.UnitySendMessage(GE, StartGame, entityId + "#" + dataId);
    }

    public static void startGameWithParam(long entityId, long dataId, String params) {
        // A null params falls back to the two-field form. With params "a" the message is "5#7#a".
        if (params == null) {
            startGame(entityId, dataId);
            return;
        }

        UnityPlayer.UnitySendMessage(GE, StartGame, entityId + "#" + dataId + "#" + params);
    }
}
