package com.vivo.mobilead.model;

/**
 * Addresses of the ad server. The server is not part of this program, so the host sets them
 * before the first request.
 */
public class Constants {

    /**
     * Public and not final so that the host can set it.
     */
    public static String CONFIG_URL = "";

    public static String AD_LIST_URL = "";
}
