/*
 * Collects a manifest's declared components into six separate lists: exported activities,
 * non-exported activities, activity aliases, services, receivers and meta-data entries. Each add
 * method appends to its own list, and each getter returns that same live list, so later adds show
 * up in a list already handed out and callers can change the stored data through it.
 */
package com.vivo.unionsdk.manifest;

import java.util.ArrayList;

/**
 * What the bundled manifest declares, as read by ManifestParser.
 */
public class ManifestData {
    /**
     * Each list is created with the object and never replaced, so no getter returns null, and an
     * empty list means nothing of that kind was added; nothing checks for duplicates.
     */
    private ArrayList<ActivityEntry> exportedActivities = new ArrayList<>();
    private ArrayList<ActivityEntry> nonExportedActivities = new ArrayList<>();
    private ArrayList<ActivityEntry> activityAliases = new ArrayList<>();
    private ArrayList<ManifestEntry> services = new ArrayList<>();
    private ArrayList<ManifestEntry> receivers = new ArrayList<>();
    private ArrayList<MetaData> metaData = new ArrayList<>();

    public void addExportedActivity(ActivityEntry entry) {
        exportedActivities.add(entry);
    }

    public void addNonExportedActivity(ActivityEntry entry) {
        nonExportedActivities.add(entry);
    }

    public void addActivityAlias(ActivityEntry entry) {
        activityAliases.add(entry);
    }

    public void addService(ManifestEntry service) {
        services.add(service);
    }

    public void addReceiver(ManifestEntry receiver) {
        receivers.add(receiver);
    }

    public void addMetaData(MetaData md) {
        metaData.add(md);
    }

    public ArrayList getExportedActivities() {
        return exportedActivities;
    }

    public ArrayList getNonExportedActivities() {
        return nonExportedActivities;
    }

    /**
     * The non-exported aliases.
     */
    public ArrayList getActivities() {
        return activityAliases;
    }

    public ArrayList getServices() {
        return services;
    }

    public ArrayList getReceivers() {
        return receivers;
    }

    public ArrayList getMetaData() {
        return metaData;
    }
}
