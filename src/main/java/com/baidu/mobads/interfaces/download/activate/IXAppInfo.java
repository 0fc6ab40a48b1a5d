package com.baidu.mobads.interfaces.download.activate;

/**
 * An app that an ad has downloaded, as the remote container watches it for its activation.
 */
public interface IXAppInfo {
    /**
     * The container fills these in, and only the ad id is read back.
     */
    void setAdId(String adId);

    String getAdId();

    void setQk(String qk);

    void setProd(String prod);

    void setPackageName(String packageName);

    void setAppSize(long size);

    void setClickTime(long time);

    void setTooLarge(boolean tooLarge);
}
