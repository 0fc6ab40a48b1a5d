package com.qq.e.comm.pi;

import com.qq.e.ads.cfg.DownAPPConfirmPolicy;

/**
 * The plugin's native video ad loader.
 */
public interface NVADI {
    /**
     * count is the number of ads asked for in one load.
     */
    void loadAd(int count);

    void setBrowserType(int browserType);

    void setDownAPPConfirmPolicy(DownAPPConfirmPolicy policy);
}
