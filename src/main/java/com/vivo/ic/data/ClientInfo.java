/*
 * Holds client and device description strings and turns them into a JSONObject under fixed key
 * names.
 */
package com.vivo.ic.data;

import com.ims.snow.StringDecoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ClientInfo {
    
    /**
     * network, model and secondary have getters only in this class, while version, brand, primary
     * and channel have setters.
     */
    private String network;
    private String version;
    private String brand;
    private String model;
    private String primary;
    private String secondary;
    private String channel;

    /**
     * @return the network
     */
    public String getNetwork() {
        return network;
    }

    /**
     * @param version the version to set
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * @return the version
     */
    public String getVersion() {
        return version;
    }

    /**
     * @param brand the brand to set
     */
    public void setBrand(String brand) {
        this.brand = brand;
    }

    /**
     * @return the brand
     */
    public String getBrand() {
        return brand;
    }

    /**
     * @return the model
     */
    public String getModel() {
        return model;
    }

    /**
     * @param primary the primary to set
     */
    public void setPrimary(String primary) {
        this.primary = primary;
    }

    /**
     * @return the primary
     */
    public String getPrimary() {
        return primary;
    }

    /**
     * @return the secondary
     */
    public String getSecondary() {
        return secondary;
    }

    /**
     * @param channel the channel to set
     */
    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * Puts each value into a HashMap and wraps it with JSONObject, so the field order in the
     * output is not fixed. Any exception is caught and null is returned, so callers must handle a
     * null result.
     */
    public JSONObject toJson() {
        Map<String, String> result = new HashMap<>();
        try {
            result.put(StringDecoder.decode("FQ0eEQAKAQhLVAsKDgcO", "ghodeyuk*8"), getNetwork());
            result.put(StringDecoder.decode("FQ0cFAoXBg5JWQsEDQUGEg==", "ghodeyuk*8"), getVersion());
            result.put(StringDecoder.decode("DwkBAAkcBwFLTgImDgkA", "ghodeyuk*8"), getModel());
            result.put(StringDecoder.decode("DwkBAAkcBwFZdgYFCg==", "ghodeyuk*8"), getBrand());
            result.put(StringDecoder.decode("FQ0eEQAKAQ9LTAY=", "ghodeyuk*8"), getPrimary());
            result.put(StringDecoder.decode("FQ0cFAoXBg5OWRMJ", "ghodeyuk*8"), getSecondary());
            // channel has no getter, so the field is read directly.
            result.put(StringDecoder.decode("ChsIEBwJEA==", "ghodeyuk*8"), this.channel);
            return new JSONObject(result);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
