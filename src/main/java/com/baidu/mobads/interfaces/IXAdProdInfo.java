package com.baidu.mobads.interfaces;

import org.json.JSONObject;

/**
 * The product (slot) an ad is requested for, with the attributes handed to the ad container.
 */
public interface IXAdProdInfo {
    /**
     * The product type of the slot, as text.
     */
    String getProdType();

    JSONObject getAttribute();
}
