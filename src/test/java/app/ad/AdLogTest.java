/*
 * Checks AdLog's collected HTML. Each entry is a white running number followed by the message in a
 * colour for its level. clearLog empties the log and restarts the numbering at 1. The flags and
 * the log are static, so the @After step switches them off and clears the log to keep the tests
 * independent.
 */
package app.ad;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdLogTest {
    @After
    public void turnOff() {
        AdLog.enabled = false;
        AdLog.collectLog = false;
        AdLog.clearLog();
    }

    @Test
    public void collectsNumberedColouredEntriesUntilCleared() {
        AdLog.enabled = true;
        AdLog.collectLog = true;
        AdLog.debug("start");
        AdLog.error("failed");
        assertEquals("<font color='#FFFFFF'>1. </font><font color='#EF8B47'>start</font><br>"
                + "<font color='#FFFFFF'>2. </font><font color='#CD0000'>failed</font><br>", AdLog.logHtml);
        AdLog.clearLog();
        assertEquals("", AdLog.logHtml);
        AdLog.warn("again");
        assertEquals("<font color='#FFFFFF'>1. </font><font color='#E17878'>again</font><br>", AdLog.logHtml);
    }

    /**
     * Each call meets one condition that blocks collecting: enabled is off, javascriptLog is used
     * with both flags on, and collectLog is off. None of them adds an entry.
     */
    @Test
    public void collectsNothingWhileDisabledNotCollectingOrForScriptsWithoutJavascriptEnabled() {
        AdLog.collectLog = true;
        AdLog.error("disabled");
        AdLog.enabled = true;
        AdLog.javascriptLog("script");
        AdLog.collectLog = false;
        AdLog.debug("not collected");
        assertEquals("", AdLog.logHtml);
    }
}
