package com.baidu.mobads.openad.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;

import com.baidu.mobads.openad.event.EventDispatcher;

/**
 * The base of the parts that own a broadcast receiver.
 */
public abstract class EventBroadcaster extends EventDispatcher {
	protected Context context;

	public EventBroadcaster(Context context) {
		this.context = context;
	}

	/**
	 * Each subclass decides how it keeps and registers the receiver it is given.
	 */
	public abstract void setReceiver(BroadcastReceiver receiver);
}
