// Stand-in for the AldeLia plug-in host's thread helpers (the host is not here): runOnGLThread
// runs each task in turn on one daemon thread of its own ("AldeLiaGLThread"), runOnMainThread
// posts it to the main looper.
package com.aldelia.plugin;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AldeLia {
    private static final ExecutorService sGLThread = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "AldeLiaGLThread");
        thread.setDaemon(true);
        return thread;
    });

    public static void runOnGLThread(Runnable runnable) {
        sGLThread.execute(runnable);
    }

    public static void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
