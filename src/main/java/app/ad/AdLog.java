/*
 * Collects log lines in memory as numbered, colored HTML for display, controlled by static flags.
 * debug and javascriptLog only collect lines. error and warn also write to Logcat under one fixed
 * tag. Nothing is recorded unless enabled is true, and collecting also needs collectLog.
 */
package app.ad;

import android.util.Log;

public class AdLog {
    public static boolean enabled = false; //기본 로그 출력 여부
    public static boolean javascriptEnabled = false;// 자바스크립트 로그 출력 여부
    public static boolean collectLog = false; // 로그 쌓을지 여부
    public static String logHtml = "";
    public static int logCount = 0;

    public static void clearLog() {
        logCount = 0;
        logHtml = "";
    }

    /**
     * Picks a font color by type and falls back to the default for unknown types, then appends one
     * numbered line. logCount rises only when a line is really appended, so its value always
     * equals the number of entries in logHtml since the last clearLog.
     */
    private static void appendLog(String msg, String type) {
        if (collectLog) {
            String color = "E57733";

            if ("e".equals(type)) {
                color = "CD0000";
            } else if ("d".equals(type)) {
                color = "EF8B47";
            } else if ("i".equals(type)) {
                color = "aaaaaa";
            } else if ("v".equals(type)) {
                color = "dcdcdc";
            } else if ("w".equals(type)) {
                color = "E17878";
            } else if ("devLog".equals(type)) {
                color = "DA70D6";
            } else if ("javascriptLog".equals(type)) {
                color = "46D2D2";
            }
            logCount++;
            logHtml += "<font color='#FFFFFF'>" + logCount + ". </font><font color='#" + color + "'>" + msg + "</font><br>";
        }
    }

    public final static void debug(String msg) {
        if (enabled) {
            appendLog(msg, "d");
        }
    }

    public final static void trace(String msg) {
        // 출력하지 않음
    }

    public final static void error(String msg) {
        if (enabled) {
            Log.e("MZ_", msg);
            appendLog(msg, "e");
        }
    }

    /**
     * Needs both enabled and javascriptEnabled, so turning on general logging alone does not
     * collect script messages.
     */
    public final static void javascriptLog(String msg) {
        if (enabled) {
            if (javascriptEnabled) {
                appendLog(msg, "javascriptLog");
            }
        }
    }

    public final static void warn(String msg) {
        if (enabled) {
            Log.w("MZ_", msg);
            appendLog(msg, "w");
        }
    }

}
