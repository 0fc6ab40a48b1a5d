package com.baidu.mobads.config;

import com.ims.snow.u796;

/**
 * ConfigParser provides default flags and helpers.
 */
public class ConfigParser {

    public static final Boolean debugMode = Boolean.FALSE;

    public static final Boolean disabledFlag = Boolean.FALSE;

    /**
     * Parse a double value from a config string.
     */
    public static double parseDoubleValue() {
        try {
            return Double.parseDouble(u796.֏(""));
        } catch (Exception e) {
            return 0.0d;
        }
    }

    /**
     * Parse an integer value from a config string.
     */
    public static int parseIntValue() {
        try {
            return Integer.valueOf(u796.֏("").split(u796.֏(""))[0]);
        } catch (Exception e) {
            return 0;
        }
    }
}
