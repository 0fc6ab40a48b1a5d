package com.vivo.ad.model;

/**
 * One ad: its id and its material.
 */
public class AdItem {

    /**
     * Subclasses set these. material stays null when the response had no materials array.
     */
    protected String adId;
    protected AdResourceModel material;

    public String getAdId() {
        return adId;
    }

    public AdResourceModel getMaterial() {
        return material;
    }
}
