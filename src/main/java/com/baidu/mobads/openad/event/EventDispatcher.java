package com.baidu.mobads.openad.event;

import com.baidu.mobads.openad.interfaces.event.IOAdEvent;
import com.baidu.mobads.openad.interfaces.event.IOAdEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps listeners by event type and hands each dispatched event to the listeners of its type.
 */
public class EventDispatcher {
	private final HashMap<String, List<IOAdEventListener>> listeners = new HashMap<String, List<IOAdEventListener>>();

	/**
	 * A listener is added at most once per type; adding it again does nothing.
	 */
	public synchronized void addEventListener(String type, IOAdEventListener listener) {
		List<IOAdEventListener> list = listeners.get(type);
		if (list == null) {
			list = new ArrayList<IOAdEventListener>();
			listeners.put(type, list);
		}
		if (!list.contains(listener)) {
			list.add(listener);
		}
	}

	/**
	 * Listeners run on the caller's thread, outside the lock, in the order they were added. An
	 * event whose type has no listeners is dropped.
	 */
	public void dispatchEvent(IOAdEvent event) {
		List<IOAdEventListener> list;
		synchronized (this) {
			List<IOAdEventListener> registered = listeners.get(event.getType());
			if (registered == null) {
				return;
			}
			// a copy, so a listener may remove listeners while it runs
			list = new ArrayList<IOAdEventListener>(registered);
		}
		for (IOAdEventListener listener : list) {
			listener.run(event);
		}
	}

	public synchronized void removeAllListeners() {
		listeners.clear();
	}

	public void dispose() {
		removeAllListeners();
	}
}
