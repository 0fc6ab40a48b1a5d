package com.vivo.unionsdk.manifest;

/**
 * A named manifest entry.
 */
public class ServiceInfo2 {
    private String name;

    public ServiceInfo2(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }
}
