package com.qq.e.ads.cfg;

/**
 * Whether a download ad asks the user once more before the download starts.
 */
public enum DownAPPConfirmPolicy {
    /**
     * This is the only policy, so no other confirm behaviour can be chosen.
     */
    Default
}
