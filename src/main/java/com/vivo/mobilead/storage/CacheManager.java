/*
 * Stores CacheEntry records in one SQLite table through a lazily created singleton. init must run
 * first: it builds the DatabaseHelper and a background HandlerThread whose Handler runs
 * insertEntry, updateEntry and deleteEntry one at a time in posting order, while loadEntries runs
 * on the caller's thread. Each operation brackets its work with openDatabase and closeDatabase,
 * which share a reference count so one writable handle stays open while any operation uses it and
 * is closed when the last one finishes. The column keys written by toContentValues are the same
 * ones loadEntries reads back.
 */
package com.vivo.mobilead.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.ims.snow.StringDecoder;
import com.vivo.mobilead.util.VADLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 缓存记录的数据库管理类
 */
public class CacheManager {
    private static volatile CacheManager instance;
    /**
     * Null until init runs; while it is null, openDatabase and closeDatabase only log a warning.
     */
    private DatabaseHelper helper;// 数据库
    private SQLiteDatabase database;
    private HandlerThread thread;
    private Handler handler;
    /**
     * Number of open/close brackets now in progress across the handler thread and loadEntries
     * callers; it changes only inside the synchronized open and close methods, together with
     * database.
     */
    private AtomicInteger refCount = new AtomicInteger();

    /**
     * Queries every column of the cache table with a selection built from the column key that
     * toContentValues fills from getType plus a second fixed fragment. The database argument comes
     * from openDatabase and may be null, in which case this call throws and loadEntries' catch
     * handles it.
     */
    private Cursor queryRecords(SQLiteDatabase database) {
        StringBuffer sb = new StringBuffer();
        sb.append(StringDecoder.decode("FQ0fCxcNKg1GWQA=", "ghodeyuk*8"));
        sb.append(StringDecoder.decode("R1Ve", "ghodeyuk*8"));
        return database.query(StringDecoder.decode("EQEZCzoLEBtFShM3GhYJ", "ghodeyuk*8"), null, sb.toString(), null, null, null, null);
    }

