/*
 * Runs the app.ad library end to end against a local ad server under Robolectric, printing what
 * each step produces instead of asserting. It sets up one slot, prints the init info URL and the
 * decrypted ad query, and stores the slot's next call time from the server's interval. It then
 * asks checkAdCall whether the slot may call now and finally prints the last collected AdLog
 * entry.
 */
package app.ad;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import adserver.LocalAdServer;
import app.ad.cache.AdCallTimeStore;
import app.ad.cache.AdRequestBuilder;

import com.mmc.man.data.AdData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The README's example of the app.ad library, against the ad server stand-in. Run with: mvn test -Dtest=AdLibraryExample */
@RunWith(RobolectricTestRunner.class)
public class AdLibraryExample {
    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Both flags are on, so the entries below collect into AdLog.logHtml for the final print.
        AdLog.enabled = true;
        AdLog.collectLog = true;
        AdData adData = new AdData();
        adData.setPublisher("100");
        adData.setMedia("200");
        adData.setSection("300");
        adData.setBannerWidth(320);
        adData.setBannerHeight(50);

        // Interval 30; AdCallTimeStoreTest shows this puts the next call 30000 ms ahead.
        LocalAdServer server = LocalAdServer.start(30);
        // Set before any URL is built, since the request paths are appended to it.
        ServerConfig.baseUrl = server.baseUrl();
        AdRequestBuilder builder = new AdRequestBuilder(context, adData);
        System.out.println("init info URL: " + builder.buildInitInfoUrl("example-adid", false));
        System.out.println("ad query: " + CryptoUtil.decrypt(builder.buildEncryptedQuery("example-adid", null, false), false));

        AdCallTimeStore store = new AdCallTimeStore();
        store.setAdCallNextTime(context, adData);
        // The next time is stored only after setAdCallNextTime returns. This loop polls every 50
        // ms, at most 200 times or 10 s, until the time is non-zero.
        for (int i = 0; i < 200 && store.getAdCallNextTime(context, adData) == 0; i++) {
            Thread.sleep(50);
        }
        // A looper of its own lets the answer be handled while this thread blocks in poll.
        HandlerThread thread = new HandlerThread("answers");
        thread.start();
        LinkedBlockingQueue<Integer> answers = new LinkedBlockingQueue<>();
        store.checkAdCall(context, adData, new Handler(thread.getLooper(), message -> answers.add(message.what)));
        System.out.println("checkAdCall (1 calls, 0 waits): " + answers.poll(10, TimeUnit.SECONDS));
        thread.quit();
        server.stop();
        // As AdLogTest shows, each entry starts with the white number tag, so the last such tag
        // marks the last entry.
        System.out.println("AdLog HTML, " + AdLog.logCount + " entries, the last: "
                + AdLog.logHtml.substring(AdLog.logHtml.lastIndexOf("<font color='#FFFFFF'>")));
    }
}
