/*
 * Holds one name, fixed at construction; MetaData extends it with a value.
 */
package com.vivo.unionsdk.manifest;

/**
 * A named manifest entry.
 */
public class ManifestEntry {
    private String name;

    public ManifestEntry(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }
}
