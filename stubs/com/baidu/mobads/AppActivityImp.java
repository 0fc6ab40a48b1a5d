// Stand-in for the implementation behind the SDK's activity (outside code, from the remote ad
// container): whether a page is opening, and an extra object as a string.
package com.baidu.mobads;

public class AppActivityImp {
    static volatile boolean opening = false;

    public static boolean isAppActivityOpening() {
        return opening;
    }

    public static String classToString(Class<?> clazz, Object obj) {
        return String.valueOf(obj);
    }
}
