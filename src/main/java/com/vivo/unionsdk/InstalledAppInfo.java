package com.vivo.unionsdk;

import android.os.Bundle;

import com.vivo.unionsdk.manifest.ActivityEntry;
import com.vivo.unionsdk.manifest.ServiceInfo2;

import java.util.HashMap;
import java.util.Map;

/**
 * What the installed package declares, as read by ManifestReader, keyed by name.
 */
public class InstalledAppInfo {
    private Map<String, ActivityEntry> exportedActivities = new HashMap<>();
    private Map<String, ActivityEntry> activities = new HashMap<>();
    private Map<String, ServiceInfo2> services = new HashMap<>();
    private Map<String, ServiceInfo2> receivers = new HashMap<>();
    private Bundle metaData;

    /**
     * The package's first activity list; ManifestChecker compares it with the declared activities.
     */
    public void addActivity(ActivityEntry entry) {
        exportedActivities.put(entry.getName(), entry);
    }

    public void addSecondaryActivity(ActivityEntry entry) {
        activities.put(entry.getName(), entry);
    }

    public void addService(ServiceInfo2 service) {
        services.put(service.getName(), service);
    }

    public void addNameEntry(ServiceInfo2 entry) {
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

    public Map<String, ServiceInfo2> getServices() {
        return services;
    }

    public Map<String, ServiceInfo2> getReceivers() {
        return receivers;
    }
}
