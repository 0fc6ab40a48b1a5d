package com.baidu.mobads.openad.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.baidu.mobads.openad.event.DownloadEvent;
import com.ims.snow.StringDecoder;

public class ReceiverRegistrar extends EventBroadcaster {
	private ActionReceiver receiver;
	private IntentFilter filter;
	private int registerCount;

	public ReceiverRegistrar(Context ctx) {
		super(ctx);
	}

	public void register() {
		if (this.registerCount == 0) {
			if (this.receiver == null) {
				setReceiver(new ActionReceiver(this));
			}
			IntentFilter newFilter = new IntentFilter();
			newFilter.addAction(StringDecoder.decode(""));
			this.filter = newFilter;
		}
		this.registerCount += 1;
		if (this.registerCount == 1) {
			this.context.registerReceiver(this.receiver, this.filter);
		}
	}

	public void setReceiver(BroadcastReceiver broadcastReceiver) {
		this.receiver = (ActionReceiver) broadcastReceiver;
	}

	public void dispatchActionEvent() {
		dispatchEvent(new DownloadEvent(StringDecoder.decode("")));
	}
}
