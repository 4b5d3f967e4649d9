// Stand-in for the Cocos2d-x script bridge: there is no script engine here, so each script line is
// written to the log (tag "Cocos2dxJavascriptJavaBridge"), where runs and tests read it.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String value) {
        Log.i("Cocos2dxJavascriptJavaBridge", value);
    }
}
