// Stand-in for the AldeLia plug-in host's log (the host is not here): writes through
// android.util.Log.
package com.aldelia.plugin;

import android.util.Log;

public class AldeliaLog {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }
}
