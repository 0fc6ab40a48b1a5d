package com.baidu.mobads.interfaces.feeds;

/**
 * The publisher's parameters of a feeds request, handed through to the ad container.
 */
public interface IXAdFeedsRequestParameters {
}
