/*
 * Stores the progress of each segment of unfinished downloads in SQLite so that they can resume. A
 * download is identified by its URL together with its local path, and its segments are numbered by
 * index. insertSegments writes the full rows once, updateSegments then changes only the downloaded
 * counts, and getSegments reads them back in index order. Every method is synchronized on the
 * helper, and each write runs in one transaction.
 */
package com.baidu.mobads.openad.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the progress of each segment of unfinished downloads, so they can resume.
 */
public class DownloadDbHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "mobads_download.db";
	private static final String TABLE = "segments";

	public DownloadDbHelper(Context context) {
		super(context, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The primary key allows one row per segment index of a given URL and path.
		db.execSQL("CREATE TABLE " + TABLE + " (seg_index INTEGER, url TEXT, path TEXT, start_pos INTEGER,"
				+ " end_pos INTEGER, downloaded INTEGER, PRIMARY KEY (url, path, seg_index))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Returns the segments in index order, or an empty list when the URL and path have no rows.
	 */
	public synchronized List<DownloadSegmentInfo> getSegments(String url, String path) {
		List<DownloadSegmentInfo> list = new ArrayList<DownloadSegmentInfo>();
		Cursor c = getReadableDatabase().rawQuery("SELECT seg_index, start_pos, end_pos, downloaded FROM " + TABLE
				+ " WHERE url = ? AND path = ? ORDER BY seg_index", new String[]{url, path});
		try {
			while (c.moveToNext()) {
				list.add(new DownloadSegmentInfo(c.getInt(0), url, path, c.getInt(1), c.getInt(2), c.getInt(3)));
			}
		} finally {
			c.close();
		}
		return list;
	}

	/**
	 * True when at least one segment row exists for this URL and path.
	 */
	public synchronized boolean hasSegments(String url, String path) {
		Cursor c = getReadableDatabase().rawQuery("SELECT 1 FROM " + TABLE + " WHERE url = ? AND path = ?",
				new String[]{url, path});
		try {
			return c.moveToFirst();
		} finally {
			c.close();
		}
	}

	/**
	 * CONFLICT_REPLACE overwrites a row with the same URL, path and index. The transaction makes
	 * the batch all or nothing.
	 */
	public synchronized void insertSegments(List<DownloadSegmentInfo> segments) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			for (DownloadSegmentInfo s : segments) {
				ContentValues v = new ContentValues();
				v.put("seg_index", s.getIndex());
				v.put("url", s.getUrl());
				v.put("path", s.getPath());
				v.put("start_pos", s.getStart());
				v.put("end_pos", s.getEnd());
				v.put("downloaded", s.getDownloaded());
				db.insertWithOnConflict(TABLE, null, v, SQLiteDatabase.CONFLICT_REPLACE);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Changes only the downloaded count of rows that already exist; a segment that was never
	 * inserted is silently skipped.
	 */
	public synchronized void updateSegments(List<DownloadSegmentInfo> segments) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			for (DownloadSegmentInfo s : segments) {
				ContentValues v = new ContentValues();
				v.put("downloaded", s.getDownloaded());
				db.update(TABLE, v, "url = ? AND path = ? AND seg_index = ?",
						new String[]{s.getUrl(), s.getPath(), String.valueOf(s.getIndex())});
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
}
