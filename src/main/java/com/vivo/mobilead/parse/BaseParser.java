package com.vivo.mobilead.parse;

/**
 * Base of the response parsers.
 */
public abstract class BaseParser {

    /**
     * State of the ad config or of one of its slots.
     */
    public enum Status {
        /**
         * Only a status of 0 maps to DISABLED, as AdConfigManager.toStatus reads it.
         */
        ENABLED, DISABLED
    }
}
