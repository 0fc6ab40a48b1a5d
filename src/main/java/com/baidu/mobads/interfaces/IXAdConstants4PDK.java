package com.baidu.mobads.interfaces;

/**
 * Constants shared by the SDK and the remote ad container.
 */
public interface IXAdConstants4PDK {

    /**
     * The kind of ad slot; its value is the slot type sent with a request.
     */
    enum SlotType {
        /**
         * The lowercase string is what gets sent, not the constant name, so valueOf() cannot parse
         * it.
         */
        SLOT_TYPE_BANNER("banner"),
        SLOT_TYPE_INTERSTITIAL("interstitial"),
        SLOT_TYPE_SPLASH("splash"),
        SLOT_TYPE_FEEDS("feeds"),
        SLOT_TYPE_CPU("cpu"),
        SLOT_TYPE_JSSDK("jssdk");

        private final String value;

        SlotType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
