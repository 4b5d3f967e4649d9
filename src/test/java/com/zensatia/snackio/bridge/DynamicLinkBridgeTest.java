/*
 * Tests DynamicLinkBridge through a full round trip. createLink answers with a short link, a new
 * activity is started from a VIEW intent on that link, and getLink then reports the long link
 * built from the path.
 */
package com.zensatia.snackio.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.GameRun;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DynamicLinkBridgeTest {
    /** Creates the link as the script does, starts the app from its short link and asks twice for the link. */
    private static List<String> linkLinesOfAppStartedFrom(String path) {
        GameRun.start();
        GameRun.onGameThread(() -> DynamicLinkBridge.createLink("c", path));
        String created = GameRun.scriptLines().get(0);
        // The answer must hold exactly one short link on the test domain with a word-character
        // code, and group 1 is that link.
        Matcher shortLink = Pattern.compile("W\\.DynamicLinks\\.__onLink\\(\"c\",\"(https://game\\.links\\.example/\\w+)\"\\)").matcher(created);
        assertTrue(created, shortLink.matches());
        // Starting an AppActivity whose intent data is the short link is what gives getLink a link
        // to report.
        Robolectric.buildActivity(AppActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(shortLink.group(1)))).setup();
        GameRun.onGameThread(() -> DynamicLinkBridge.getLink("g1"));
        // The second request gets an empty string, so the link is handed out only once.
        GameRun.onGameThread(() -> DynamicLinkBridge.getLink("g2"));
        // Index 0 is the createLink answer; 1 and 2 are the two getLink answers.
        return GameRun.scriptLines().subList(1, 3);
    }

    @Test
    public void theAppStartedFromAShortLinkGetsItsLongLinkOnce() {
        assertEquals(Arrays.asList("W.DynamicLinks.__onLink(\"g1\",\"https://www.game.example?a=1&b=2\")",
                "W.DynamicLinks.__onLink(\"g2\",\"\")"), linkLinesOfAppStartedFrom("a=1&b=2"));
    }

    @Test
    public void theLinkIsEscapedForTheScriptString() {
        // Each quote and backslash in the path gets a backslash before it, and CR and LF are
        // written as \r and \n, so the answer stays one script string on one line.
        assertEquals("W.DynamicLinks.__onLink(\"g1\",\"https://www.game.example?q=\\\"x\\\\y\\\"\\r\\n\")",
                linkLinesOfAppStartedFrom("q=\"x\\y\"\r\n").get(0));
    }
}
