// Stand-in for the AldeLia plug-in host's ad-unit base class (the host, the program that loads
// this plug-in, is not here): it keeps the config handed to configure, and notifyPlayAdResult,
// which would report a result to the host, logs it through AldeliaLog (tag "AbstractAdUnit",
// "<getId()> <name> <action>", e.g. "Appnext inter LOADED").
package com.aldelia.plugin;

import android.content.Context;

import com.aldelia.reflect.AdActionType;

public abstract class AbstractAdUnit {
    protected JSON _adunit_config = null;

    public AbstractAdUnit(Context ctx) {
    }

    public void configure(JSON config) {
        _adunit_config = config;
    }

    public void notifyPlayAdResult(String name, AdActionType type, Object result) {
        AldeliaLog.d("AbstractAdUnit", getId() + " " + name + " " + type);
    }

    public abstract String getId();

    public abstract String identify();

    public abstract void play();

    public abstract boolean available(String pos);

    public abstract void cache(String pos);

    public abstract boolean play(String pos, JSON info);
}
