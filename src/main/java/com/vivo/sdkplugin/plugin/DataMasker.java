/*
 * Masks a string for display by keeping a few characters and replacing the rest with decoded mask
 * text. Values FormatChecker.isValid accepts get one shape, values matching its pattern get
 * another, and all others follow a length-based rule.
 */
package com.vivo.sdkplugin.plugin;

import android.text.TextUtils;

import com.ims.snow.StringDecoder;
import com.vivo.sdkplugin.validation.FormatChecker;

public class DataMasker {

    /**
     * 数据脱敏处理：按字符串的格式保留部分字符，其余部分用掩码替代
     */
    public static String maskSensitive(String var) {
        if (TextUtils.isEmpty(var)) {
            return "";
        }
        // Splits at the decoded separator. The first part keeps its first min(len-3, 4) characters
        // plus its last character, and parts[1] is appended whole; e.g. an 8-character first part
        // keeps 4 leading characters and the last one.
        if (FormatChecker.isValid(var)) {
            String[] parts = var.split(StringDecoder.decode("Jw==", "ghodeyuk*8"));
            int localLength = parts[0].length();
            if (localLength <= 3) {
                return var;
            }
            int count = localLength - 3;
            if (count > 4) {
                count = 4;
            }
            return parts[0].substring(0, count) + StringDecoder.decode("TUI=", "ghodeyuk*8") + parts[0].substring(parts[0].length() - 1) + StringDecoder.decode("Jw==", "ghodeyuk*8") + parts[1];
        }
        // Keeps characters 0 to 2 and everything from index 7, so the four characters in between
        // are replaced.
        if (FormatChecker.matchesPattern(var)) {
            return var.substring(0, 3) + StringDecoder.decode("TUJFTg==", "ghodeyuk*8") + var.substring(7);
        }
        int varLength = var.length();
        if (varLength <= 3) {
            switch (varLength) {
                case 1:
                    return var;
                case 2:
                    return var.substring(0, 1) + StringDecoder.decode("TQ==", "ghodeyuk*8");
                case 3:
                    return var.substring(0, 1) + StringDecoder.decode("TQ==", "ghodeyuk*8") + var.substring(var.length() - 1);
            }
        } else {
            // e.g. length 5 gives count 2, keeping two leading characters plus the last; length 10
            // gives 7, which is capped at 4.
            int count = varLength - 3;
            if (count > 4) {
                count = 4;
            }
            return var.substring(0, count) + StringDecoder.decode("TUI=", "ghodeyuk*8") + var.substring(var.length() - 1);
        }
        return var;
    }
}
