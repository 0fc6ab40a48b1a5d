package com.baidu.mobads.openad.event;

/**
 * An event that carries a response body (as its message) and the URL it came from.
 */
public class DataEvent extends DownloadEvent {
	public static final String URL = "url";

	public DataEvent(String type, String data, String url) {
		super(type, data);
		// The source URL goes into the event's data map under the URL key.
		getData().put(URL, url);
	}
}
