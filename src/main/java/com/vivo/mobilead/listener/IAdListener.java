package com.vivo.mobilead.listener;

/**
 * Listener that the game hands in with a banner or interstitial ad request.
 */
public interface IAdListener {
}
