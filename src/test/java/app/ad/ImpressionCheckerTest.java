/*
 * Drives ImpressionChecker on a Robolectric activity whose main looper is paused. Each test
 * advances time by hand and checks the listener calls recorded in order in events. The tests trace
 * when the checker reports a visible percent or hidden, and when the impression fires once the ad
 * stays at least half visible for the check time.
 */
package app.ad;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImpressionCheckerTest {
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private FrameLayout slot;
    private View ad;
    private ImpressionChecker checker;

    /**
     * A 200x100 ad at the top of a 200x200 slot, checked with a 3 s check time; the first check
     * waits 1 s. Robolectric draws no frames, so no scroll change reaches the checker's scroll
     * listener: the tests call scheduleCheck, as that listener does.
     */
    @Before
    public void showTheAdAndStartChecking() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        slot = new FrameLayout(activity);
        ad = new View(activity);
        slot.addView(ad, new FrameLayout.LayoutParams(200, 100));
        activity.setContentView(slot, new ViewGroup.LayoutParams(200, 200));
        // Runs the pending layout so the ad has its 200x100 bounds before checking starts.
        idleFor(0);
        checker = new ImpressionChecker(activity);
        checker.setImpressionCheckTime(3000);
        checker.setListener(new ImpressionChecker.ImpressionListener() {
            public void impression() { events.add("impression"); }
            public void onPercent(int percent) { events.add(percent + "%"); }
            public void onHidden() { events.add("hidden"); }
        });
        checker.start(ad);
        idleFor(1000);
    }

    @Test
    public void reportsThePercentThenTheImpressionOnceTheAdStaysVisibleForTheCheckTime() {
        // The impression comes 3000 ms after start, not 3000 ms after the 100% report: there is
        // none at 2999 ms, and it arrives at 3000 ms.
        assertEquals(asList("100%"), events);
        idleFor(1999);
        assertEquals(asList("100%"), events);
        idleFor(1);
        assertEquals(asList("100%", "impression"), events);
    }

    @Test
    public void reportsHiddenWhenTheAdIsHiddenOrTheAppIsInTheBackgroundAndNoImpressionThen() {
        ad.setVisibility(View.INVISIBLE);
        checker.scheduleCheck();
        ad.setVisibility(View.VISIBLE);
        // Marking this process cached makes the app count as not in the foreground, so the next
        // check reports hidden although the ad is visible again.
        RunningAppProcessInfo app = new RunningAppProcessInfo("app", Process.myPid(), null);
        app.importance = RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(activity.getSystemService(ActivityManager.class)).setProcesses(asList(app));
        checker.scheduleCheck();
        idleFor(3000);
        assertEquals(asList("100%", "hidden", "hidden"), events);
    }

    @Test
    public void noImpressionWhenTheAdFallsBelowHalfBeforeTheCheckTime() {
        idleFor(1000);
        // A negative scroll moves the content down 160 px. The ad then spans 160 to 260 in a 200
        // px slot, so 40 of its 100 px show: 40%.
        slot.scrollTo(0, -160);
        checker.scheduleCheck();
        // The ad was fully visible for 2000 ms before the drop, and the following 3000 ms at 40%
        // bring no impression.
        idleFor(3000);
        assertEquals(asList("100%", "40%"), events);
    }

    @Test
    public void backAboveHalfWaitsTheWholeCheckTimeAndTheSamePercentAfterTheImpressionCountsNothing() {
        slot.scrollTo(0, -160);
        checker.scheduleCheck();
        // Back to 100% at once. The 3000 ms count restarts from here, so 2999 ms later there is
        // still no impression.
        slot.scrollTo(0, 0);
        checker.scheduleCheck();
        idleFor(2999);
        assertEquals(asList("100%", "40%", "100%"), events);
        idleFor(1);
        // A check at the same 100% after the impression adds no percent event and no second
        // impression.
        checker.scheduleCheck();
        idleFor(3000);
        assertEquals(asList("100%", "40%", "100%", "impression"), events);
    }

    private static void idleFor(long millis) {
        // Moves the paused main looper's clock forward and runs every task that falls due within
        // that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
