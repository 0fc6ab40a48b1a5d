package com.baidu.mobads.interfaces;

/**
 * What a slot asks the ad server for.
 */
public interface IXAdRequestInfo {
    /**
     * The ad place id of the requesting slot.
     */
    String getApid();
}
