package com.baidu.mobads.openad.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes each broadcast it gets on to its registrar as an event.
 */
class ActionReceiver extends BroadcastReceiver {
	private final ReceiverRegistrar registrar;

	ActionReceiver(ReceiverRegistrar registrar) {
		this.registrar = registrar;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The intent is not passed on; the registrar only learns that a broadcast arrived.
		registrar.dispatchActionEvent();
	}
}
