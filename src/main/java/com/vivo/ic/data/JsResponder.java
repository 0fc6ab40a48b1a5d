package com.vivo.ic.data;

/**
 * Routes bridge URLs from the page to the bridge and hands results back to the page.
 */
public interface JsResponder {
	void parseMessage(String url);

	void dispatch();

	/**
	 * callbackId is the one the page passed with its call.
	 */
	void invokeCallback(String callbackId, String method, String json);

	JsModule findModule(String name);
}
