/*
 * String helpers for URL encoding, MD5 and text encoding, plus the screen's bounds.
 */
package com.baidu.mobads.interfaces.utils;

import android.content.Context;
import android.graphics.Rect;

public interface IXAdCommonUtils {
    String encodeURIComponent(String value);

    String getMD5(String value);

    String getTextEncoder(String value);

    Rect getScreenRect(Context context);
}
