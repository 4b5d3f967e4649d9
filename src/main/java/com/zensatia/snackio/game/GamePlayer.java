/*
 * Connects Google Sign-In and Play Games services to the script side through one instance created
 * by init. signIn first tries a silent sign-in and otherwise starts the sign-in activity, whose
 * result the activity must pass to onActivityResult. Either way, a signed-in account leads to
 * loading the current player, caching its fields and reporting success with the caller's request
 * ID. Saved games are read and written as snapshots named by file, with the last committed content
 * per file used to skip repeated saves, and leaderboards use the same account. Results go back
 * through evaluateJavascript calls to W.GamePlayer handlers.
 */
package com.zensatia.snackio.game;

import android.content.Intent;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataBuffer;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zensatia.snackio.bridge.Cocos2dxBridge;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.cocos2dx.javascript.AppActivity;

public class GamePlayer {
    private static final String TAG = "GamePlayer";
    /**
     * Request code for the sign-in screen; onActivityResult acts only on this code.
     */
    private static final int REQUEST_SIGN_IN = 40000;
    /**
     * Both leaderboard screens use this code, and their results are not handled.
     */
    private static final int REQUEST_LEADERBOARD = 40001;

    /**
     * Null until init runs; getInstance returns it as it is.
     */
    private static GamePlayer instance = null;

    private final AppActivity mContext;
    /**
     * Non-null means signed in; set by silent sign-in or by the sign-in activity, and cleared only
     * by a successful sign-out.
     */
    private GoogleSignInAccount mAccount;
    /**
     * Filled from the current player after sign-in; entries remain after sign-out, but
     * getAccountField checks isSignedIn before reading.
     */
    private final HashMap<String, String> mPlayerField = new HashMap<>();
    /**
     * Carries the request ID across the sign-in activity round trip until onActivityResult answers
     * it.
     */
    private String mSignInReqId;
    /**
     * Last committed content per file name, used to skip saves whose content has not changed.
     */
    private final HashMap<String, String> mLastSavedData = new HashMap<>();

    /**
     * "name" and "display_name" hold the same value, and a null title is stored as an empty
     * string.
     */
    private void cachePlayerFields(Player player) {
        mPlayerField.put("display_name", player.getDisplayName());
        mPlayerField.put("name", player.getDisplayName());
        mPlayerField.put("player_id", player.getPlayerId());
        mPlayerField.put("title", player.getTitle() != null ? player.getTitle() : "");
    }

    /**
     * True means the content needs saving, either because the file was never committed or because
     * the content differs; saving "{\"a\":1}" twice gives true, then false once the first commit
     * is recorded.
     */
    private boolean checkSavedData(String fileName, String content) {
        String lastSaved = mLastSavedData.get(fileName);
        return lastSaved == null || lastSaved.equals(content) == false;
    }

    /**
     * Text with neither "{" nor "[" is rejected, so "42" or "" becomes null; valid JSON is
     * re-serialised compactly, e.g. "{ \"a\" : 1 }" becomes {"a":1}. Unparseable text also becomes
     * null, which String.format prints as the script literal null.
     */
    private void dispatchGameDataEvent(String reqId, String fileName, String content) {
        // Validate.
        boolean regularJson = true;
        if (content != null) {
            if (content.indexOf("{") < 0 && content.indexOf("[") < 0) {
                regularJson = false;
            }
        }

        // Resolve content.
        String resolvedContent = null;
        if (regularJson && content != null) {
            try {
                Gson gson = new Gson();
                JsonElement element = gson.fromJson(content, JsonElement.class);
                if (element != null) {
                    resolvedContent = gson.toJson(element);
                }
            } catch (JsonParseException e) {
                resolvedContent = null;
            }
        }

        Cocos2dxBridge.evaluateJavascript(String.format("W.GamePlayer.__onLoadGameData(\"%s\", \"%s\", %s)", reqId, fileName, resolvedContent));
    }

    private void dispatchGameDataNamesEvent(String reqId, ArrayList<String> fileNames) {
        // A null list becomes "[]", so the script receives an array in this case too.
        String names = new Gson().toJson(fileNames != null ? fileNames : new ArrayList<String>());

        Cocos2dxBridge.evaluateJavascript(String.format("W.GamePlayer.__onGameDataNames(\"%s\", %s)", reqId, names));
    }

