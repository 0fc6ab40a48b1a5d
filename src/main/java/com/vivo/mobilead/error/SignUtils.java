/*
 * Builds query strings and fills request parameter maps. addParameter appends one URL-encoded pair
 * through appendQueryParam. When the value splits on the encoded separator into several pieces,
 * the first piece goes under the key and the rest is parsed by parseQuery and passed back through
 * addParameters, which calls addParameter for each pair again. putDeviceInfo writes OS, app,
 * network and device-identifier values into the caller's map under encoded names.
 */
package com.vivo.mobilead.error;

import android.os.Build;
import android.text.TextUtils;

import com.ims.snow.StringDecoder;
import com.vivo.ic.BaseLib;
import com.vivo.ic.NetUtils;
import com.vivo.ic.device.DeviceIdUtils;
import com.vivo.mobilead.manager.DeviceIdManager;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.util.CarrierUtils;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.OaidHelper;
import com.vivo.mobilead.util.SystemUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SignUtils {
    public static String urlEncode(String str) {
        try {
            // If encoding throws, the input is returned unchanged. A null str makes encode throw,
            // so null comes back.
            return URLEncoder.encode(str, StringDecoder.decode(
                    "MjwpSV0=", "ghodeyuk*8"));
        } catch (Exception e) {
        }
        return str;
    }

    public static String addParameter(String str, String key, String value) {
        // A null or empty key leaves the string unchanged.
        if (TextUtils.isEmpty(key)) {
            return str;
        }
        String[] values = null;
        // A null or blank value skips splitting and is appended as a single pair.
        if (value != null && value.trim().length() > 0) {
            values = value.split(StringDecoder.decode(
                    "QQ==", "ghodeyuk*8"));
        }
        if (values != null && values.length > 1) {
            String content = appendQueryParam(str, key, values[0]);
            // The +1 skips exactly one character after the first piece. For example, a first piece
            // "abc" gives len 4, so remainStr starts at index 4 of value.
            int len = values[0].length() + 1;
            String remainStr = value.substring(len);
            final Map<String, String> remainMap = parseQuery(remainStr);
            // The remaining pairs pass through a HashMap, so they are appended in its iteration
            // order, not their order in value, and a repeated name keeps only its last value.
            return addParameters(content, remainMap);
        } else {
            return appendQueryParam(str, key, value);
        }
    }

    public static String addParameters(String str, Map<String, String> pairs) {
        if (str == null || pairs == null) {
            return str;
        }

        for (Map.Entry<String, String> pair : pairs.entrySet()) {
            String key = pair.getKey();
            String value = pair.getValue();
            // Null keys are skipped. Each value goes through addParameter and may be split again.
            if (key != null) {
                str = addParameter(str, key, value);
            }
        }

        // When the result lacks the second encoded marker, replaceFirst turns the first separator
        // into that marker. The first argument of replaceFirst is read as a regular expression.
        if (str.contains(StringDecoder.decode(
                "WA==", "ghodeyuk*8"))) {
            return str;
        } else {
            return str.replaceFirst(StringDecoder.decode(
                    "QQ==", "ghodeyuk*8"), StringDecoder.decode(
                    "WA==", "ghodeyuk*8"));
        }
    }

    public static void putDeviceInfo(Map<String, String> params) {
        // A null map is ignored. Otherwise each put overwrites any value the caller already stored
        // under the same name.
        if (params == null) {
            return;
        }
        // One try block covers every put, so an exception stops the remaining entries and leaves
        // the earlier ones in the map.
        try {
            params.put(StringDecoder.decode(
                "BgY=", "ghodeyuk*8"), urlEncode(Build.VERSION.RELEASE));
            params.put(StringDecoder.decode(
                "Bh4=", "ghodeyuk*8"), urlEncode(String.valueOf(Build.VERSION.SDK_INT)));
            params.put(StringDecoder.decode(
                "CgkEAQ==", "ghodeyuk*8"), urlEncode(String.valueOf(Build.MANUFACTURER)));
            params.put(StringDecoder.decode(
                "EwECARYNFAZa", "ghodeyuk*8"), urlEncode(String.valueOf(System.currentTimeMillis())));
            // Some values, such as the model here, are stored without urlEncode, while most others
            // are encoded.
            params.put(StringDecoder.decode(
                "CgcLAQk=", "ghodeyuk*8"), String.valueOf(Build.MODEL));
            params.put(StringDecoder.decode(
                "BhgfMgALBgJFVg==", "ghodeyuk*8"), urlEncode(String.valueOf(DeviceInfo.getInstance(BaseLib.getContext()).getVersionCode())));
            params.put(StringDecoder.decode(
                "BhgfNAQaHgpNXQ==", "ghodeyuk*8"), urlEncode(DeviceInfo.getInstance(BaseLib.getContext()).getPackageName()));
            params.put(StringDecoder.decode(
                "BhgfFxEWBw58XRUbBgsL", "ghodeyuk*8"), String.valueOf(DeviceInfo.getInstance(BaseLib.getContext()).getVersionName()));
            params.put(StringDecoder.decode(
                "CQ0bMBwJEA==", "ghodeyuk*8"), urlEncode(String.valueOf(NetUtils.getConnectionType(BaseLib.getContext()))));
            params.put(StringDecoder.decode(
                "FB4=", "ghodeyuk*8"), "2604");

            params.put(StringDecoder.decode(
                "Cg0LDQQwEQ==", "ghodeyuk*8"), urlEncode(String.valueOf(VivoAdManager.getInstance().getVivoAppID())));
            // When DeviceIdUtils returns an empty value or one equal to a fixed encoded string,
            // the value cached by DeviceIdManager is used instead.
            String imeiStr = DeviceIdUtils.getImei(BaseLib.getContext());
            if (TextUtils.isEmpty(imeiStr) || StringDecoder.decode(
                    "VlpcUFBPQlMTCFZaXFBQ", "ghodeyuk*8").equals(imeiStr)) {
                imeiStr = DeviceIdManager.getInstance().getCachedImei();
            }
            params.put(StringDecoder.decode(
                "DgUKDQ==", "ghodeyuk*8"), urlEncode(imeiStr));
            params.put(StringDecoder.decode(
                "BgYLFgoQESJO", "ghodeyuk*8"), urlEncode(SystemUtils.getRomVersion()));
            params.put(StringDecoder.decode(
                "FAsdAQAXBgJQXQ==", "ghodeyuk*8"), urlEncode(DeviceInfo.getInstance(BaseLib.getContext()).getScreenSize()));
            params.put(StringDecoder.decode(
                "BAkdFgwcBw==", "ghodeyuk*8"), CarrierUtils.getCarrier(BaseLib.getContext()));
            String localMacAddress = String.valueOf(SystemUtils.getMacAddress());
            // This optional value, and those below it, is added only when non-empty, so an absent
            // value leaves its key out of the map rather than empty.
            if (!TextUtils.isEmpty(localMacAddress)) {
                params.put(StringDecoder.decode(
                    "FxgG", "ghodeyuk*8"), String.valueOf(SystemUtils.getMacAddress()));
            }

            String androidID = DeviceInfo.getInstance(BaseLib.getContext()).getAndroidId();
            if (!TextUtils.isEmpty(androidID)) {
                params.put(StringDecoder.decode(
                    "CwkBAxAYEg4=", "ghodeyuk*8"), urlEncode(androidID));
            }

            String miuiInfo = DeviceInfo.getInstance(BaseLib.getContext()).getMiuiInfo();
            if (!TextUtils.isEmpty(miuiInfo)) {
                params.put(StringDecoder.decode(
                    "CgkM", "ghodeyuk*8"), urlEncode(miuiInfo));
            }

            String aodId = SystemUtils.getAodId();
            if (!TextUtils.isEmpty(aodId)) {
                params.put(StringDecoder.decode(
                    "CgsMCQsa", "ghodeyuk*8"), aodId);
            }

            String oaID = OaidHelper.getInstance().getOaid();
            if (!TextUtils.isEmpty(oaID)) {
                params.put(StringDecoder.decode(
                    "CwcMBREQGgU=", "ghodeyuk*8"), urlEncode(oaID));
                // The status is stored only together with a non-empty oaid.
                params.put(StringDecoder.decode(
                    "BAcAFgEtHAZP", "ghodeyuk*8"), String.valueOf(DeviceInfo.getInstance(BaseLib.getContext()).getOaidStatus()));

            }


        } catch (Exception e) {
            // The exception is printed and swallowed, so the caller sees no error, only a map that
            // may be partly filled.
            e.printStackTrace();
        }
    }

    private static String appendQueryParam(String str, String key, String value) {
        // Both key and value are URL-encoded; if encoding fails, the raw text is kept. For
        // example, str "u", key "a b" and value "c" give "u", the separator, "a+b", the second
        // marker, then "c".
        if (key == null) {
            return str;
        }

        try {
            key = URLEncoder.encode(key, StringDecoder.decode(
                    "MjwpSV0=", "ghodeyuk*8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (value != null) {
            try {
                value = URLEncoder.encode(value, StringDecoder.decode(
                        "MjwpSV0=", "ghodeyuk*8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        StringBuilder builder = new StringBuilder();
        builder.append(str);
        builder.append(StringDecoder.decode(
                "QQ==", "ghodeyuk*8"));
        builder.append(key);
        builder.append(StringDecoder.decode(
                "Wg==", "ghodeyuk*8"));
        builder.append(value);

        return builder.toString();
    }

    /**
     * Finds each name/value match of the decoded pattern, with group 1 as the name and group 2 as
     * the value. A null or blank query gives an empty map, and a repeated name keeps its last
     * value.
     */
    private static Map<String, String> parseQuery(String query) {
        Map<String, String> queryPairs = new HashMap<String, String>();
        if (query != null && query.trim().length() > 0) {
            final Pattern nameValuePattern = Pattern.compile(StringDecoder.decode(
                    "TzMxQjhTXDAXZU8zMUI4U1w=", "ghodeyuk*8"));
            final Matcher matcher = nameValuePattern.matcher(query);
            while (matcher.find()) {
                queryPairs.put(matcher.group(1), matcher.group(2));
            }
        }
        return queryPairs;
    }
}
