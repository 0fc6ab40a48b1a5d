package com.baidu.mobads.interfaces;

/**
 * The resources a command may use for an ad.
 */
public interface IXAdResource {
}
