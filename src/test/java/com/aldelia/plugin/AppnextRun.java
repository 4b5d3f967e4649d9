package com.aldelia.plugin;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Runs the plug-in as its host does under Robolectric: the ads answer on the main looper, the
 * plug-in's listeners on AldeLia's GL thread, and the host's results are read from the log.
 */
final class AppnextRun {
    private AppnextRun() {
    }

    /** Idles the main looper and the GL thread in turn until neither has anything left to do. */
    static void settle() throws InterruptedException {
        do {
            shadowOf(getMainLooper()).idle();
            CountDownLatch done = new CountDownLatch(1);
            AldeLia.runOnGLThread(done::countDown);
            assertTrue("the GL thread did not finish", done.await(10, TimeUnit.SECONDS));
        } while (!shadowOf(getMainLooper()).isIdle());
    }

    /** The lines logged under the tag so far. */
    static List<String> lines(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /** What the ad on screen reads: kind, placement id, settings and, for a reward, the rewards. */
    static String shown() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.text1)).getText().toString();
    }
}
