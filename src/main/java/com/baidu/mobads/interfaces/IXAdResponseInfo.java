package com.baidu.mobads.interfaces;

import java.util.ArrayList;

/**
 * The parsed answer of the ad server: the ads it returned.
 */
public interface IXAdResponseInfo {
    /**
     * All the ads of the response, in order; the primary ad is the first of them.
     */
    ArrayList<IXAdInstanceInfo> getAdInstanceList();

    /**
     * The first ad, or null when the response holds none.
     */
    IXAdInstanceInfo getPrimaryAdInstanceInfo();
}
