package com.baidu.mobads.openad.event;

/**
 * An event that carries an error text as its message.
 */
public class ErrorEvent extends DownloadEvent {
	/**
	 * ProductionManager.fail sends these with type EVENT_ERROR; AdListener tells errors from
	 * responses by this class.
	 */
	public ErrorEvent(String type, String msg) {
		super(type, msg);
	}
}