    private void dispatchSignInEvent(String reqId, boolean success) {
        Cocos2dxBridge.evaluateJavascript(String.format("W.GamePlayer.__onSignIn(\"%s\", %b)", reqId, success));
    }

    private void dispatchSignOutEvent(String reqId, boolean success) {
        Cocos2dxBridge.evaluateJavascript(String.format("W.GamePlayer.__onSignOut(\"%s\", %b)", reqId, success));
    }

    /**
     * Collects each snapshot's unique name and releases the buffer after iterating; a failed task
     * or a missing buffer reports an empty array.
     */
    private void onGameDataNamesLoaded(String reqId, Task<AnnotatedData<SnapshotMetadataBuffer>> task) {
        if (task.isSuccessful()) {
            SnapshotMetadataBuffer buffer = task.getResult().get();
            if (buffer != null) {
                Iterator<SnapshotMetadata> iterator = buffer.iterator();
                ArrayList<String> names = new ArrayList<>();

                while (iterator.hasNext()) {
                    SnapshotMetadata metadata = iterator.next();

                    names.add(metadata.getUniqueName());
                }
                buffer.release();

                dispatchGameDataNamesEvent(reqId, names);
            } else {
                dispatchGameDataNamesEvent(reqId, null);
            }
        } else {
            dispatchGameDataNamesEvent(reqId, null);
        }
    }

