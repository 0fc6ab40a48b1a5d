// Stand-in for the implementation behind the SDK's activity (outside code, from the remote ad
// container): no page is ever opening, and an extra object goes out as a string.
package com.baidu.mobads;

public class AppActivityImp {
    public static boolean isAppActivityOpening() {
        return false;
    }

    public static String classToString(Class<?> clazz, Object obj) {
        return String.valueOf(obj);
    }
}
