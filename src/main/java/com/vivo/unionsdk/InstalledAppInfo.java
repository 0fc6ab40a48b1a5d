/*
 * Collects an installed package's manifest entries into four maps keyed by entry name, plus its
 * meta-data bundle. An entry with a name already present replaces the earlier one. The getters
 * hand out the live maps, so changes made through them show up here.
 */
package com.vivo.unionsdk;

import android.os.Bundle;

import com.vivo.unionsdk.manifest.ActivityEntry;
import com.vivo.unionsdk.manifest.ManifestEntry;

import java.util.HashMap;
import java.util.Map;

/**
 * What the installed package declares, as read by ManifestReader, keyed by name.
 */
public class InstalledAppInfo {
    private Map<String, ActivityEntry> exportedActivities = new HashMap<>();
    private Map<String, ActivityEntry> activities = new HashMap<>();
    private Map<String, ManifestEntry> services = new HashMap<>();
    private Map<String, ManifestEntry> receivers = new HashMap<>();
    private Bundle metaData;

    /**
     * The package's first activity list; ManifestChecker compares it with the declared activities.
     */
    public void addActivity(ActivityEntry entry) {
        // Goes into a map separate from the one that addSecondaryActivity fills, so the two lists
        // can be compared.
        exportedActivities.put(entry.getName(), entry);
    }

    public void addSecondaryActivity(ActivityEntry entry) {
        activities.put(entry.getName(), entry);
    }

    public void addService(ManifestEntry service) {
        services.put(service.getName(), service);
    }

    /**
     * Entries added here are the ones getReceivers returns.
     */
    public void addNameEntry(ManifestEntry entry) {
        receivers.put(entry.getName(), entry);
    }

    public void setMetaData(Bundle metaData) {
        this.metaData = metaData;
    }

    public Bundle getMetaData() {
        return metaData;
    }

    public Map<String, ActivityEntry> getExportedActivities() {
        return exportedActivities;
    }

    public Map<String, ActivityEntry> getActivities() {
        return activities;
    }

    public Map<String, ManifestEntry> getServices() {
        return services;
    }

    public Map<String, ManifestEntry> getReceivers() {
        return receivers;
    }
}
