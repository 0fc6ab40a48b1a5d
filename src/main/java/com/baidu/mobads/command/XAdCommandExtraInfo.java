/*
 * Serializable bundle of an ad's URL, ids, publisher app data, title and product type that a
 * command passes to the SDK's activity.
 */
package com.baidu.mobads.command;

import com.baidu.mobads.interfaces.IXAdInstanceInfo;

import java.io.Serializable;

/**
 * What a command hands to the SDK's activity about its ad.
 */
public class XAdCommandExtraInfo implements Serializable {
    public String url;
    public String adid;
    public String qk;
    public String packageNameOfPubliser;
    public String appsid;
    public String appsec;
    public String title;
    public String prodType;
    /**
     * Transient, so it is not serialized: a copy rebuilt through Java serialization returns null
     * from getAdInstanceInfo.
     */
    private final transient IXAdInstanceInfo adInstanceInfo;

    public XAdCommandExtraInfo(String prodType, IXAdInstanceInfo adInstanceInfo) {
        this.prodType = prodType;
        this.adInstanceInfo = adInstanceInfo;
    }

    public IXAdInstanceInfo getAdInstanceInfo() {
        return adInstanceInfo;
    }
}
