/*
 * Tests the ad plug-in end to end under Robolectric. Each test configures a plug-in from a
 * single-quoted JSON text and lets settle() drain the main looper and the GL thread so that loads
 * and listener callbacks finish. It then plays ads and reads the results from the latest dialog's
 * text and from the lines logged under "AbstractAdUnit", or under "NativeBridge" after nativeInit.
 * The dialog's text1 holds the kind, placement id and settings on separate lines, plus the rewards
 * for a reward. Clicking button1 closes the ad and clicking text1 counts as a click.
 */
package com.aldelia.plugin;

import static com.aldelia.plugin.AppnextRun.lines;
import static com.aldelia.plugin.AppnextRun.settle;
import static com.aldelia.plugin.AppnextRun.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PluginAppnextTest {
    /**
     * The four entries mix cases in types and values, so matching must ignore case. The banner
     * entry is never loaded, so only three LOADED lines follow.
     */
    private static final String ADS = "{'ads':{"
            + "'inter':{'type':'interstitial','id':'I1','creative_type':'Static','mute':true,'skip_text':'Skip','categories':'c'},"
            + "'full':{'type':'FullScreen','id':'F1','video_lenght':'short','progress_type':'BAR','show_close_button':true,'postback':'p'},"
            + "'reward':{'type':'reward','id':'R1','button_text':'Get','button_color':'#f00','can_close':false},"
            + "'banner':{'type':'banner','id':'B1'}}}";

    /**
     * JUnit builds a fresh test instance for each test method, so every test gets its own plug-in,
     * made with the Robolectric application as its Context.
     */
    private final PluginAppnext plugin = new PluginAppnext(RuntimeEnvironment.getApplication());

    /**
     * Returns every line logged under the host's tag so far, not only new ones. That is why later
     * checks in ADS tests skip the three load lines with subList(3, ...).
     */
    private List<String> configured(String config) throws Exception {
        plugin.configure(JSON.parse(config));
        settle();
        return lines("AbstractAdUnit");
    }

    /**
     * play must accept the name, and settle must run before the text is read, because the dialog
     * only appears once the main looper has run.
     */
    private String played(String name) throws Exception {
        assertTrue(plugin.play(name, null));
        settle();
        return shown();
    }

    /**
     * Settling after the click lets the AD_ENDED line and the reload it starts reach the log.
     */
    private void close() throws Exception {
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        settle();
    }

    /** The settings one entry of the kind shows once loaded and played. */
    private static String settings(String type, String entry) throws Exception {
        // A separate plug-in keeps this entry's settings apart from the test's own plug-in and its
        // log lines.
        PluginAppnext unit = new PluginAppnext(RuntimeEnvironment.getApplication());
        unit.configure(JSON.parse("{'ads':{'a':{'type':'" + type + "','id':'A1'," + entry + "}}}"));
        settle();
        unit.play("a", null);
        settle();
        // The shown text splits into kind, placement id, settings and, for a reward, rewards, so
        // index 2 is the settings map, for example "{creativeType=managed}".
        return shown().split("\n")[2];
    }

    @Test
    public void configureLoadsEachAdAndSkipsOtherTypes() throws Exception {
        // A set is used because the three loads may finish in any order.
        assertEquals(Set.of("Appnext inter LOADED", "Appnext full LOADED", "Appnext reward LOADED"),
                new HashSet<>(configured(ADS)));
        assertEquals(3, lines("AbstractAdUnit").size());
        // nativeInit with null is expected to refuse.
        assertFalse(plugin.nativeInit(null));
    }

    @Test
    public void availableAnswersPerKind() throws Exception {
        plugin.configure(JSON.parse(ADS));
        // Before settle the loads have not answered, so no kind is available yet.
        assertFalse(plugin.available("inter") || plugin.available("full") || plugin.available("reward"));
        settle();
        assertTrue(plugin.available("inter") && plugin.available("full") && plugin.available("reward"));

        played("full");
        // Playing uses up the loaded full-screen ad, and the other two kinds stay available.
        assertFalse(plugin.available("full"));
        assertTrue(plugin.available("inter") && plugin.available("reward"));
    }

    @Test
    public void playShowsTheNamedAdWithItsSettings() throws Exception {
        configured(ADS);
        // The expected texts show values normalised: 'Static' becomes static, 'BAR' becomes bar
        // and video length 'short' becomes 15. The reward's last line is {} because no rewards
        // were set.
        assertEquals("Interstitial\nI1\n{categories=c, creativeType=static, mute=true, skipText=Skip}", played("inter"));
        assertEquals("Fullscreen video\nF1\n{postback=p, progressType=bar, showClose=true, videoLength=15}", played("full"));
        assertEquals("Rewarded video\nR1\n{backButtonCanClose=false, buttonColor=#f00, buttonText=Get}\n{}", played("reward"));
    }

    @Test
    public void closingReportsAdEndedAndReloads() throws Exception {
        configured(ADS);
        played("inter");
        close();
        played("full");
        ShadowDialog.getLatestDialog().dismiss();
        settle();

        // Both the close button and a plain dismiss end the ad: each gives AD_ENDED then a fresh
        // LOADED, at indices 3 to 6 after the three initial loads.
        assertEquals(List.of("Appnext inter AD_ENDED", "Appnext inter LOADED", "Appnext full AD_ENDED", "Appnext full LOADED"),
                lines("AbstractAdUnit").subList(3, 7));
        assertTrue(plugin.available("inter") && plugin.available("full"));
    }

    @Test
    public void aLoadErrorReportsLoadFailedWithoutReloading() throws Exception {
        // An empty id makes the load fail. Only LOAD_FAILED is logged and no reload follows, so
        // the ad stays unavailable.
        assertEquals(List.of("Appnext inter LOAD_FAILED"), configured("{'ads':{'inter':{'type':'interstitial','id':''}}}"));
        assertFalse(plugin.available("inter"));
    }

    @Test
    public void aClickReportsClicked() throws Exception {
        configured(ADS);
        played("inter");
        // Clicking the ad body logs CLICKED. The reward is then played on top, and only the latest
        // dialog is clicked next.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.text1).performClick();
        played("reward");
        ShadowDialog.getLatestDialog().findViewById(android.R.id.text1).performClick();
        settle();

        assertEquals(List.of("Appnext inter CLICKED", "Appnext reward CLICKED"), lines("AbstractAdUnit").subList(3, 5));
    }

    @Test
    public void unknownNamesFallBackToTheInterstitial() throws Exception {
        configured("{'ads':{'full':{'type':'fullscreen','id':'F1'}}}");
        // With no interstitial configured, an unknown name is unavailable, and play still returns
        // true but shows nothing.
        assertFalse(plugin.available("nope"));
        assertTrue(plugin.play("nope", null));
        settle();
        assertNull(ShadowDialog.getLatestDialog());

        configured(ADS);
        // Once ADS adds the interstitial, both the unknown name and the never-loaded banner entry
        // report available through the fallback.
        assertTrue(plugin.available("nope") && plugin.available("banner"));
        assertTrue(played("nope").startsWith("Interstitial\nI1\n"));
        close();
        // play() with no arguments also shows the interstitial.
        plugin.play();
        settle();
        assertTrue(shown().startsWith("Interstitial\nI1\n"));
    }

    @Test
    public void afterNativeInitTheEventsReachTheNativeBridge() throws Exception {
        // After nativeInit the events go to the native bridge, and the host log stays empty. The
        // first three lines are the loads, compared as a set. The interstitial always carries an
        // empty adName, while the others carry their names.
        assertTrue(plugin.nativeInit(JSON.parse(ADS)));
        settle();
        played("inter");
        close();
        played("full");
        ShadowDialog.getLatestDialog().findViewById(android.R.id.text1).performClick();
        close();

        String event = "PluginAppnextEvent {adName=%s, error=%s, type=%d}";
        List<String> sent = lines("NativeBridge");
        assertEquals(Set.of(String.format(event, "", "", 0), String.format(event, "full", "", 5), String.format(event, "reward", "", 5)),
                new HashSet<>(sent.subList(0, 3)));
        // The remaining lines, in order, carry types 1 and 3 for the interstitial and then 6, 7, 9
        // and 8 for the full-screen ad, from the plays, the click and the closes.
        assertEquals(List.of(String.format(event, "", "", 1), String.format(event, "", "", 3), String.format(event, "full", "", 6),
                String.format(event, "full", "", 7), String.format(event, "full", "", 9), String.format(event, "full", "", 8)),
                sent.subList(3, sent.size()));
        assertTrue(lines("AbstractAdUnit").isEmpty());
    }

    @Test
    public void afterNativeInitErrorsReachTheNativeBridgeWithTheirTextOnce() throws Exception {
        // Both ids are empty, so each load fails with the text "No placement id". The size check
        // ensures that each failure is sent only once.
        plugin.nativeInit(JSON.parse("{'ads':{'inter':{'type':'interstitial','id':''},'full':{'type':'fullscreen','id':''}}}"));
        settle();

        assertEquals(Set.of("PluginAppnextEvent {adName=, error=No placement id, type=4}",
                "PluginAppnextEvent {adName=full, error=No placement id, type=10}"), new HashSet<>(lines("NativeBridge")));
        assertEquals(2, lines("NativeBridge").size());
    }

    @Test
    public void setRewardsReachTheRewardedVideoOnceItExists() throws Exception {
        // A user id set before the rewarded video exists is not kept, so the first play shows only
        // the four later values.
        plugin.setRewardsUserId("early");
        configured(ADS);
        plugin.setRewardsAmountRewarded("10");
        plugin.setRewardsCustomParameter("c");
        plugin.setRewardsRewardTypeCurrency("coins");
        plugin.setRewardsTransactionId("t1");
        assertTrue(played("reward").endsWith("\n{rewardsAmountRewarded=10, rewardsCustomParameter=c, "
                + "rewardsRewardTypeCurrency=coins, rewardsTransactionId=t1}"));

        close();
        plugin.setRewardsUserId("u1");
        // Set after the rewarded video exists, the user id shows on the next play.
        assertTrue(played("reward").endsWith(", rewardsUserId=u1}"));
    }

    @Test
    public void settingsMapTheirValuesAndLeaveInvalidOnesAtTheDefault() throws Exception {
        // 'VIDEO' and the string 'TRUE' match regardless of case, and 'no' gives mute=false.
        assertEquals("{autoPlay=false, backButtonCanClose=true, creativeType=video, mute=false}",
                settings("interstitial", "'creative_type':'VIDEO','autoplay':false,'can_close':'TRUE','mute':'no'"));
        assertEquals("{creativeType=managed}", settings("interstitial", "'creative_type':'managed'"));
        // An unknown creative type leaves nothing set.
        assertEquals("{}", settings("interstitial", "'creative_type':'gif'"));
        // 'Clock' becomes clock and 'LONG' becomes 30.
        assertEquals("{progressColor=#0f0, progressType=clock, videoLength=30}",
                settings("fullscreen", "'progress_type':'Clock','video_lenght':'LONG','progress_color':'#0f0'"));
        // 'medium' becomes default; below, 'dots' is not a progress type and leaves nothing set.
        assertEquals("{progressType=none, showClose=false, videoLength=default}",
                settings("reward", "'progress_type':'none','video_lenght':'medium','show_close_button':false"));
        assertEquals("{}", settings("reward", "'progress_type':'dots'"));
    }
}
