// Stand-in for Google Play games services' leaderboards (its server can't be had here): keeps, for
// the life of the process, each account's best (highest) score per board. The viewer Intents carry
// what the viewer would show: ACTION_SHOW_LEADERBOARD with EXTRA_LEADERBOARD_ID and, once a score
// is in, EXTRA_SCORE (long); ACTION_SHOW_ALL_LEADERBOARDS with EXTRA_SCORES, a Bundle of each
// board's best score (long) under the board's id.
package com.google.android.gms.games;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class LeaderboardsClient {
    public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
    public static final String ACTION_SHOW_ALL_LEADERBOARDS = "com.google.android.gms.games.SHOW_ALL_LEADERBOARDS";
    public static final String EXTRA_LEADERBOARD_ID = "leaderboard_id";
    public static final String EXTRA_SCORE = "score";
    public static final String EXTRA_SCORES = "scores";

    /** Best scores by account id, then by board id. */
    private static final Map<String, Map<String, Long>> sBestScores = new HashMap<>();

    private final String mAccountId;

    LeaderboardsClient(String accountId) {
        mAccountId = accountId;
    }

    private Map<String, Long> bestScores() {
        return sBestScores.computeIfAbsent(mAccountId, id -> new HashMap<>());
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        Bundle scores = new Bundle();
        synchronized (sBestScores) {
            for (Map.Entry<String, Long> entry : bestScores().entrySet()) {
                scores.putLong(entry.getKey(), entry.getValue());
            }
        }
        return Tasks.forResult(new Intent(ACTION_SHOW_ALL_LEADERBOARDS).putExtra(EXTRA_SCORES, scores));
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        Intent intent = new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
        synchronized (sBestScores) {
            Long best = bestScores().get(leaderboardId);
            if (best != null) {
                intent.putExtra(EXTRA_SCORE, best.longValue());
            }
        }
        return Tasks.forResult(intent);
    }

    public Task<Void> submitScoreImmediate(String leaderboardId, long score) {
        synchronized (sBestScores) {
            bestScores().merge(leaderboardId, score, Math::max);
        }
        return Tasks.forResult(null);
    }
}
