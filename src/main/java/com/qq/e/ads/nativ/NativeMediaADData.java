package com.qq.e.ads.nativ;

/**
 * A native ad that carries a video. It is also a NativeADDataRef, which NativeMediaAD's error event
 * relies on when it casts.
 */
public interface NativeMediaADData extends NativeADDataRef {
}
