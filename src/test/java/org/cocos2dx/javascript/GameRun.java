package org.cocos2dx.javascript;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import com.zensatia.snackio.bridge.Cocos2dxBridge;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.stream.Collectors;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/**
 * Runs AppActivity under Robolectric as the game does: the script's calls are made on the game
 * thread while the test thread, Robolectric's UI thread, keeps the main looper going, and the
 * script's answers are read from the lines the engine stand-in logs.
 */
public final class GameRun {
    private GameRun() {
    }

    /** Creates, starts and resumes the activity. */
    public static AppActivity start() {
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /** Runs the call on the game thread and returns its result, idling the UI thread meanwhile. */
    public static <T> T onGameThread(Callable<T> call) {
        FutureTask<T> task = new FutureTask<>(call);
        Cocos2dxBridge.activity.runOnGLThread(task);
        long end = System.currentTimeMillis() + 10_000;
        while (!task.isDone()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the game thread did not finish");
            }
            shadowOf(getMainLooper()).idle();
            Thread.yield();
        }
        shadowOf(getMainLooper()).idle();
        try {
            return task.get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static void onGameThread(Runnable call) {
        onGameThread(() -> {
            call.run();
            return null;
        });
    }

    /** The script lines so far, once neither thread has anything left to do. */
    public static List<String> scriptLines() {
        int count;
        do {
            shadowOf(getMainLooper()).idle();
            count = ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge").size();
            // Two rounds: what one round's UI work hands back to the game thread runs in the next.
            onGameThread(() -> { });
            onGameThread(() -> { });
        } while (count != ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge").size());
        return ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge").stream()
                .map(item -> item.msg).collect(Collectors.toList());
    }
}
