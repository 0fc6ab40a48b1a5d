package com.baidu.mobads.download;

import android.content.Context;

import com.baidu.mobads.container.XAdContainerFactory;

/**
 * Puts the stand-in container factory where the loader keeps the loaded remote container, as if
 * it had been downloaded and loaded, or takes it away.
 */
public final class StandInContainers {
    /**
     * Static helpers only.
     */
    private StandInContainers() {
    }

    public static void install(Context context) {
        RemoteContainerLoader.currentContainer = new ContainerFactoryLoader(XAdContainerFactory.class, context, 0, false);
    }

    /**
     * Resets the installed factory before dropping it, so nothing it loaded reaches the next test;
     * with nothing installed it only clears the field.
     */
    public static void remove() {
        if (RemoteContainerLoader.currentContainer != null) {
            RemoteContainerLoader.currentContainer.reset();
        }
        RemoteContainerLoader.currentContainer = null;
    }
}
