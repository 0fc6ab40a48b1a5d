package com.baidu.mobads.events;

/**
 * The slot state event, as some slots import it.
 */
public class AdStateEvent extends com.baidu.mobads.event.AdStateEvent {
    public AdStateEvent(String type) {
        super(type);
    }
}
