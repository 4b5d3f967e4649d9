/*
 * Static entry points for the script side that forward to the GamePlayer singleton, so
 * GamePlayer.init must have run before any call. Calls that start sign-in or leaderboard
 * activities are posted to the UI thread and sign-out goes to the GL thread. The rest run on the
 * calling thread, and results come back later through the callback IDs.
 */
package com.zensatia.snackio.bridge;

import com.zensatia.snackio.game.GamePlayer;

public class GamePlayerBridge {
    /**
     * Returns null when signed out or when the field is not among the cached player fields.
     */
    public static String getAccountField(String field) {
        return GamePlayer.getInstance().getAccountField(field);
    }

    public static void getGameDataNames(String callbackId) {
        GamePlayer.getInstance().getGameDataNames(callbackId);
    }

    public static boolean isSignedIn() {
        return GamePlayer.getInstance().isSignedIn();
    }

    public static void loadGameData(String callbackId, String fileName) {
        GamePlayer.getInstance().loadGameData(callbackId, fileName);
    }

    /**
     * Gives no callback, and content unchanged since the last commit for that file is skipped.
     */
    public static void saveGameData(String fileName, String content) {
        GamePlayer.getInstance().saveGameData(fileName, content);
    }

    public static void showAllLeaderboards() {
        Cocos2dxBridge.activity.runOnUiThread(() -> GamePlayer.getInstance().showAllLeaderboards());
    }

    public static void showLeaderboard(String leaderboardId) {
        Cocos2dxBridge.activity.runOnUiThread(() -> GamePlayer.getInstance().showLeaderboard(leaderboardId));
    }

    public static void signIn(String callbackId) {
        Cocos2dxBridge.activity.runOnUiThread(() -> GamePlayer.getInstance().signIn(callbackId));
    }

    public static void signOut(String callbackId) {
        Cocos2dxBridge.activity.runOnGLThread(() -> GamePlayer.getInstance().signOut(callbackId));
    }

    public static void submitScore(String leaderboardId, int score) {
        GamePlayer.getInstance().submitScore(leaderboardId, score);
    }
}
