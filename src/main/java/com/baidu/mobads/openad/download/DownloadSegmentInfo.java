/*
 * One byte range of a download, matching a row of DownloadDbHelper's table, which keys it by URL,
 * path and index. start and end bound the range, and downloaded holds its progress. The fields are
 * final, so recording new progress means building a new instance.
 */
package com.baidu.mobads.openad.download;

/**
 * The progress of one byte range of a download.
 */
public class DownloadSegmentInfo {
	private final int index;
	private final String url;
	private final String path;
	private final int start;
	private final int end;
	private final int downloaded;

	public DownloadSegmentInfo(int index, String url, String path, int start, int end, int downloaded) {
		this.index = index;
		this.url = url;
		this.path = path;
		this.start = start;
		this.end = end;
		this.downloaded = downloaded;
	}

	public int getIndex() {
		return index;
	}

	public String getUrl() {
		return url;
	}

	public String getPath() {
		return path;
	}

	public int getStart() {
		return start;
	}

	public int getEnd() {
		return end;
	}

	public int getDownloaded() {
		return downloaded;
	}
}
