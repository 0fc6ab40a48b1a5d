// Stand-in for the implementation behind the SDK's activity (outside code, from the remote ad
// container): whether a page is opening, and an extra object written out as a string.
package com.baidu.mobads;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class AppActivityImp {
    static volatile boolean opening = false;

    public static boolean isAppActivityOpening() {
        return opening;
    }

    /**
     * The public fields that the class declares, as JSON.
     */
    public static String classToString(Class<?> clazz, Object obj) {
        JSONObject json = new JSONObject();
        try {
            for (Field f : clazz.getDeclaredFields()) {
                if (Modifier.isPublic(f.getModifiers()) && !Modifier.isStatic(f.getModifiers())) {
                    json.put(f.getName(), f.get(obj));
                }
            }
        } catch (Exception e) {
            return "";
        }
        return json.toString();
    }
}
