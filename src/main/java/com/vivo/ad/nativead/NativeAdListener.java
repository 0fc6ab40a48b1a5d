package com.vivo.ad.nativead;

/**
 * Listener that the game hands in with a native ad request.
 */
public interface NativeAdListener {
}
