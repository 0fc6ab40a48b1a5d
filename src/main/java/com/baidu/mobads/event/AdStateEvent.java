package com.baidu.mobads.event;

/**
 * com.baidu.mobads.f.a under its readable name.
 */
public class AdStateEvent extends com.baidu.mobads.f.a {
    public AdStateEvent(String type) {
        super(type);
    }
}
