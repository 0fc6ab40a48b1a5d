package com.vivo.ad.splash;

/**
 * Listener that the game hands in with a splash ad request.
 */
public interface SplashADListener {
}
