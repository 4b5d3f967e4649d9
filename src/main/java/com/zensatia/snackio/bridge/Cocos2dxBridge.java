/*
 * Static holder for the running activity, which the bridge classes use to post work to the UI or
 * GL thread and to run script strings on the GL thread.
 */
package com.zensatia.snackio.bridge;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class Cocos2dxBridge {
    /**
     * Must be set before any bridge call, since every method here dereferences it.
     */
    public static AppActivity activity = null;

    public static void evaluateJavascript(String js) {
        runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString(js));
    }

    public static void runOnGLThread(Runnable r) {
        activity.runOnGLThread(r);
    }

    public static void runOnUiThread(Runnable r) {
        activity.runOnUiThread(r);
    }
}
