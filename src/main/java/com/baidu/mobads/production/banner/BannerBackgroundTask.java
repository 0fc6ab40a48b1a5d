package com.baidu.mobads.production.banner;

/**
 * Loads the remote ad container for the banner off the main thread.
 */
class BannerBackgroundTask implements Runnable {
	private final BannerAdSlot slot;

	BannerBackgroundTask(BannerAdSlot slot) {
		this.slot = slot;
	}

	@Override
	public void run() {
		// Calls loadRemoteContainer on whatever thread runs this task, without going through
		// startAsync.
		slot.loadRemoteContainer();
	}
}
