package com.vivo.mobilead.error;

/**
 * Callback that a request keeps for its caller.
 */
public interface RequestCallback {
}
