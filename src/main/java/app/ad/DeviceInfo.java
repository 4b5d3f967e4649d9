package app.ad;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;
import java.util.UUID;

/**
 * Small helpers about this app's state and the values that go into an ad request.
 */
public class DeviceInfo {
    /**
     * Whether this app's process is in the foreground, from its importance among the running app
     * processes. checkFlag follows the "1"/"0" flags of AdData: only "1" asks ActivityManager;
     * any other value skips the check and counts the app as in the foreground.
     */
    public static boolean isAppForeground(Context context, String checkFlag) {
        if (!"1".equals(checkFlag)) {
            return true;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == pid) {
                    return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    /**
     * The opposite of isAppForeground, with the same checkFlag.
     */
    public static boolean isAppBackground(Context context, String checkFlag) {
        return !isAppForeground(context, checkFlag);
    }

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    /**
     * A value fit for the query: null becomes "", anything else is trimmed.
     */
    public static String normalize(String value) {
        return value == null ? "" : value.trim();
    }

    public static String newRequestId() {
        return UUID.randomUUID().toString();
    }
}
