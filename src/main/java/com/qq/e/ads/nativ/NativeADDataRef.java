package com.qq.e.ads.nativ;

/**
 * One native ad, as the plugin hands it to the game.
 */
public interface NativeADDataRef {
}
