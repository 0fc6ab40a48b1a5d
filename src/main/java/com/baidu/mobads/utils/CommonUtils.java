package com.baidu.mobads.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.baidu.mobads.interfaces.utils.IXAdCommonUtils;
import com.baidu.mobads.stats.StatReporter;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.List;

/**
 * Common helpers: app id, digests, encoding, the screen, the browser and the ad log.
 */
public class CommonUtils implements IXAdCommonUtils {

    /**
     * The id the publisher's app registered with the SDK.
     */
    public String getAppId(Context context) {
        // Every context gets the same static value, and the argument is never read.
        return StatReporter.appId;
    }

    /**
     * The app secret: the app id, as no other secret is set.
     */
    public String getAppSec(Context context) {
        return getAppId(context);
    }

    @Override
    public String getMD5(String value) {
        return md5(value);
    }

    public String md5(String value) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // A null value throws here, and the catch turns any failure into "".
            byte[] digest = md.digest(value.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // OR with 0x100 gives three hex digits, and dropping the first keeps a leading
                // zero: byte 0x0a gives "10a", then "0a". The result is always 32 lowercase
                // characters.
                sb.append(Integer.toString((b & 0xff) | 0x100, 16).substring(1));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String encodeURIComponent(String value) {
        try {
            // URLEncoder writes a space as '+', which a URL component reads differently; "a b"
            // becomes "a%20b".
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (Exception e) {
            // On failure the input comes back unencoded.
            return value;
        }
    }

    @Override
    public String getTextEncoder(String value) {
        return value == null ? "" : encodeURIComponent(value);
    }

    public float getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    @Override
    public Rect getScreenRect(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The rectangle starts at the origin and spans the display metrics' pixel size.
        return new Rect(0, 0, dm.widthPixels, dm.heightPixels);
    }

    /**
     * Joins a list (such as the supported action types) into one comma-separated value.
     */
    public String a(List<String> list) {
        // Null gives "", as an empty list does.
        return list == null ? "" : TextUtils.join(",", list);
    }

    public void browserOutside(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Needed when the context is not an Activity; without it startActivity throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Logs a step of an app download (type 527 start, 528 done, 529 other clicks) through the
     * stats channel.
     */
    public void sendDownloadAdLog(Context context, int type, String msg, String prod, String packageName,
                                  String appId, String apid, String brand, String model, String osVersion,
                                  int sdkInt) {
        // The parts are joined in this fixed order; sdkInt is written as a number, and a null part
        // as "null".
        String params = TextUtils.join(",", new Object[]{prod, packageName, appId, apid, brand, model,
                osVersion, sdkInt});
        // The type travels as its decimal string, so 527 becomes "527".
        StatReporter.getInstance().reportWithParams(msg, String.valueOf(type), params);
    }
}
