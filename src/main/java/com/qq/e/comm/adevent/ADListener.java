/*
 * Receives each event the plugin sends, as a type number with parameters.
 */
package com.qq.e.comm.adevent;

public interface ADListener {
    void onADEvent(ADEvent event);
}