    /**
     * A failed task or a missing snapshot reports null. A read error leaves content as "", which
     * dispatchGameDataEvent also turns into null. A snapshot that was read is discarded and closed
     * by the client that opened it.
     */
    private void onGameDataLoaded(String reqId, String fileName, SnapshotsClient snapshotsClient, Task<SnapshotsClient.DataOrConflict<Snapshot>> task) {
        if (task.isSuccessful()) {
            SnapshotsClient.DataOrConflict<Snapshot> data = task.getResult();
            if (data != null) {
                Snapshot snapshot = data.getData();
                if (snapshot != null) {
                    String content = "";
                    try {
                        content = new String(snapshot.getSnapshotContents().readFully(), "UTF-8");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Discarding closes the snapshot without writing, so loading never changes it.
                    snapshotsClient.discardAndClose(snapshot);

                    dispatchGameDataEvent(reqId, fileName, content);
                } else {
                    dispatchGameDataEvent(reqId, fileName, null);
                }
            } else {
                dispatchGameDataEvent(reqId, fileName, null);
            }
        } else {
            dispatchGameDataEvent(reqId, fileName, null);
        }
    }

    private void onGameDataSaved(String fileName, String content, SnapshotsClient snapshotsClient, Task<SnapshotsClient.DataOrConflict<Snapshot>> task) {
        // Checks whether to save the data.
        // This callback can be invoked after checkSavedData(filename, content) returns true.
        // For an instance, when invoking the save operation continuously,
        // this callback can be fired later with stale data.
        if (checkSavedData(fileName, content) == false) {
            if (task.isSuccessful() && task.getResult() != null && task.getResult().getData() != null) {
                snapshotsClient.discardAndClose(task.getResult().getData());
            }
            return;
        }

        if (task.isSuccessful()) {
            SnapshotsClient.DataOrConflict<Snapshot> data = task.getResult();
            if (data != null) {
                if (data.isConflict()) {
                    Snapshot snapshot = data.getConflict().getConflictingSnapshot();
                    if (snapshot != null) {
                        // On a conflict the new content is written into the conflicting snapshot
                        // and used as the resolution, so the local save wins.
                        snapshot.getSnapshotContents().writeBytes(content.getBytes());

                        snapshotsClient.resolveConflict(data.getConflict().getConflictId(), snapshot);
                    }
                } else {
                    Snapshot snapshot = data.getData();
                    if (snapshot != null) {
                        snapshot.getSnapshotContents().writeBytes(content.getBytes());

                        // Metadata is copied unchanged from the snapshot; only the contents are
                        // new.
                        snapshotsClient.commitAndClose(snapshot, new SnapshotMetadataChange.Builder().fromMetadata(snapshot.getMetadata()).build());
                    }
                }

                // Recorded whenever the task returned data, even if no snapshot was written, so
                // the same content is not retried.
                mLastSavedData.put(fileName, content);
            }
        }
    }

    /**
     * Loads the current player; a successful result is cached, and completion reports sign-in
     * success whether or not the player loaded, since mAccount is already set.
     */
    private void getPlayerField(final String reqId, GoogleSignInAccount account) {
        Task<Player> task = Games.getPlayersClient(mContext, account).getCurrentPlayer();

        task.addOnSuccessListener(this::cachePlayerFields)
                .addOnCompleteListener(task1 -> onPlayerFieldsLoaded(reqId, task1));
    }

    private void onPlayerFieldsLoaded(String reqId, Task<Player> task) {
        dispatchSignInEvent(reqId, true);
    }

    /**
     * A failed sign-out leaves mAccount set, so the player still counts as signed in.
     */
    private void onSignOutResult(String reqId, Task<Void> task) {
        if (task.isSuccessful()) {
            // Reset signing state.
            mAccount = null;

            dispatchSignOutEvent(reqId, true);
        } else {
            dispatchSignOutEvent(reqId, false);
        }
    }

    /**
     * If silent sign-in fails, the interactive screen is shown with the same client and request
     * ID.
     */
    private void onSilentSignInResult(final String reqId, final GoogleSignInClient googleSignInClient, Task<GoogleSignInAccount> task) {
        if (task.isSuccessful()) {
            mAccount = task.getResult();

            getPlayerField(reqId, mAccount);
        } else {
            requestSignIn(reqId, googleSignInClient);
        }
    }

    /**
     * Any throwable from building the intent is caught and reported as a failed sign-in, so the
     * script still gets an answer.
     */
    private void requestSignIn(final String reqId, GoogleSignInClient googleSignInClient) {
        Intent intent = null;

        try {
            intent = googleSignInClient.getSignInIntent();
        } catch (Throwable t) {
            t.printStackTrace();
        }

        if (intent != null) {
            // Stored before the activity starts, because the outcome arrives later in
            // onActivityResult.
            mSignInReqId = reqId;

            mContext.startActivityForResult(intent, REQUEST_SIGN_IN);
        } else {
            dispatchSignInEvent(reqId, false);
        }
    }

    private void startAllLeaderboardsActivity(Intent intent) {
        mContext.startActivityForResult(intent, REQUEST_LEADERBOARD);
    }

    private void startLeaderboardActivity(Intent intent) {
        mContext.startActivityForResult(intent, REQUEST_LEADERBOARD);
    }

    private GamePlayer(AppActivity context) {
        mContext = context;
    }

    /**
     * Gets a field from the signed-in account.
     *
     * @param field The field to get.
     * @return The value of the field.
     */
    public String getAccountField(String field) {
        if (isSignedIn() == false) {
            return null;
        }

        return mPlayerField.get(field);
    }

    public static GamePlayer getInstance() {
        return instance;
    }

    /**
     * Gets list of unique names of the game data.
     *
     * @param reqId The request ID for callback.
     */
    public void getGameDataNames(String reqId) {
        if (isSignedIn() == false) {
            dispatchGameDataNamesEvent(reqId, null);
            return;
        }

        SnapshotsClient snapshotsClient = Games.getSnapshotsClient(mContext, mAccount);
        // Without a client this request returns with no callback dispatched.
        if (snapshotsClient == null) {
            return;
        }

        snapshotsClient.load(false).addOnCompleteListener(task -> onGameDataNamesLoaded(reqId, task));
    }

    /**
     * Indicates whether the player has signed in or not.
     *
     * @return The value to which true indicates signed in and false otherwise.
     */
    public boolean isSignedIn() {
        return mAccount != null;
    }

    /**
     * Loads the content of the file.
     *
     * @param reqId    The request ID for callback.
     * @param fileName The name of the file.
     */
    public void loadGameData(String reqId, String fileName) {
        if (isSignedIn() == false) {
            dispatchGameDataEvent(reqId, fileName, null);
            return;
        }

        SnapshotsClient snapshotsClient = Games.getSnapshotsClient(mContext, mAccount);
        if (snapshotsClient == null) {
            return;
        }

        // Passing true creates the snapshot when it is absent, so a new name yields empty content,
        // which dispatchGameDataEvent turns into null.
        snapshotsClient.open(fileName, true, 3).addOnCompleteListener(task -> onGameDataLoaded(reqId, fileName, snapshotsClient, task));
    }

    /**
     * Handles callback of OAuth view.
     *
     * @param requestCode    The request code.
     * @param resultCode     The result code.
     * @param data           The intent instance.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SIGN_IN) {
            // A failed result leaves mAccount as it was, so an account from an earlier sign-in
            // still takes the success path.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result != null && result.isSuccess()) {
                mAccount = result.getSignInAccount();
            }

            if (mAccount != null) {
                getPlayerField(mSignInReqId, mAccount);
            } else {
                dispatchSignInEvent(mSignInReqId, false);
            }

            // Cleared so that a later result is not matched to this request.
            mSignInReqId = null;
        }
    }

    /**
     * Saves the content of the file.
     *
     * @param fileName The name of the file.
     * @param content  The content of the file.
     */
    public void saveGameData(String fileName, String content) {
        // Returns without any callback when signed out, when the content is unchanged or when
        // there is no client.
        if (isSignedIn() == false) {
            return;
        }

        // The change check runs here and again in onGameDataSaved, because overlapping saves can
        // complete out of order.
        if (checkSavedData(fileName, content) == false) {
            return;
        }

        SnapshotsClient snapshotsClient = Games.getSnapshotsClient(mContext, mAccount);
        if (snapshotsClient == null) {
            return;
        }

        snapshotsClient.open(fileName, true, 3).addOnCompleteListener(task -> onGameDataSaved(fileName, content, snapshotsClient, task));
    }

    /**
     * Shows all leaderboards.
     */
    public void showAllLeaderboards() {
        if (isSignedIn() == false) {
            return;
        }

        Task<Intent> task = Games.getLeaderboardsClient(mContext, mAccount).getAllLeaderboardsIntent();

        // Only a successful intent opens the screen; failures pass silently.
        task.addOnSuccessListener(this::startAllLeaderboardsActivity);
    }

    /**
     * Shows the leaderboard.
     *
     * @param leaderboardId The identifier of the leaderboard.
     */
    public void showLeaderboard(String leaderboardId) {
        if (isSignedIn() == false) {
            return;
        }

        Task<Intent> task = Games.getLeaderboardsClient(mContext, mAccount).getLeaderboardIntent(leaderboardId);

        task.addOnSuccessListener(this::startLeaderboardActivity);
    }

    /**
     * Signs in the player.
     *
     * @param reqId The request ID for callback.
     */
    public void signIn(final String reqId) {
        // A previous account allows a silent attempt first; otherwise the interactive screen is
        // shown directly.
        GoogleSignInAccount googleSignInAccount = GoogleSignIn.getLastSignedInAccount(mContext);

        // Games sign-in with access to the app folder, where the saved games live.
        GoogleSignInOptions signInOptions = new GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                .requestScopes(Drive.SCOPE_APPFOLDER)
                .build();

        final GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(mContext, signInOptions);
        if (googleSignInAccount != null) {
            Task<GoogleSignInAccount> task = googleSignInClient.silentSignIn();

            // The listener is bound to the activity, so it is dropped if the activity stops before
            // the task completes.
            task.addOnCompleteListener(mContext, task1 -> onSilentSignInResult(reqId, googleSignInClient, task1));
        } else {
            requestSignIn(reqId, googleSignInClient);
        }
    }

    /**
     * Signs out the player.
     *
     * @param reqId The request ID for callback.
     */
    public void signOut(String reqId) {
        // Signs out with the default games options, not the app-folder options built in signIn.
        final GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(mContext, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
        Task<Void> task = googleSignInClient.signOut();

        task.addOnCompleteListener(mContext, task1 -> onSignOutResult(reqId, task1));
    }

    /**
     * Submits the score to the leaderboard.
     *
     * @param leaderboardId The identifier of the leaderboard.
     * @param score         The score to submit.
     */
    public void submitScore(String leaderboardId, int score) {
        if (isSignedIn() == false) {
            return;
        }

        LeaderboardsClient leaderboardsClient = Games.getLeaderboardsClient(mContext, mAccount);
        // Success needs no action, and failures are only printed.
        leaderboardsClient.submitScoreImmediate(leaderboardId, score).addOnSuccessListener(scoreSubmissionData -> {
        }).addOnFailureListener(Throwable::printStackTrace);
    }

    public static GamePlayer init(AppActivity context) {
        // Replaces any earlier instance, dropping its account and cached state; getInstance
        // returns null until this has run.
        instance = new GamePlayer(context);
        return instance;
    }
}
