package com.vivo.ad.model;

import java.util.List;

/**
 * The material of an ad: the URLs of its files.
 */
public class AdResourceModel {

    private final List<String> urls;

    public AdResourceModel(List<String> urls) {
        // The list is kept as given, not copied, so later changes by the caller show here.
        this.urls = urls;
    }

    public List<String> getUrls() {
        return urls;
    }
}
