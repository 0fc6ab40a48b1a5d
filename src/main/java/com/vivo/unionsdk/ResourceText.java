package com.vivo.unionsdk;

/**
 * The same lookup as TextResources.
 */
public class ResourceText extends TextResources {
}
