/*
 * Checks that starting AppActivity under Robolectric points the bridge and the engine's context at
 * it, yields new AdManager and GamePlayer instances, and puts its game view first in the content
 * frame.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.view.ViewGroup;

import com.zensatia.snackio.ads.AdManager;
import com.zensatia.snackio.bridge.Cocos2dxBridge;
import com.zensatia.snackio.game.GamePlayer;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @Test
    public void startHandsTheActivityToTheBridgesAdManagerAndGamePlayer() {
        // Read before start, so the assertNotSame checks below can show that start changed both
        // instances.
        AdManager adManagerBefore = AdManager.getInstance();
        GamePlayer gamePlayerBefore = GamePlayer.getInstance();

        AppActivity activity = GameRun.start();

        assertSame(activity, Cocos2dxBridge.activity);
        assertSame(activity, Cocos2dxActivity.getContext());
        assertNotSame(adManagerBefore, AdManager.getInstance());
        assertNotSame(gamePlayerBefore, GamePlayer.getInstance());
        // The content frame holds the activity's content views; index 0 is the first one added.
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(activity.getGameView(), content.getChildAt(0));
    }
}
