package com.vivo.mobilead.error;

/**
 * Common base of the network classes.
 */
public class BaseNetwork {
}
