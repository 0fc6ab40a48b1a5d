/*
 * Adds landing-page settings, among them orientation and a full-screen flag that starts false, to
 * the fields inherited from XAdCommandExtraInfo.
 */
package com.baidu.mobads.command;

import com.baidu.mobads.interfaces.IXAdInstanceInfo;

/**
 * What the landing-page command hands to the SDK's activity.
 */
public class XAdLandingPageExtraInfo extends XAdCommandExtraInfo {
    public int mIntTesting4LM;
    public String mStringTesting4LM;
    public int e75;
    public int from;
    public int orientation;
    public boolean isFullScreen = false;
    public String lpShoubaiStyle;

    public XAdLandingPageExtraInfo(String prodType, IXAdInstanceInfo adInstanceInfo) {
        super(prodType, adInstanceInfo);
    }
}
