/*
 * Tests GamePlayerBridge with the Google sign-in and games clients: sign-in through an activity
 * result, account fields, sign-out, saved games and leaderboards. The @Before step starts the app
 * and signs out any held account, so every test begins signed out. Script answers are read from
 * GameRun.scriptLines() in the order they are sent, and several checks pick them by index.
 */
package com.zensatia.snackio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.zensatia.snackio.bridge.GamePlayerBridge;

import java.util.Arrays;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.GameRun;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class GamePlayerTest {
    private AppActivity activity;

    @Before
    public void start() {
        activity = GameRun.start();
        // Without this sign-out, an account kept from an earlier sign-in would make signIn silent,
        // as signInLaterIsSilent shows.
        GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).signOut();
    }

    /** The script asks to sign in; the sign-in screen answers with the account, or is cancelled when it is null. */
    private void signInOnScreen(String reqId, String accountId) {
        GameRun.onGameThread(() -> GamePlayerBridge.signIn(reqId));
        IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        // signIn must start the sign-in screen for a result, with request code 40000.
        assertEquals(GoogleSignInClient.ACTION_SIGN_IN, screen.intent.getAction());
        assertEquals(40000, screen.requestCode);
        Intent answer = accountId == null ? null : new Intent()
                .putExtra(GoogleSignInClient.EXTRA_ACCOUNT_ID, accountId).putExtra(GoogleSignInClient.EXTRA_DISPLAY_NAME, "Ann");
        // The answer is fed back as an activity result: OK with the account id and the display
        // name "Ann", or CANCELED with no data.
        shadowOf(activity).receiveResult(screen.intent, accountId == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, answer);
        // Idling the main looper lets the result reach the bridge, and its answer reach the
        // script, before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean signedIn() {
        return GameRun.onGameThread(() -> GamePlayerBridge.isSignedIn());
    }

    private static String loaded(String fileName) {
        GameRun.onGameThread(() -> GamePlayerBridge.loadGameData("l", fileName));
        List<String> lines = GameRun.scriptLines();
        // The load answer is the newest script line.
        return lines.get(lines.size() - 1);
    }

    private static String loadedLine(String fileName, String json) {
        // json is the content as sent, or null when nothing is sent back.
        return "W.GamePlayer.__onLoadGameData(\"l\", \"" + fileName + "\", " + json + ")";
    }

    @Test
    public void signInThroughTheScreenAnswersTrueAndACancelledScreenFalse() {
        // A cancelled screen answers false and leaves the player signed out; the next sign-in with
        // an account answers true.
        signInOnScreen("a", null);
        assertFalse(signedIn());
        signInOnScreen("b", "p1");
        assertTrue(signedIn());
        assertEquals(Arrays.asList("W.GamePlayer.__onSignIn(\"a\", false)", "W.GamePlayer.__onSignIn(\"b\", true)"),
                GameRun.scriptLines());
    }

    @Test
    public void signInLaterIsSilent() {
        signInOnScreen("a", "p1");
        activity = GameRun.start();
        // On a new start while the account is still held, signIn opens no screen and answers true
        // at index 1, after the first answer.
        GameRun.onGameThread(() -> GamePlayerBridge.signIn("b"));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertTrue(signedIn());
        assertEquals("W.GamePlayer.__onSignIn(\"b\", true)", GameRun.scriptLines().get(1));
    }

    @Test
    public void accountFieldsWhileSignedInThenSignOutClearsThem() {
        signInOnScreen("a", "p1");
        // display_name and name both give the display name, player_id gives the account id, and an
        // unknown field gives the empty string.
        assertEquals(Arrays.asList("Ann", "Ann", "p1", ""), GameRun.onGameThread(() -> Arrays.asList(
                GamePlayerBridge.getAccountField("display_name"), GamePlayerBridge.getAccountField("name"),
                GamePlayerBridge.getAccountField("player_id"), GamePlayerBridge.getAccountField("title"))));
        GameRun.onGameThread(() -> GamePlayerBridge.signOut("o"));
        assertEquals("W.GamePlayer.__onSignOut(\"o\", true)", GameRun.scriptLines().get(1));
        assertFalse(signedIn());
        // After sign-out, fields are null and the sign-in client holds no last account.
        assertNull(GameRun.onGameThread(() -> GamePlayerBridge.getAccountField("display_name")));
        assertNull(GoogleSignIn.getLastSignedInAccount(activity));
    }

    @Test
    public void savedGamesRoundTripAndListWhileSignedInOnly() {
        // Signed out, a load answers null and the names request answers an empty list.
        assertEquals(loadedLine("s1", "null"), loaded("s1"));
        GameRun.onGameThread(() -> GamePlayerBridge.getGameDataNames("n"));
        signInOnScreen("a", "saves");
        GameRun.onGameThread(() -> {
            GamePlayerBridge.saveGameData("s1", "{ \"level\" : 3, \"items\" : [ \"a\", \"b\" ] }");
            GamePlayerBridge.saveGameData("s2", "hello");
        });
        // The saved JSON comes back compact, with its spaces removed.
        assertEquals(loadedLine("s1", "{\"level\":3,\"items\":[\"a\",\"b\"]}"), loaded("s1"));
        // Loading closes the saved game, so it opens again.
        assertEquals(loadedLine("s1", "{\"level\":3,\"items\":[\"a\",\"b\"]}"), loaded("s1"));
        // "hello" has no { or [, so s2 loads as null; s3 was never saved yet appears in the list
        // after its load.
        assertEquals(loadedLine("s2", "null"), loaded("s2"));
        assertEquals(loadedLine("s3", "null"), loaded("s3"));
        GameRun.onGameThread(() -> GamePlayerBridge.getGameDataNames("n"));
        // Index 1 is the names answer sent before sign-in. Index 7 is the one after it, following
        // the sign-in answer at 2 and the four loads at 3 to 6.
        assertEquals("W.GamePlayer.__onGameDataNames(\"n\", [])", GameRun.scriptLines().get(1));
        assertEquals("W.GamePlayer.__onGameDataNames(\"n\", [\"s1\",\"s2\",\"s3\"])", GameRun.scriptLines().get(7));
    }

    @Test
    public void loadedContentIsSentAsCompactJsonOrNull() {
        signInOnScreen("a", "json");
        // Content without "{" or "[" (even valid JSON), malformed JSON, and JSON made compact with its escapes kept.
        String[][] cases = {{"j0", "7", "null"}, {"j1", "{broken", "null"},
                {"j2", "[1, {\"s\" : \"say \\\"hi\\\"\"}]", "[1,{\"s\":\"say \\\"hi\\\"\"}]"}};
        for (String[] c : cases) {
            // Each case is saved and then loaded at once, so the load answer reflects that case's
            // content.
            GameRun.onGameThread(() -> GamePlayerBridge.saveGameData(c[0], c[1]));
            assertEquals(loadedLine(c[0], c[2]), loaded(c[0]));
        }
    }

    @Test
    public void savingTheSameContentAgainIsSkippedPerFile() {
        signInOnScreen("a", "skip");
        GameRun.onGameThread(() -> GamePlayerBridge.saveGameData("f1", "[1]"));
        SnapshotsClient store = Games.getSnapshotsClient(activity, GoogleSignIn.getLastSignedInAccount(activity));
        // Writing [2] to f1 directly through the snapshots client changes the file without the
        // bridge.
        Snapshot snapshot = store.open("f1", false, 3).getResult().getData();
        snapshot.getSnapshotContents().writeBytes("[2]".getBytes());
        store.commitAndClose(snapshot, null);
        GameRun.onGameThread(() -> {
            // Saving [1] to f1 again matches the last content the bridge saved there, so it is
            // skipped and f1 still loads [2]. f2 has no earlier save and gets [1].
            GamePlayerBridge.saveGameData("f1", "[1]");
            GamePlayerBridge.saveGameData("f2", "[1]");
        });
        assertEquals(loadedLine("f1", "[2]"), loaded("f1"));
        assertEquals(loadedLine("f2", "[1]"), loaded("f2"));
        // A different content is written even to a file whose last save was skipped.
        GameRun.onGameThread(() -> GamePlayerBridge.saveGameData("f1", "[3]"));
        assertEquals(loadedLine("f1", "[3]"), loaded("f1"));
    }

    @Test
    public void leaderboardsShowTheirScreensWhileSignedInOnly() {
        GameRun.onGameThread(() -> {
            GamePlayerBridge.submitScore("board", 9);
            GamePlayerBridge.showLeaderboard("board");
            GamePlayerBridge.showAllLeaderboards();
        });
        // Signed out, neither the score nor either leaderboard call starts a screen.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        signInOnScreen("a", "scores");
        GameRun.onGameThread(() -> {
            GamePlayerBridge.submitScore("board", 7);
            GamePlayerBridge.showLeaderboard("board");
        });
        IntentForResult board = shadowOf(activity).getNextStartedActivityForResult();
        // Signed in, the leaderboard screen uses request code 40001 and carries the board id and
        // the score 7 submitted just before.
        assertEquals(40001, board.requestCode);
        assertEquals(LeaderboardsClient.ACTION_SHOW_LEADERBOARD, board.intent.getAction());
        assertEquals("board", board.intent.getStringExtra("leaderboard_id"));
        assertEquals(7, board.intent.getLongExtra("score", 0));
        GameRun.onGameThread(() -> GamePlayerBridge.showAllLeaderboards());
        IntentForResult all = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(40001, all.requestCode);
        assertEquals(LeaderboardsClient.ACTION_SHOW_ALL_LEADERBOARDS, all.intent.getAction());
        // The all-leaderboards screen carries the scores as a bundle keyed by board id.
        assertEquals(7, all.intent.getBundleExtra("scores").getLong("board"));
        // Closing the leaderboard screen answers nothing and keeps the player signed in.
        shadowOf(activity).receiveResult(all.intent, Activity.RESULT_CANCELED, null);
        // Only the sign-in answer is in the script lines.
        assertEquals(1, GameRun.scriptLines().size());
        assertTrue(signedIn());
    }

    @Test
    public void aCancelledScreenKeepsTheAccountThePlayerHolds() {
        signInOnScreen("a", "p1");
        // Only the sign-in client is signed out here; the bridge still holds the account p1.
        GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).signOut();
        signInOnScreen("b", null);
        assertTrue(signedIn());
        // A cancelled screen then answers true, because the account the player holds is kept.
        assertEquals("W.GamePlayer.__onSignIn(\"b\", true)", GameRun.scriptLines().get(1));
    }
}
