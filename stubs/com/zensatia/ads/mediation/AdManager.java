// Stand-in for the maker's ad mediation library (an ad service, not rebuilt here): its set-up.
// init keeps the extras that the game built; the ad classes answer their requests only after it.
package com.zensatia.ads.mediation;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdManager {
    private static Extras sExtras = null;

    public static ConfigBuilder newConfigBuilder() {
        return new ConfigBuilder();
    }

    public static void init(Context context, Extras extras) {
        sExtras = extras;
    }

    static boolean isInitialized() {
        return sExtras != null;
    }

    public static class ConfigBuilder {
        private final Map<String, String> mValues = new LinkedHashMap<>();

        public ConfigBuilder add(String key, String value) {
            mValues.put(key, value);
            return this;
        }

        public Extras build() {
            return new Extras(mValues);
        }
    }

    /**
     * The keys and values (app and unit ids) given to the builder, in the order added.
     */
    public static class Extras {
        private final Map<String, String> mValues;

        Extras(Map<String, String> values) {
            mValues = new LinkedHashMap<>(values);
        }
    }
}
