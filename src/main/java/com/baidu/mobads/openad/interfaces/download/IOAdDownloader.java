/*
 * Declares how a download is driven and read: start, pause, resume and cancel control it, and the
 * getters report its state, URLs, output path, size and progress.
 */
package com.baidu.mobads.openad.interfaces.download;

import java.util.Observer;

/**
 * A download that observers can watch.
 */
public interface IOAdDownloader {
	void start();

	void pause();

	void resume();

	void cancel();

	DownloadStatus getState();

	String getPackageName();

	String getTitle();

	String getURL();

	String getTargetURL();

	String getOutputPath();

	int getFileSize();

	float getProgress();

	boolean isPausedManually();

	void setPausedManually(boolean pausedManually);

	void removeObservers();

	void addObserver(Observer observer);

	/**
	 * Each status pairs a code, from -1 for not started up to 5 for cancelled, with a readable
	 * message.
	 */
	enum DownloadStatus {
		NONE(-1, "not started"),
		INITING(0, "preparing"),
		DOWNLOADING(1, "downloading"),
		PAUSED(2, "paused"),
		COMPLETED(3, "completed"),
		ERROR(4, "failed"),
		CANCELLED(5, "cancelled");

		private final int code;
		private final String message;

		DownloadStatus(int code, String message) {
			this.code = code;
			this.message = message;
		}

		public int getCode() {
			return code;
		}

		public String getMessage() {
			return message;
		}
	}
}
