// Stand-in for the Appnext ads SDK's ad settings (an ad service, not here): each setter keeps its
// value by name; toString lists them (e.g. "{buttonText=Install, postback=p}"), and the
// placeholder ad shows that list, where tests read which settings reached the ad.
package com.appnext.core;

import java.util.Map;
import java.util.TreeMap;

public class Configuration {
    protected final Map<String, Object> values = new TreeMap<String, Object>();

    public void setButtonText(String text) {
        values.put("buttonText", text);
    }

    public void setButtonColor(String color) {
        values.put("buttonColor", color);
    }

    public void setCategories(String categories) {
        values.put("categories", categories);
    }

    public void setPostback(String postback) {
        values.put("postback", postback);
    }

    public void setBackButtonCanClose(boolean canClose) {
        values.put("backButtonCanClose", canClose);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