    //静态单例
    public static CacheManager getInstance() {
        // Double-checked locking; the field is volatile, so the unsynchronized read sees the
        // instance only fully built.
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null without touching the count when init has not run; callers then fail on the null
     * handle inside their try blocks.
     */
    private synchronized SQLiteDatabase openDatabase() {
        if (helper == null) {
            VADLog.w(StringDecoder.decode("IyoiBQsYEg5Y", "ghodeyuk*8"), StringDecoder.decode("CQcbRAYYGQcKfCUlDgoEHhAZClEJARtECBwBA0VcRkk=", "ghodeyuk*8"));
            return null;
        } else {
            // Only the 0-to-1 transition opens the database; later callers reuse the same handle.
            // Every successful call must be paired with one closeDatabase; a failed open takes
            // its count back, so the next caller opens again.
            if (this.refCount.incrementAndGet() == 1) {// 第一个使用者打开可写数据库
                try {
                    database = helper.getWritableDatabase();
                } catch (RuntimeException e) {
                    refCount.decrementAndGet();
                    throw e;
                }
            }
            return database;
        }
    }

    /**
     * Maps every entry field except the row id to its column; the row id comes back from insert
     * instead.
     */
    private ContentValues toContentValues(CacheEntry entry) {
        ContentValues cvalues = new ContentValues();
        cvalues.put(StringDecoder.decode("EhoD", "ghodeyuk*8"), entry.getKey());
        cvalues.put(StringDecoder.decode("FQ0fCxcNKg1GWQA=", "ghodeyuk*8"), entry.getType());
        cvalues.put(StringDecoder.decode("BBoKBREcKh9DVQI=", "ghodeyuk*8"), entry.getTimestamp());
        cvalues.put(StringDecoder.decode("FQ0bFhwmAQJHXQ==", "ghodeyuk*8"), entry.getStatus());
        cvalues.put(StringDecoder.decode("BAcAFA==", "ghodeyuk*8"), entry.getData());
        cvalues.put(StringDecoder.decode("FQ0eLQE=", "ghodeyuk*8"), entry.getExtraText());
        cvalues.put(StringDecoder.decode("FwccLQE=", "ghodeyuk*8"), entry.getExtraInfo());
        cvalues.put(StringDecoder.decode("Cw0ZAQk=", "ghodeyuk*8"), entry.getState());
        cvalues.put(StringDecoder.decode("EwAGFgEmBw5aVxUc", "ghodeyuk*8"), entry.getFlags());
        // A null or empty tag is left out of the values entirely, so the stored row gets the
        // table's value for an omitted column rather than an empty string.
        if (!TextUtils.isEmpty(entry.getTag())) {
            cvalues.put(StringDecoder.decode("FQ0OFwoX", "ghodeyuk*8"), entry.getTag());
        }
        return cvalues;
    }

    /**
     * Undoes one successful openDatabase; the handle is closed and cleared only when the count
     * falls back to zero, so an operation still running on another thread keeps its handle.
     */
    private synchronized void closeDatabase() {
        if (helper == null) {
            VADLog.w(StringDecoder.decode("IyoiBQsYEg5Y", "ghodeyuk*8"), StringDecoder.decode("CQcbRAYYGQcKfCUlDgoEHhAZClEJARtECBwBA0VcRkk=", "ghodeyuk*8"));
        } else {
            // When openDatabase returned null or failed to open, the count was not kept raised,
            // and this guard keeps it from going negative.
            if (database == null) {
                VADLog.w(StringDecoder.decode("IyoiBQsYEg5Y", "ghodeyuk*8"), StringDecoder.decode("AwkbBQcYBg4KUAYbTwoKDVUEWl0JDQtFRA==", "ghodeyuk*8"));
            } else {
                if (refCount.decrementAndGet() == 0) {
                    database.close();
                    database = null;
                }
            }
        }
    }

    /**
     * Must run before any insert, update or delete, since those post to the handler created here;
     * only the application context is kept by the helper.
     */
    public synchronized void init(Context context) {
        helper = new DatabaseHelper(context.getApplicationContext());
        this.thread = new HandlerThread(StringDecoder.decode("IyoiBQseEBk=", "ghodeyuk*8"));
        this.thread.start();
        this.handler = new Handler(this.thread.getLooper());
    }

    /**
     * 插入一条缓存记录
     */
    public void insertEntry(final CacheEntry entry) {
        // The caller returns at once; the insert runs later on the background thread, and the
        // entry's row id is filled in only after it completes.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                // A null entry returns before opening, so there is no count to balance.
                if (entry == null) {
                    return;
                }
                try {
                    VADLog.d(StringDecoder.decode("IyoiBQsYEg5Y", "ghodeyuk*8"), StringDecoder.decode("DgYcARcNJw5aVxUcKwURGFlLX0oLUk8=", "ghodeyuk*8") + entry.getKey() + StringDecoder.decode("RwkMJwoWBVEK", "ghodeyuk*8") + entry.getData() + StringDecoder.decode("RwwKEAQQGVE=", "ghodeyuk*8") + entry.getTag());
                    SQLiteDatabase database = CacheManager.this.openDatabase();
                    long rowId = database.insert(StringDecoder.decode("EQEZCzoLEBtFShM3GhYJ", "ghodeyuk*8"), null, CacheManager.this.toContentValues(entry));
                    // Stores the new row id, or -1 on failure, on the caller's object so later
                    // update and delete tasks can target this row.
                    entry.setRowId(rowId);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs whether or not the insert threw, balancing the increment in
                    // openDatabase.
                    CacheManager.this.closeDatabase();
                }
            }
        });
    }

    /**
     * Reads the matching rows synchronously on the calling thread, so the caller blocks on disk
     * access. Any failure is logged, and the entries built before it are still returned, so the
     * list may be partial or empty.
     */
    public List<CacheEntry> loadEntries() {
        ArrayList entries = new ArrayList();
        Cursor cursor = null;

        try {
            SQLiteDatabase database = this.openDatabase();
            cursor = CacheManager.this.queryRecords(database);
            if (cursor != null) {
                while (true) {
                    if (!cursor.moveToNext()) {
                        break;
                    }
                    int columnIndex_status = cursor.getColumnIndexOrThrow(StringDecoder.decode("FQ0bFhwmAQJHXQ==", "ghodeyuk*8"));
                    int status = cursor.getInt(columnIndex_status);
                    // Negative stored statuses are first treated as 5, then every status is raised
                    // by one, so the returned status is one higher than the stored one: stored 0
                    // becomes 1, 3 becomes 4, and -1 becomes 6. The change exists only in memory
                    // until updateEntry writes it back.
                    if (status < 0) {
                        status = 5;
                    }

                    status++;
                    // The row id column is read here even though toContentValues never writes it;
                    // it is the value updateEntry and deleteEntry match on.
                    int columnIndex_rowid = cursor.getColumnIndexOrThrow(StringDecoder.decode("Dgw=", "ghodeyuk*8"));
                    long rowId = cursor.getLong(columnIndex_rowid);
                    int columnIndex_key = cursor.getColumnIndexOrThrow(StringDecoder.decode("EhoD", "ghodeyuk*8"));
                    String key = cursor.getString(columnIndex_key);
                    int columnIndex_data = cursor.getColumnIndexOrThrow(StringDecoder.decode("BAcAFA==", "ghodeyuk*8"));
                    String data = cursor.getString(columnIndex_data);
                    int columnIndex_time = cursor.getColumnIndexOrThrow(StringDecoder.decode("BBoKBREcKh9DVQI=", "ghodeyuk*8"));
                    long timestamp = cursor.getLong(columnIndex_time);
                    int columnIndex_type = cursor.getColumnIndexOrThrow(StringDecoder.decode("FQ0fCxcNKg1GWQA=", "ghodeyuk*8"));
                    int type = cursor.getInt(columnIndex_type);
                    int columnIndex_text = cursor.getColumnIndexOrThrow(StringDecoder.decode("FQ0eLQE=", "ghodeyuk*8"));
                    String extraText = cursor.getString(columnIndex_text);
                    int columnIndex_extra = cursor.getColumnIndexOrThrow(StringDecoder.decode("FwccLQE=", "ghodeyuk*8"));
                    String extraInfo = cursor.getString(columnIndex_extra);
                    int columnIndex_tag = cursor.getColumnIndexOrThrow(StringDecoder.decode("FQ0OFwoX", "ghodeyuk*8"));
                    String tag = cursor.getString(columnIndex_tag);
                    int columnIndex_state = cursor.getColumnIndexOrThrow(StringDecoder.decode("Cw0ZAQk=", "ghodeyuk*8"));
                    int state = cursor.getInt(columnIndex_state);
                    int columnIndex_flags = cursor.getColumnIndexOrThrow(StringDecoder.decode("EwAGFgEmBw5aVxUc", "ghodeyuk*8"));
                    int flags = cursor.getInt(columnIndex_flags);
                    CacheEntry entry = new CacheEntry(key, data, timestamp, type, status, rowId);
                    entry.setExtraText(extraText);
                    entry.setExtraInfo(extraInfo);
                    entry.setTag(tag);
                    entry.setState(state);
                    entry.setFlags(flags);
                    entries.add(entry);
                }
            } else {
                VADLog.e(StringDecoder.decode("IyoiBQsYEg5Y", "ghodeyuk*8"), StringDecoder.decode("AA0bRBAXJw5aVxUcOhYJWRMKQ1RLSB0BFgwZHwpRFEgBEQkV", "ghodeyuk*8"));
            }
        } catch (Exception e) {
            VADLog.e(StringDecoder.decode("IyoiBQsYEg5Y", "ghodeyuk*8"), StringDecoder.decode("AA0bMQsqAAhJagIYABYRHAc5T0kSDRwQFlkcGApeBgEDSEUcDQhPSBMBAApFERQbWl0JG0NE", "ghodeyuk*8"), e);
        } finally {
            // Closing the cursor is guarded on its own so a failure there still lets closeDatabase
            // run.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Always called, even when openDatabase returned null; in that case closeDatabase only
            // logs and does not decrement the count.
            this.closeDatabase();
        }

        VADLog.d(StringDecoder.decode("IyoiBQsYEg5Y", "ghodeyuk*8"), StringDecoder.decode("AA0bRBAXBh5JW0caChQKCwEOWBgVDR4RAAoBGApcCAYKSEUKHBFPGFpI", "ghodeyuk*8") + entries.size());
        return entries;
    }

    /**
     * 根据rowId更新记录状态
     */
    public void updateEntry(final CacheEntry entry) {
        // Writes only the status column, so other fields changed on the entry since the insert
        // stay as stored. getRowId is read when the task runs, and tasks run in posting order, so
        // an update posted after insertEntry for the same entry already sees the stored id.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                if (entry == null) {
                    return;
                }
                try {
                    VADLog.d(StringDecoder.decode("IyoiBQsYEg5Y", "ghodeyuk*8"), StringDecoder.decode("EhgLBREcJw5eSh48BgkACllLX0oLUk8=", "ghodeyuk*8") + entry.getKey() + StringDecoder.decode("RwkMJwoWBVEK", "ghodeyuk*8") + entry.getData() + StringDecoder.decode("RxoAEyw9T0s=", "ghodeyuk*8") + entry.getRowId() + StringDecoder.decode("RxoKEBcAIQJHXRRSTw==", "ghodeyuk*8") + entry.getStatus());
                    SQLiteDatabase database = CacheManager.this.openDatabase();
                    ContentValues cvalues = new ContentValues();
                    cvalues.put(StringDecoder.decode("FQ0bFhwmAQJHXQ==", "ghodeyuk*8"), entry.getStatus());
                    // The row is chosen by appending the entry's row id to a fixed clause prefix,
                    // so the entry must carry the id set by the insert task; the logged result is
                    // true only when a row was changed.
                    String whereClause = StringDecoder.decode("DgxPWUU=", "ghodeyuk*8") + entry.getRowId();
                    int result = database.update(StringDecoder.decode("EQEZCzoLEBtFShM3GhYJ", "ghodeyuk*8"), cvalues, whereClause, null);
                    VADLog.d(StringDecoder.decode("IyoiBQsYEg5Y", "ghodeyuk*8"), StringDecoder.decode("EhgLBREcJw5eSh48BgkACllLS1xHGgATRRARSxcY", "ghodeyuk*8") + entry.getRowId() + StringDecoder.decode("RxoKFxAVAVEK", "ghodeyuk*8") + (result > 0));
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    CacheManager.this.closeDatabase();
                }
            }
        });
    }

    /**
     * 根据rowId删除记录
     */
    public void deleteEntry(final CacheEntry entry) {
        // Removes the row by its row id on the handler thread; as with updates, a delete posted
        // after insertEntry sees the id that the insert stored.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                if (entry == null) {
                    return;
                }
                try {
                    VADLog.d(StringDecoder.decode("IyoiBQsYEg5Y", "ghodeyuk*8"), StringDecoder.decode("CgkdDzccBQRYTDQdDAcACgZHCk0VBFVE", "ghodeyuk*8") + entry.getKey() + StringDecoder.decode("RwkMJwoWBVEK", "ghodeyuk*8") + entry.getData() + StringDecoder.decode("RxoAEyw9T0s=", "ghodeyuk*8") + entry.getRowId() + StringDecoder.decode("RxoKEBcAIQJHXRRSTw==", "ghodeyuk*8") + entry.getStatus());
                    SQLiteDatabase database = CacheManager.this.openDatabase();
                    ContentValues cvalues = new ContentValues();
                    cvalues.put(StringDecoder.decode("FQ0fCxcNKg1GWQA=", "ghodeyuk*8"), 2);
                    String whereClause = StringDecoder.decode("DgxPWUU=", "ghodeyuk*8") + entry.getRowId();
                    // result is the number of rows deleted; the log records only whether it is
                    // positive.
                    int result = database.delete(StringDecoder.decode("EQEZCzoLEBtFShM3GhYJ", "ghodeyuk*8"), whereClause, null);
                    VADLog.d(StringDecoder.decode("IyoiBQsYEg5Y", "ghodeyuk*8"), StringDecoder.decode("CgkdDzccBQRYTDQdDAcACgZHClkDSB0LElkcDwoFRw==", "ghodeyuk*8") + entry.getRowId() + StringDecoder.decode("RxoKFxAVAVEK", "ghodeyuk*8") + (result > 0));
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    CacheManager.this.closeDatabase();
                }
            }
        });
    }
}
