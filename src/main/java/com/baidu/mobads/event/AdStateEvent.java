package com.baidu.mobads.event;

import com.baidu.mobads.openad.event.DownloadEvent;

/**
 * A change of an ad slot's state (loaded, shown, closed...), named by its type.
 */
public class AdStateEvent extends DownloadEvent {
    /**
     * Carries only the type it is given; nothing else is set here.
     */
    public AdStateEvent(String type) {
        super(type);
    }
}
