/*
 * A module the bridge calls with the page's parameters and a callback id.
 */
package com.vivo.ic.data;

public interface JsModule {
	void invoke(String params, String callbackId);
}
