/*
 * Tests the script-facing ads bridge through GameRun. Each test starts the activity, runs
 * AdsBridge.init on the game thread, then checks the script calls collected by
 * GameRun.scriptLines(), the views placed in the game view and the placeholder dialogs. Each
 * full-screen zone reports its actions as W.AD.onAdAction(zone, "WMediation", state), and the
 * tests follow the state numbers in the order the bridge sends them.
 */
package com.zensatia.snackio.bridge;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Point;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zensatia.snackio.ads.AdManager;
import com.zensatia.snackio.ads.AdType;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.GameRun;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsBridgeTest {
    /**
     * Every test that runs init expects these two loaded lines first, interstitial before reward.
     */
    private static final String INTERSTITIAL_LOADED = "W.AD.onAdAction(\"interstitial\",\"WMediation\",0)";
    private static final String REWARD_LOADED = "W.AD.onAdAction(\"reward\",\"WMediation\",0)";

    /**
     * init runs on the game thread as the script would call it, and the first test shows both
     * loaded lines are present once onGameThread returns.
     */
    private static AppActivity startAndInit() {
        AppActivity activity = GameRun.start();
        GameRun.onGameThread(AdsBridge::init);
        return activity;
    }

    /**
     * For example, line("reward", 8) gives W.AD.onAdAction("reward","WMediation",8).
     */
    private static String line(String zone, int state) {
        return "W.AD.onAdAction(\"" + zone + "\",\"WMediation\"," + state + ")";
    }

    /** The full-screen placeholder's root: body at 0, "Close" at 1. */
    private static ViewGroup shownAd() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog's content view holds one root, whose children are read by index.
        return (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void initHandsSchedulesAndExtrasToTheLibraryAndStartsLoadingTheFullScreenAds() {
        startAndInit();
        assertEquals(asList(INTERSTITIAL_LOADED, REWARD_LOADED), GameRun.scriptLines());
        assertEquals("onAdLoaded platform: WAD", ShadowLog.getLogsForTag("WMediationInterstitial").get(0).msg);
        assertEquals("onAdLoaded platform: Admob", ShadowLog.getLogsForTag("WMediationRewarded").get(0).msg);
        // The interstitial is checked with isLoaded and the reward with isAvailable; both hold
        // right after init.
        assertTrue(GameRun.onGameThread(() -> AdsBridge.isLoaded("interstitial") && AdsBridge.isAvailable("reward")));
    }

    /** [leftMargin, topMargin, width, height] of the one view in the game view. */
    private static int[] placed(AppActivity activity, String placeholderText) {
        FrameLayout gameView = activity.getGameView();
        // Exactly one container must be in the game view, and its first child must show the
        // placeholder text.
        assertEquals(1, gameView.getChildCount());
        ViewGroup container = (ViewGroup) gameView.getChildAt(0);
        assertEquals(placeholderText, ((TextView) container.getChildAt(0)).getText().toString());
        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) container.getLayoutParams();
        return new int[] {p.leftMargin, p.topMargin, p.width, p.height};
    }

    @Test
    @Config(qualifiers = "w400dp-h600dp-xhdpi")
    public void bannersAreCentredOnTheScreenFractionAndScaledToTheRequestedShare() {
        // The screen is 800x1200 px; the banner is 640x100 px and the medium rectangle 600x500 px
        // before scaling. The placed view is centred on (left, top) and sized width x height.
        AppActivity activity = startAndInit();
        // Worked numbers: width 0.5 x 800 = 400 and height 0.25 x 1200 = 300, centred on (400,
        // 600), so left = 400 - 200 = 200 and top = 600 - 150 = 450.
        GameRun.onGameThread(() -> AdsBridge.show("banner", 0.5f, 0.5f, 0.5f, 0.25f));
        int[] banner = placed(activity, "WAD");
        assertArrayEquals(new int[] {200, 450, 400, 300}, banner);
        // Scaling the placed view leaves the size the manager reports at the banner's own 640x100.
        assertEquals(new Point(640, 100), AdManager.getInstance().getSize(AdType.TYPE_BANNER));

        GameRun.onGameThread(() -> AdsBridge.hide("banner"));
        // hide removes the banner's container from the game view.
        assertEquals(0, activity.getGameView().getChildCount());

        GameRun.onGameThread(() -> AdsBridge.show("medium_rectangle", 0.25f, 0.5f, 0.375f, 0.25f));
        // Worked numbers: width 0.375 x 800 = 300 centred on x = 200 gives left 50, and height
        // 0.25 x 1200 = 300 centred on y = 600 gives top 450.
        assertArrayEquals(new int[] {50, 450, 300, 300}, placed(activity, "WAD"));
        assertEquals(new Point(600, 500), AdManager.getInstance().getSize(AdType.TYPE_MEDIUM_RECTANGLE));

        GameRun.onGameThread(() -> {
            AdsBridge.hide("medium_rectangle");
            AdsBridge.show("banner", 0.5f, 0.5f, 0.5f, 0.25f);
        });
        // Hiding one zone and showing the banner again in one game-thread task places it exactly
        // as the first time.
        assertArrayEquals(banner, placed(activity, "WAD"));
    }

    @Test
    public void interstitialReportsShownClickedAndDismissedThenLoadsAgain() {
        startAndInit();
        GameRun.onGameThread(() -> AdsBridge.show("interstitial", 0, 0, 0, 0));
        // Showing, clicking the body and clicking Close give states 6, 2 and 8, and then the
        // interstitial loads again.
        shownAd().getChildAt(0).performClick();
        shownAd().getChildAt(1).performClick();

        assertEquals(asList(INTERSTITIAL_LOADED, REWARD_LOADED, line("interstitial", 6), line("interstitial", 2),
                line("interstitial", 8), INTERSTITIAL_LOADED), GameRun.scriptLines());
    }

    @Test
    public void rewardedReportsTheRewardBeforeTheDismissalThenLoadsAgain() {
        startAndInit();
        GameRun.onGameThread(() -> AdsBridge.show("reward", 0, 0, 0, 0));
        shownAd().getChildAt(0).performClick();
        // Cancelling the dialog ends the rewarded ad like Close, and the onRewardAction line comes
        // before state 8.
        ShadowDialog.getLatestDialog().cancel();

        assertEquals(asList(INTERSTITIAL_LOADED, REWARD_LOADED, line("reward", 6), line("reward", 2),
                "W.AD.onRewardAction(\"reward\",\"WMediation\",1,1)", line("reward", 8), REWARD_LOADED),
                GameRun.scriptLines());
    }

    @Test
    public void showWithNothingLoadedReports1AndLoadLoadsAgain() {
        startAndInit();
        GameRun.onGameThread(() -> {
            AdsBridge.show("interstitial", 0, 0, 0, 0);
            // The first show uses up the loaded interstitial, so the second one finds nothing,
            // reports state 1 and opens no second dialog.
            AdsBridge.show("interstitial", 0, 0, 0, 0);
        });
        ViewGroup first = shownAd();
        // load fetches the interstitial again and adds one more loaded line, while the first
        // dialog stays the latest.
        GameRun.onGameThread(() -> AdsBridge.load("interstitial"));

        assertEquals(asList(INTERSTITIAL_LOADED, REWARD_LOADED, line("interstitial", 6), line("interstitial", 1),
                INTERSTITIAL_LOADED), GameRun.scriptLines());
        assertEquals(first, shownAd());
        assertTrue(GameRun.onGameThread(() -> AdsBridge.isLoaded("interstitial")));
    }

    @Test
    public void unknownZoneNamesDoNothing() {
        AppActivity activity = startAndInit();
        // Every call with an unknown or null zone does nothing: no lines, no views, no dialog, and
        // both queries return false.
        boolean any = GameRun.onGameThread(() -> {
            AdsBridge.show("video", 0.5f, 0.5f, 0.5f, 0.5f);
            AdsBridge.show(null, 0.5f, 0.5f, 0.5f, 0.5f);
            AdsBridge.load("video");
            AdsBridge.hide("video");
            return AdsBridge.isLoaded("video") || AdsBridge.isAvailable(null);
        });

        assertFalse(any);
        assertEquals(asList(INTERSTITIAL_LOADED, REWARD_LOADED), GameRun.scriptLines());
        assertEquals(0, activity.getGameView().getChildCount());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void pauseHoldsPendingLoadsUntilResumeAndDestroyEndsTheAds() {
        // On the UI thread init runs at once, so its loads are still pending when the activity
        // pauses or is destroyed.
        ActivityController<AppActivity> paused = Robolectric.buildActivity(AppActivity.class).setup();
        // Called on the UI thread, init's loads are still pending when the activity pauses.
        // Pausing holds their results, so no line is sent, and the reward is not loaded yet is
        // already available.
        AdsBridge.init();
        paused.pause();
        assertEquals(asList(), GameRun.scriptLines());
        assertArrayEquals(new boolean[] {false, true}, GameRun.onGameThread(
                () -> new boolean[] {AdsBridge.isLoaded("reward"), AdsBridge.isAvailable("reward")}));
        // Resuming releases the held loads, and they report as after a normal init.
        paused.resume();
        assertEquals(asList(INTERSTITIAL_LOADED, REWARD_LOADED), GameRun.scriptLines());
        assertTrue(GameRun.onGameThread(() -> AdsBridge.isLoaded("interstitial")));

        ActivityController<AppActivity> destroyed = Robolectric.buildActivity(AppActivity.class).setup();
        AdsBridge.init();
        // After destroy, show sends nothing and the reward is not available, and the script lines
        // still equal the two from the resume.
        destroyed.pause().stop().destroy();
        assertFalse(GameRun.onGameThread(() -> {
            AdsBridge.show("interstitial", 0, 0, 0, 0);
            return AdsBridge.isAvailable("reward");
        }));
        assertEquals(asList(INTERSTITIAL_LOADED, REWARD_LOADED), GameRun.scriptLines());
    }
}
