/*
 * Collects screen size, total memory and 64-bit support into an Info object and serialises it with
 * Gson. The JSON is passed as an object literal to W.DeviceInfo.__onResponse on the GL thread,
 * tagged with the caller's request ID. Any exception during collection sends an empty string in
 * place of the JSON.
 */
package com.zensatia.snackio.bridge;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.RandomAccessFile;

import org.cocos2dx.lib.Cocos2dxActivity;

public class DeviceInfoBridge {
    private static final String TAG = "DeviceInfoBridge";

    /**
     * Gson serialises these public fields by name; get replaces the 1280x720 defaults before
     * serialising.
     */
    static class Info {
        public int screenWidth = 1280;
        public int screenHeight = 720;
        public long ram = 0;
        public boolean is64bitSupported = false;

        public Info() {

        }
    }

    public static void get(String reqId) {
        try {
            Info info = new Info();
            info.is64bitSupported = is64BitSupported();

            // getMetrics gives the application's display area, which can exclude the system bars,
            // unlike the real metrics that AdsBridge uses.
            DisplayMetrics metrics = getScreenResolution();
            info.screenWidth = metrics.widthPixels;
            info.screenHeight = metrics.heightPixels;
            info.ram = getTotalRAM();

            String dataStr = new Gson().toJson(info);

            onResponse(reqId, dataStr);
        } catch (Exception e) {
            Log.e(TAG, "error e=" + e.toString());
            onResponse(reqId, "");
        }
    }

    public static DisplayMetrics getScreenResolution() {
        Context context = Cocos2dxActivity.getContext();
        DisplayMetrics displayMetrics = new DisplayMetrics();

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displayMetrics);

        return displayMetrics;
    }


    // 전체 RAM 용량 가져오기. SDK 16 이상은 Byte 단위, 그 미만은 /proc/meminfo 의 kB 단위.
    public static long getTotalRAM() {
        // On the older path only the first line of /proc/meminfo is read, and all non-digits are
        // stripped, so "MemTotal: 2048000 kB" becomes 2048000; an I/O error leaves 0.
        long totalMemorySize = 0;

        // We are using the ActivityManager method on SDK >= 16
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Context context = Cocos2dxActivity.getContext();
            ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Without the service, 0 is returned.
            if (activityManager != null) {
                activityManager.getMemoryInfo(memInfo);
                totalMemorySize = memInfo.totalMem;
            }
        } else {
            RandomAccessFile reader = null;
            String load;
            long totRam = 0;
            try {
                reader = new RandomAccessFile("/proc/meminfo", "r");
                load = reader.readLine();
                String value = load.replaceAll("\\D+", "");
                totRam = Integer.parseInt(value);
            } catch (IOException e) {
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                    }
                }
            }
            totalMemorySize = totRam;
        }
        return totalMemorySize;
    }

    public static boolean is64BitSupported() {
        // Below API 21 the check short-circuits, because SUPPORTED_ABIS appeared at that level;
        // otherwise any listed ABI containing "64", such as "arm64-v8a", counts.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && TextUtils.join(", ", Build.SUPPORTED_ABIS).contains("64");
    }

    private static void onResponse(String reqId, String dataStr) {
        // dataStr is inserted unquoted so the JSON becomes a script object, while reqId is wrapped
        // in double quotes.
        Cocos2dxBridge.evaluateJavascript(String.format("W.DeviceInfo.__onResponse(\"%s\",%s)", reqId, dataStr));
    }
}
