/*
 * Tells whether an activity's window is full screen by testing the FLAG_FULLSCREEN bit of its
 * layout attributes.
 */
package com.baidu.mobads.utils;

import android.app.Activity;
import android.view.WindowManager;

import com.baidu.mobads.interfaces.utils.IXAdActivityUtils;

public class ActivityUtils implements IXAdActivityUtils {

    @Override
    public boolean isFullScreen(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }
}
