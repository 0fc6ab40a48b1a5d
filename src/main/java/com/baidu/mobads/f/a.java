package com.baidu.mobads.f;

import com.baidu.mobads.openad.event.DownloadEvent;

/**
 * A change of an ad slot's state (loaded, shown, closed...), named by its type. AdStateEvent is
 * the same event under its readable name.
 */
public class a extends DownloadEvent {
    public a(String type) {
        super(type);
    }
}
