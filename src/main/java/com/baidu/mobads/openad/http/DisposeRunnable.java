package com.baidu.mobads.openad.http;

/**
 * Stops a disposed task's request off the caller's thread.
 */
class DisposeRunnable implements Runnable {
	private final HttpTask task;

	DisposeRunnable(HttpTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		// This only stops the task; its listeners are left as they are.
		task.stop();
	}
}
