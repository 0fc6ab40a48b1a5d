// Stand-in for the SDK's activity (outside code: its pages come with the remote ad container). It
// shows nothing.
package com.baidu.mobads;

import android.app.Activity;

public class AppActivity extends Activity {
    // the pages take their data as strings instead of one object extra
    private static boolean anti = false;

    public static Class<?> getActivityClass() {
        return AppActivity.class;
    }

    public static boolean isAnti() {
        return anti;
    }
}
