/*
 * Checks strings against two fixed regular expressions, each compiled again on every call and
 * matched against the whole input rather than a part of it.
 */
package com.vivo.sdkplugin.validation;

import android.text.TextUtils;

import com.ims.snow.u799;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FormatChecker {
    public static boolean isValid(String value) {
        // Null or empty input, or input lacking the required substring, is rejected before any
        // pattern is compiled.
        if (TextUtils.isEmpty(value) || !value.contains(u799.֏("Jw==", "ghodeyuk*8"))) {
            return false;
        }
        
        Pattern pattern = Pattern.compile(u799.֏("OTMOSR84WDEaFV41NDgSJVtGdxI8CUIeJFQvWwcBOig0BUgDNEZwCEpRMj85DilFB2VNMw5JHzhYMRoVXjUzSj4YWBFrFT01NAVIAzRGcGRJNUU/BFQPKgdiOkw=",
                "ghodeyuk*8"));
        Matcher matcher = pattern.matcher(value);
        return matcher.matches();
    }

    /**
     * Unlike isValid, no empty check runs first, so the input goes straight to the matcher.
     */
    public static boolean matchesPattern(String value) {
        Pattern pattern = Pattern.compile(u799.֏("OTNfSVwkDlobRUM=", "ghodeyuk*8"));
        Matcher matcher = pattern.matcher(value);
        return matcher.matches();
    }
}
