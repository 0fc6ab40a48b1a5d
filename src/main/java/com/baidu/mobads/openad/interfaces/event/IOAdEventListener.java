/*
 * The callback an EventDispatcher calls with each event of the listener's registered type.
 */
package com.baidu.mobads.openad.interfaces.event;

public interface IOAdEventListener {
	void run(IOAdEvent event);
}
