/*
 * Checks AdInitInfoStore's static storage on a fresh Robolectric app. Before anything is set, it
 * gives "" for the init info, 0 for its request time and "0" for the refresh flag. Afterwards it
 * returns the stored JSON text, time and flag unchanged.
 */
package app.ad.cache;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdInitInfoStoreTest {
    @Test
    public void keepsTheInitInfoWithItsTimeAndTheRefreshFlag() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("", AdInitInfoStore.getInitInfo(context));
        assertEquals(0L, (long) AdInitInfoStore.getInitInfoRequestTime(context));
        assertEquals("0", AdInitInfoStore.getRefreshFlag(context));
        AdInitInfoStore.setInitInfo(context, "{\"interval\":60}", 1700000000000L);
        AdInitInfoStore.setRefresh(context, "1");
        assertEquals("{\"interval\":60}", AdInitInfoStore.getInitInfo(context));
        assertEquals(1700000000000L, (long) AdInitInfoStore.getInitInfoRequestTime(context));
        assertEquals("1", AdInitInfoStore.getRefreshFlag(context));
    }
}
