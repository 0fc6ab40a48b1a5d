package com.vivo.unionsdk;

import java.util.HashMap;

/**
 * The extra key and value a request adds to its params. No extra pair is known for these
 * requests, so none is added (an array shorter than two means none).
 */
public class ParamUtils {

    public static String[] extraParam(HashMap params) {
        // A new empty array on each call. The params passed in are left untouched.
        return new String[0];
    }
}
