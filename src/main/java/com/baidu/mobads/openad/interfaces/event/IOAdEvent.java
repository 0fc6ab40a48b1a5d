package com.baidu.mobads.openad.interfaces.event;

import java.util.HashMap;

/**
 * An event handed to the listeners of an EventDispatcher.
 */
public interface IOAdEvent {
	String getType();

	/**
	 * Extra values by key, such as the URL that DataEvent adds.
	 */
	HashMap<String, Object> getData();

	String getMessage();
}
