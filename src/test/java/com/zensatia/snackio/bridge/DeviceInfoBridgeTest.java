/*
 * Checks that DeviceInfoBridge.get answers the script with one __onResponse call that carries the
 * request id and a JSON object of screen size, RAM and 64-bit support.
 */
package com.zensatia.snackio.bridge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;

import java.util.Collections;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.GameRun;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h700dp-xhdpi")
public class DeviceInfoBridgeTest {
    @Test
    public void getAnswersWithThisDevicesScreenRamAndAbis() {
        AppActivity activity = GameRun.start();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // The xhdpi qualifier doubles the 400x700 dp screen to 800x1400 px, and ram is the total
        // memory set here.
        memory.totalMem = 3_000_000_000L;
        shadowOf(activity.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        // arm64-v8a among the supported ABIs makes is64bitSupported true.
        ShadowBuild.setSupportedAbis(new String[] {"arm64-v8a", "armeabi-v7a"});
        GameRun.onGameThread(() -> DeviceInfoBridge.get("d"));
        assertEquals(Collections.singletonList("W.DeviceInfo.__onResponse(\"d\","
                + "{\"screenWidth\":800,\"screenHeight\":1400,\"ram\":3000000000,\"is64bitSupported\":true})"),
                GameRun.scriptLines());
    }
}
