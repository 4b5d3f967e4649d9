/*
 * Reads the app's and device's own values for an ad request straight from the Context, Build,
 * Locale and the system services, keeping nothing between calls but the Context. The getters are
 * independent of each other. The private helpers configuration, telephony and lastLocation are the
 * shared paths into resources and system services. Where a service is missing, a permission is
 * lacking or a value is unknown, most getters return a fixed fallback such as "", "0", the
 * "-1"/"NONE" pair or "undefined", so a caller can put each result into the query as it is.
 */
package app.ad.cache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import app.ad.AdLog;
import app.ad.DeviceInfo;

import com.mmc.man.data.AdData;

import java.util.Locale;

/**
 * The device's and app's own values for an ad request, read from Android each time a getter is
 * called.
 */
public class DeviceProperties {
    /**
     * The only state. Every getter reads through it, so each value reflects the moment of the
     * call.
     */
    private final Context context;

    public DeviceProperties(Context context, AdData adData) {
        this.context = context;
    }

    public String getAppName() {
        ApplicationInfo info = context.getApplicationInfo();
        // getApplicationLabel gives a CharSequence, the app's label or else its package name;
        // String.valueOf makes it text and normalize trims it.
        return DeviceInfo.normalize(String.valueOf(context.getPackageManager().getApplicationLabel(info)));
    }

    public String getAppId() {
        return context.getPackageName();
    }

    public String getAppVersion() {
        try {
            // Flags 0 asks for no extra package data. versionName can be null, which normalize
            // turns into "".
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return DeviceInfo.normalize(info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            AdLog.error("DeviceProperties.getAppVersion : " + e);
            return "";
        }
    }

    /**
     * Width and height in pixels.
     */
    public int[] getDisplaySize() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /**
     * The screen size class: small, normal, large, xlarge or undefined.
     */
    public String getScreen() {
        // screenLayout packs several fields; the mask keeps only the size bits, so the long-screen
        // or layout-direction bits can't spoil the match.
        int size = configuration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        switch (size) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                return "small";
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                return "normal";
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                return "large";
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                return "xlarge";
            // Covers SCREENLAYOUT_SIZE_UNDEFINED and any size value not listed above.
            default:
                return "undefined";
        }
    }

    public String getMaker() {
        return Build.MANUFACTURER;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getCarrier() {
        TelephonyManager tm = telephony();
        // Without a telephony service the carrier is ""; a null operator name also becomes ""
        // through normalize.
        return tm == null ? "" : DeviceInfo.normalize(tm.getNetworkOperatorName());
    }

    public String getOs() {
        return "android";
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public float getDensity() {
        return context.getResources().getDisplayMetrics().density;
    }

    public String getOrientation() {
        // Any orientation other than landscape, including undefined, is reported as portrait.
        return configuration().orientation == Configuration.ORIENTATION_LANDSCAPE ? "landscape" : "portrait";
    }

    public String getLanguage() {
        // The default locale's language code alone, e.g. "en", with no region part.
        return Locale.getDefault().getLanguage();
    }

    /**
     * The active network's ConnectivityManager type number and type name, or "-1" and "NONE"
     * without one.
     */
    @SuppressLint("MissingPermission")
    public String[] getNetwork() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A null manager, no active network, and a network that exists but isn't connected all
        // give the "-1", "NONE" pair.
        if (info == null || !info.isConnected()) {
            return new String[]{"-1", "NONE"};
        }
        // The type number as text, e.g. ConnectivityManager.TYPE_WIFI gives "1", paired with a
        // name such as "WIFI".
        return new String[]{String.valueOf(info.getType()), DeviceInfo.normalize(info.getTypeName())};
    }

    /**
     * Part of the network operator's code: 0 gives the MCC, 1 the MNC, "" when unknown.
     */
    public String getOperatorCode(int part) {
        TelephonyManager tm = telephony();
        // The operator code is the MCC followed by the MNC, e.g. "45005": 3 digits, then 2 or 3
        // more.
        String operator = tm == null ? "" : DeviceInfo.normalize(tm.getNetworkOperator());
        // Fewer than 4 characters can't hold both parts, so either part is then ""; this also
        // covers a missing telephony service.
        if (operator.length() < 4) {
            return "";
        }
        // Any part other than 0 gives the MNC. For "45005", part 0 yields "450" and any other part
        // yields "05".
        return part == 0 ? operator.substring(0, 3) : operator.substring(3);
    }

    public String getSdkVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    /**
     * "1" when the GPS provider is on, else "0".
     */
    public String getGpsFlag() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Reports only whether the provider is enabled, not whether a fix exists; a null manager
        // counts as off.
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER) ? "1" : "0";
    }

    public String getLatitude() {
        Location location = lastLocation();
        // Plain String.valueOf of the double, e.g. 37.5 gives "37.5"; with no known location it is
        // "".
        return location == null ? "" : String.valueOf(location.getLatitude());
    }

    public String getLongitude() {
        Location location = lastLocation();
        return location == null ? "" : String.valueOf(location.getLongitude());
    }

    /**
     * The kind of device the app is used on, from the UI mode: normal, desk, car, television,
     * appliance, watch, vrheadset or undefined.
     */
    public String getUsedType() {
        // uiMode also carries night-mode bits; the mask keeps only the device-type bits.
        switch (configuration().uiMode & Configuration.UI_MODE_TYPE_MASK) {
            case Configuration.UI_MODE_TYPE_NORMAL:
                return "normal";
            case Configuration.UI_MODE_TYPE_DESK:
                return "desk";
            case Configuration.UI_MODE_TYPE_CAR:
                return "car";
            case Configuration.UI_MODE_TYPE_TELEVISION:
                return "television";
            case Configuration.UI_MODE_TYPE_APPLIANCE:
                return "appliance";
            case Configuration.UI_MODE_TYPE_WATCH:
                return "watch";
            case Configuration.UI_MODE_TYPE_VR_HEADSET:
                return "vrheadset";
            // Covers UI_MODE_TYPE_UNDEFINED and any type not listed above.
            default:
                return "undefined";
        }
    }

    private Configuration configuration() {
        return context.getResources().getConfiguration();
    }

    private TelephonyManager telephony() {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * The last known GPS location, else the network one; null without a location or permission.
     */
    @SuppressLint("MissingPermission")
    private Location lastLocation() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return null;
        }
        try {
            Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            return location != null ? location : lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException e) {
            AdLog.error("DeviceProperties.lastLocation : " + e);
            return null;
        }
    }
}
