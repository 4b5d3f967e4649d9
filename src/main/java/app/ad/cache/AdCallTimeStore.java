/*
 * Limits ad calls for each ad slot by storing in SharedPreferences the earliest time the next call
 * is allowed. setAdCallNextTime asks the server for an interval and saves the current time plus
 * that interval. checkAdCall compares the current time with the stored value and answers through
 * the given Handler with message 1 (call now) or 0 (wait). Both methods do their work on a new
 * thread, so their effects arrive asynchronously.
 */
package app.ad.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import app.ad.AdLog;
import app.ad.cache.request.AdCallNextTimeRequest;

import com.mmc.man.data.AdData;

import java.util.Calendar;

public class AdCallTimeStore {
    private String prefsName = "AdManData";

    public void checkAdCall(final Context c, final AdData adData, final Handler handler) {
        // With a null context or ad data the check is skipped and 1 is sent at once on the
        // caller's thread.
        if (c != null && adData != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Long currentTime = Calendar.getInstance().getTimeInMillis();
                    Long checkTime = getAdCallNextTime(c, adData);
                    AdLog.debug("checkAdCall id : " + adKey(adData));
                    AdLog.debug("checkAdCall currentTime : " + currentTime);
                    AdLog.debug("checkAdCall checkTime : " + checkTime);
                    // A slot with no stored time reads 0, so its first check always allows the
                    // call.
                    if (currentTime >= checkTime) {
                        AdLog.debug("checkAdCall go");
                        handler.sendEmptyMessage(1);
                    } else {
                        AdLog.debug("checkAdCall stop");
                        handler.sendEmptyMessage(0);
                    }
                }
            }).start();
        } else {
            AdLog.debug("c is null & adData is null but checkAdCall go");
            handler.sendEmptyMessage(1);
        }
    }

    //get nextAdcall time
    public Long getAdCallNextTime(Context c, AdData adData) {
        // Returns 0 when the preferences are unavailable or the key is missing.
        Long time = 0L;
        SharedPreferences spref = c.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        if (spref != null) {
            String id = adKey(adData);
            AdLog.debug("getAdCallNextTime id : " + id);
            time = spref.getLong(id, 0);
            AdLog.debug("getAdCallNextTime nextTime : " + time);
        }
        return time;
    }

    /**
     * The key comes from the publisher, media and section values, so each slot keeps its own time.
     */
    public String adKey(AdData adData) {
        return String.valueOf(adData.getPublisher() + adData.getMedia() + adData.getSection());
    }

    public void setAdCallNextTime(final Context c, final AdData adData) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                AdCallNextTimeRequest req = new AdCallNextTimeRequest();
                req.init(c, adData);
                req.request();
                // The interval is in seconds and is multiplied by 1000 below. For example, "30"
                // stores the current time plus 30000 ms. A missing, empty or unparsable interval
                // leaves 0, which stores the current time, so the next check passes at once.
                Long nextCallTime = 0L;
                try {
                    if (req.response != null && req.response.getCallInterval() != null && !"".equals(req.response.getCallInterval())) {
                        nextCallTime = Long.parseLong(req.response.getCallInterval());
                    }
                } catch (Exception e) {
                    AdLog.error("AdSharedManager setAdCallNextTime: " + Log.getStackTraceString(e));
                }
                SharedPreferences spref = c.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
                if (spref != null) {
                    SharedPreferences.Editor editor = spref.edit();
                    if (editor != null) {
                        long curTime = Calendar.getInstance().getTimeInMillis() + (nextCallTime * 1000);
                        String id = adKey(adData);
                        AdLog.debug("setAdCallTime id : " + id);
                        AdLog.debug("setAdCallTime nextTime: " + curTime);
                        editor.putLong(id, curTime);
                        // commit blocks until the value is written. It runs on the worker thread
                        // started above.
                        editor.commit();
                    }
                }
            }
        }).start();
    }
}
