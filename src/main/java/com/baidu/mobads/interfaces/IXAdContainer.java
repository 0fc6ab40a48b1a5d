package com.baidu.mobads.interfaces;

import android.view.View;

/**
 * An ad container of the remote plugin: it renders one response's ad and reports its progress to
 * its context.
 */
public interface IXAdContainer {
    View getAdView();

    void load();

    void start();

    void stop();

    /**
     * The context given at creation; the container reports its progress there.
     */
    IXAdContainerContext getAdContainerContext();
}
