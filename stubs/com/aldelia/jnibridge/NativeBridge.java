// Stand-in for the AldeLia host's bridge to its native side (the native side is not here): emit
// logs the event's name and the object's fields as its public getters give them, through
// AldeliaLog (tag "NativeBridge"), e.g. "PluginAppnextEvent {adName=reward, error=, type=5}".
package com.aldelia.jnibridge;

import com.aldelia.plugin.AldeliaLog;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.TreeMap;

public class NativeBridge {
    public static void emit(String name, Object object) {
        Map<String, Object> fields = new TreeMap<String, Object>();
        try {
            for (Method method : object.getClass().getMethods()) {
                String getter = method.getName();
                if (getter.startsWith("get") && !getter.equals("getClass") && method.getParameterCount() == 0) {
                    fields.put(Character.toLowerCase(getter.charAt(3)) + getter.substring(4), method.invoke(object));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        AldeliaLog.d("NativeBridge", name + " " + fields);
    }
}
