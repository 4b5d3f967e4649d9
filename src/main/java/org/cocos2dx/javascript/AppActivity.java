package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.zensatia.snackio.ads.AdManager;
import com.zensatia.snackio.bridge.Cocos2dxBridge;
import com.zensatia.snackio.game.GamePlayer;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity. It hands itself to the bridges, the ad manager and the game player, and
 * passes its lifecycle and activity results on to them.
 */
public class AppActivity extends Cocos2dxActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cocos2dxBridge.activity = this;
        AdManager.init(this);
        GamePlayer.init(this);
    }

    /**
     * The layout the game shows in. Banners are added to it.
     */
    public FrameLayout getGameView() {
        return mFrameLayout;
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdManager.getInstance().resume();
    }

    @Override
    protected void onPause() {
        AdManager.getInstance().pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        AdManager.getInstance().destroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GamePlayer.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
