/*
 * Checks AdCallTimeStore against a local ad server that answers with an interval of 30. Each test
 * points ServerConfig.baseUrl at the server and restores it afterwards. The store writes a slot's
 * next time asynchronously, so two helpers wait on the main looper. One waits for the
 * SharedPreferences change of the slot's key. The other waits for the message checkAdCall sends,
 * whose what is 1 when the slot may call and 0 when it must wait.
 */
package app.ad.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import adserver.LocalAdServer;
import app.ad.ServerConfig;

import com.mmc.man.data.AdData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdCallTimeStoreTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Saved at construction so that stopServer can put this shared static back for other tests.
     */
    private final String baseUrl = ServerConfig.baseUrl;
    private final AdCallTimeStore store = new AdCallTimeStore();
    private LocalAdServer server;

    @Before
    public void startServer() throws Exception {
        server = LocalAdServer.start(30);
        ServerConfig.baseUrl = server.baseUrl();
    }

    @After
    public void stopServer() {
        server.stop();
        ServerConfig.baseUrl = baseUrl;
    }

    @Test
    public void afterSetAdCallNextTimeOnlyThatSlotWaits() throws Exception {
        long before = System.currentTimeMillis();
        long nextTime = setAdCallNextTime(slot("1"));
        // Interval 30 gives a time 30000 ms after the call, bounded by the clock readings taken
        // before and after it.
        assertTrue(nextTime >= before + 30000 && nextTime <= System.currentTimeMillis() + 30000);
        assertEquals(0, checkAdCall(context, slot("1")));
        // Another section has its own key and isn't held back.
        assertEquals(1, checkAdCall(context, slot("2")));
        // With a null Context the answer is 1, letting the call go ahead.
        assertEquals(1, checkAdCall(null, slot("1")));
    }

    @Test
    public void withoutAnIntervalFromTheServerTheSlotMayCallAgainAtOnce() throws Exception {
        // The extra path segment sends the request where the server has no interval, so the stored
        // time is the moment of the call itself.
        ServerConfig.baseUrl = server.baseUrl() + "/missing";
        long before = System.currentTimeMillis();
        long nextTime = setAdCallNextTime(slot("4"));
        assertTrue(nextTime >= before && nextTime <= System.currentTimeMillis());
        assertEquals(1, checkAdCall(context, slot("4")));
    }

    private long setAdCallNextTime(AdData adData) throws InterruptedException {
        // AdManData is the preferences file the store writes to. The listener is how the test
        // learns that the write happened.
        SharedPreferences prefs = context.getSharedPreferences("AdManData", Context.MODE_PRIVATE);
        BlockingQueue<String> keys = new LinkedBlockingQueue<>();
        SharedPreferences.OnSharedPreferenceChangeListener listener = (changed, key) -> keys.add(key);
        prefs.registerOnSharedPreferenceChangeListener(listener);
        store.setAdCallNextTime(context, adData);
        // The changed key must be the slot's own key, as given by adKey.
        assertEquals(store.adKey(adData), awaitOnMainLooper(keys));
        prefs.unregisterOnSharedPreferenceChangeListener(listener);
        return store.getAdCallNextTime(context, adData);
    }

    private int checkAdCall(Context c, AdData adData) throws InterruptedException {
        BlockingQueue<Integer> answers = new LinkedBlockingQueue<>();
        store.checkAdCall(c, adData, new Handler(Looper.getMainLooper(), message -> answers.add(message.what)));
        return awaitOnMainLooper(answers);
    }

    /** Idles the main looper until an answer arrives there, for 10 s at most. */
    private static <T> T awaitOnMainLooper(BlockingQueue<T> queue) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            // Robolectric's main looper is paused, so the listener callbacks and Handler messages
            // run only when it is idled here.
            shadowOf(Looper.getMainLooper()).idle();
            T value = queue.poll(50, TimeUnit.MILLISECONDS);
            if (value != null) {
                return value;
            }
        }
        throw new AssertionError("no answer on the main looper");
    }

    private static AdData slot(String section) {
        AdData adData = new AdData();
        adData.setPublisher("100");
        adData.setMedia("200");
        adData.setSection(section);
        return adData;
    }
}
