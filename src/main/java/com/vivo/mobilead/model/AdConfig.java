package com.vivo.mobilead.model;

import com.vivo.mobilead.parse.BaseParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Ad config of the app: its state and its ad positions by position id.
 */
public class AdConfig {

    /**
     * Enabled until a config response says otherwise.
     */
    public BaseParser.Status status = BaseParser.Status.ENABLED;

    public Map<String, AdSlot> slots = new HashMap<>();

    /**
     * One ad position: its state, its ad types, and the rate out of 100 of each type.
     */
    public static class AdSlot {

        public BaseParser.Status status = BaseParser.Status.ENABLED;

        /**
         * The rate out of 100, keyed by the same types that adTypes lists.
         */
        public HashMap<String, Integer> adTypeRates = new HashMap<>();

        /**
         * This is null until AdConfigManager sets it, which it always does, possibly to an empty
         * list.
         */
        public List<String> adTypes;
    }
}
