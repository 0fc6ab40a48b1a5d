/*
 * Answers a question about an Activity's window: whether it is full screen.
 */
package com.baidu.mobads.interfaces.utils;

import android.app.Activity;

public interface IXAdActivityUtils {
    boolean isFullScreen(Activity activity);
}
