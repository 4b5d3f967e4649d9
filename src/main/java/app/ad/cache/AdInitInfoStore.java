/*
 * Keeps the init info, the time it was requested and a refresh flag in one preferences file. Every
 * accessor catches any exception, logs it and returns its default: an empty string for the info, 0
 * for the time and "0" for the flag. setInitInfo writes the info and its time in one commit, so
 * the two always belong to the same call.
 */
package app.ad.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.ad.AdLog;

public class AdInitInfoStore {
    public static String getInitInfo(Context activity) {
        // An empty result can mean either nothing stored or an empty string stored. The two cases
        // look the same to callers.
        String result = "";
        try {
            SharedPreferences spref = activity.getSharedPreferences("AdInitInfoManData", Context.MODE_PRIVATE);

            if (spref != null) {
                AdLog.debug("getInitInfo : initInfo");
                result = spref.getString("initInfo", "");
            }
        } catch (Exception e) {
            AdLog.error("AdInitInfoSharedManager.getInitInfo : " + Log.getStackTraceString(e));
        }
        return result;
    }

    public static Long getInitInfoRequestTime(Context activity) {
        Long result = 0L;
        try {
            SharedPreferences spref = activity.getSharedPreferences("AdInitInfoManData", Context.MODE_PRIVATE);

            if (spref != null) {
                AdLog.debug("getinitInfoRequestTime : initInfoRequestTime");
                // Returns the curTime given to the last setInitInfo, or 0 if none was stored.
                result = spref.getLong("initInfoRequestTime", 0L);
            }
        } catch (Exception e) {
            AdLog.error("AdInitInfoSharedManager.getinitInfoRequestTime : " + Log.getStackTraceString(e));
        }
        return result;
    }

    /**
     * curTime is stored exactly as given. Callers decide its unit, and any age check must compare
     * against the same unit.
     */
    public static void setInitInfo(Context activity, String adckVal, long curTime) {
        try {
            SharedPreferences spref = activity.getSharedPreferences("AdInitInfoManData", Context.MODE_PRIVATE);

            if (spref != null) {
                SharedPreferences.Editor editor = spref.edit();
                if (editor != null) {
                    AdLog.debug("setInitInfo : initInfoRequestTime");
                    AdLog.debug("setInitInfo curTime: " + curTime);
                    AdLog.debug("setInitInfo : initInfo");
                    AdLog.debug("setInitInfo value: " + adckVal);
                    editor.putLong("initInfoRequestTime", curTime);
                    editor.putString("initInfo", adckVal);
                    editor.commit();
                }
            }
        } catch (Exception e) {
            AdLog.error("AdInitInfoSharedManager.setInitInfo : " + Log.getStackTraceString(e));
        }
    }

    public static String getRefreshFlag(Context activity) {
        // The flag is kept as a string. "0" comes back when it is unset or when reading fails.
        String result = "0";
        try {
            SharedPreferences spref = activity.getSharedPreferences("AdInitInfoManData", Context.MODE_PRIVATE);

            if (spref != null) {
                AdLog.debug("isRefresh : bridgeRefresh");
                result = spref.getString("bridgeRefresh", "0");
            }
        } catch (Exception e) {
            AdLog.error("AdInitInfoSharedManager.isRefresh : " + Log.getStackTraceString(e));
        }
        return result;
    }

    /**
     * Stores whatever string it is given without checking it. These log lines use the error level,
     * so they also reach Logcat whenever logging is enabled.
     */
    public static void setRefresh(Context activity, String isrefresh) {
        try {
            SharedPreferences spref = activity.getSharedPreferences("AdInitInfoManData", Context.MODE_PRIVATE);

            if (spref != null) {
                SharedPreferences.Editor editor = spref.edit();
                if (editor != null) {
                    AdLog.error("adsvcwebview : setRefresh : bridgeRefresh");
                    AdLog.error("adsvcwebview : isrefresh: " + isrefresh);
                    editor.putString("bridgeRefresh", isrefresh);

                    editor.commit();
                }
            }
        } catch (Exception e) {
            AdLog.error("AdInitInfoSharedManager.setRefresh : " + Log.getStackTraceString(e));
        }
    }
}
