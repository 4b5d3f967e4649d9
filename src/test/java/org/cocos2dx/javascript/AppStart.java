package org.cocos2dx.javascript;

import android.view.View;

import com.zensatia.snackio.bridge.AdsBridge;
import com.zensatia.snackio.bridge.Cocos2dxBridge;
import com.zensatia.snackio.bridge.DeviceInfoBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric, its host here: AppActivity through create, start and resume,
 * then the calls the game's script makes first, printing the script lines that come back.
 * Run with: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        AppActivity activity = GameRun.start();
        System.out.println("AppActivity resumed: " + activity.getWindow().getDecorView().isShown()
                + ", Cocos2dxBridge.activity set: " + (Cocos2dxBridge.activity == activity));

        GameRun.onGameThread(() -> {
            AdsBridge.init();
            DeviceInfoBridge.get("device");
            AdsBridge.show("banner", 0.5f, 0.9f, 0.5f, 0.1f);
        });
        for (String line : GameRun.scriptLines()) {
            System.out.println("script: " + line);
        }
        System.out.println("interstitial loaded: " + GameRun.onGameThread(() -> AdsBridge.isLoaded("interstitial")));

        View banner = activity.getGameView().getChildAt(0);
        System.out.println("banner in the game view: " + banner.getClass().getSimpleName() + " at "
                + banner.getLeft() + "," + banner.getTop() + " size " + banner.getWidth() + "x" + banner.getHeight());
    }
}
