package com.baidu.mobads.interfaces;

import java.util.List;

/**
 * One ad of a response: its creative, texts and tracking URLs.
 */
public interface IXAdInstanceInfo {

    /**
     * How the creative is rendered; its value is the type named in a response.
     */
    enum CreativeType {
        HTML("html"),
        HYBRID("hybrid"),
        VIDEO("video"),
        RM("rm");

        private final String value;

        CreativeType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /**
         * The type whose value is given; HTML when none matches.
         */
        public static CreativeType parse(String value) {
            // Matching uses equals, so case matters: "Video" falls back to HTML. A null value also
            // gives HTML rather than throwing.
            for (CreativeType type : values()) {
                if (type.value.equals(value)) {
                    return type;
                }
            }
            return HTML;
        }
    }

    CreativeType getCreativeType();

    String getHtmlSnippet();

    String getQueryKey();

    String getAdId();

    String getMainPictureUrl();

    String getTitle();

    List<String> getCloseTrackers();

    List<String> getThirdClickTrackingUrls();

    List<String> getThirdImpressionTrackingUrls();

    List<String> getStartTrackers();

    List<String> getFullScreenTrackers();

    List<String> getCstartcardTrackers();

    String getAppPackageName();

    String getAppName();

    String getOriginClickUrl();

    String getClickThroughUrl();

    String getPage();

    boolean isPopNotif();

    boolean isAutoOpen();

    boolean isActionOnlyWifi();

    boolean isTooLarge();

    boolean getAPOOpen();

    long getAppSize();
}
