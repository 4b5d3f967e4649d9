package com.aldelia.plugin;

import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host's part, under Robolectric: makes the plug-in with a Context, configures it from a JSON
 * text, waits for the loads, asks what is available, plays the reward, closes it and prints what
 * the host and the native bridge got. Run with: mvn test -Dtest=PluginAppnextExample
 */
@RunWith(RobolectricTestRunner.class)
public class PluginAppnextExample {
    private static final String CONFIG = "{\"ads\": {"
            + "\"inter\": {\"type\": \"interstitial\", \"id\": \"inter-1\", \"creative_type\": \"static\"},"
            + "\"full\": {\"type\": \"fullscreen\", \"id\": \"full-1\", \"video_lenght\": \"short\"},"
            + "\"reward\": {\"type\": \"reward\", \"id\": \"reward-1\", \"show_close_button\": true}}}";

    @Test
    public void run() throws Exception {
        PluginAppnext plugin = new PluginAppnext(RuntimeEnvironment.getApplication());
        plugin.configure(JSON.parse(CONFIG));
        AppnextRun.settle();
        for (String name : new String[] {"inter", "full", "reward"}) {
            System.out.println("available " + name + ": " + plugin.available(name));
        }

        plugin.play("reward", null);
        AppnextRun.settle();
        Dialog ad = ShadowDialog.getLatestDialog();
        System.out.println("shown: " + AppnextRun.shown().replace('\n', ' '));
        ad.findViewById(android.R.id.button1).performClick();
        AppnextRun.settle();

        for (String line : AppnextRun.lines("AbstractAdUnit")) {
            System.out.println("host: " + line);
        }
        for (String line : AppnextRun.lines("NativeBridge")) {
            System.out.println("native bridge: " + line);
        }
    }
}
