package com.vivo.mobilead.manager;

/**
 * Replaces every occurrence of a placeholder in a text.
 */
public class MacroReplacer {

    /**
     * A null text or key leaves the text unchanged; a null value counts as empty.
     */
    public static String replace(String src, String key, String value) {
        if (src == null || key == null || key.length() == 0) {
            return src;
        }
        // The match is literal, not a regex: "x{ID}y" with {ID} set to 7 gives "x7y".
        return src.replace(key, value == null ? "" : value);
    }
}
