/*
 * Holds one manifest activity: its name (kept by ManifestEntry), a theme resource id and the
 * intent filters added to it. toString frames these with strings from StringDecoder.
 */
package com.vivo.unionsdk.manifest;

import android.content.IntentFilter;

import com.ims.snow.StringDecoder;

import java.util.ArrayList;

/**
 * activity
 */
public class ActivityEntry extends ManifestEntry {
    private ArrayList<IntentFilter> intentFilters = new ArrayList<>();
    private int theme;

    public ActivityEntry(String name) {
        super(name);
    }

    public void addIntentFilter(IntentFilter filter) {
        // Null filters are dropped, so the list holds only real filters.
        if (filter != null) {
            this.intentFilters.add(filter);
        }
    }

    /**
     * Returns the live list, so a caller's changes affect this entry.
     */
    public ArrayList<IntentFilter> getIntentFilters() {
        return this.intentFilters;
    }

    public int getTheme() {
        return this.theme;
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    @Override
    public String toString() {
        return StringDecoder.decode("JgsbDRMQARJpWRQNFG5sFxQGTxhaSA==", "ghodeyuk*8") + getName() + StringDecoder.decode("bWEGChEcGx9sUQscChYWWUhL", "ghodeyuk*8") + this.intentFilters + StringDecoder.decode("bWES", "ghodeyuk*8");
    }
}
