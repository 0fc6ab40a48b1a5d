package com.vivo.unionsdk.manifest;

/**
 * A meta-data entry: name and value.
 */
public class MetaData extends ManifestEntry {
    private String value;

    public MetaData(String name, String value) {
        super(name);
        // The value as text, stored as given.
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }
}
