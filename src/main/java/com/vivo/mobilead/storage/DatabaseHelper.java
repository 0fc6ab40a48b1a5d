/*
 * Opens the SQLite file behind CacheManager and defines its schema. The constructors chain down to
 * SQLiteOpenHelper with a fixed default file name, schema version 4 and no cursor factory. On
 * first creation onCreate runs the single schema statement. On a version change in either
 * direction the table is dropped and recreated, so stored cache rows do not survive an upgrade or
 * a downgrade.
 */
package com.vivo.mobilead.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ims.snow.StringDecoder;
import com.vivo.mobilead.util.VADLog;

/**
 * 数据库帮助类，用于操作数据库
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Uses the application context so the helper does not hold on to a shorter-lived one.
     */
    public DatabaseHelper(Context context) {
        this(context.getApplicationContext(), StringDecoder.decode("EQEZCwoJEAVLXBQMBEoBGw==", "ghodeyuk*8"));
    }

    public DatabaseHelper(Context context, String name) {
        this(context, name, 4);
    }

    public DatabaseHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Failures are logged and swallowed so onUpgrade and onDowngrade still go on to call onCreate.
     */
    private void dropTables(SQLiteDatabase database) {
        try {
            database.execSQL(StringDecoder.decode("IzogNEUtNClmfUchKUQgITw4fmtHHgYSCiYHDlpXFRwwERcV", "ghodeyuk*8"));
        } catch (Exception e) {
            e.printStackTrace();
            VADLog.e(StringDecoder.decode("IyonAQkJEBk=", "ghodeyuk*8"), StringDecoder.decode("AxoAFCQVGT9LWgsNQUpLVVUOWEoIGlVE", "ghodeyuk*8") + e);
        }
    }

    /**
     * Unlike dropTables this lets exceptions escape; onCreate logs and rethrows them, so the open
     * fails and its transaction does not commit the new version.
     */
    private void createTables(SQLiteDatabase database) {
        // The table and column names defined here must match the keys CacheManager uses in
        // toContentValues, loadEntries and its where clauses.
        database.execSQL(StringDecoder.decode("JDoqJTE8VT9reistTy0jWTskfhgiMCY3MSpVHUNOCDcdARUWBx91TRUET0wMHVUiZGwiLyo2RSknImd5NTFPLyAgVSp/bCghISc3PDguZGxLHR0IRS0wM34UBAcAFEUPFBlJUAYaNFZVJFkIWF0GHAo7ERAYDgp0KCYoSBccBCJOGDMtNzBJCRoYY1xHPCo8MVUZDlxdC0gGChFVAQNDSgM3HQEVFgcfClEJHEMWABgGBEQYMy03MEkLEBtFShM3CQgEHlUdS0oEAA4WPkgoR1hdExoWOxEQGA4KcSk8KiMgK1xQ", "ghodeyuk*8"));
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        VADLog.i(StringDecoder.decode("IyonAQkJEBk=", "ghodeyuk*8"), StringDecoder.decode("CAYsFgAYAQ4CazYkBhAAPRQfS1oGGwpEARtc", "ghodeyuk*8"));
        try {
            createTables(database);
            return;
        } catch (Exception e) {
            e.printStackTrace();
            VADLog.e(StringDecoder.decode("IyonAQkJEBk=", "ghodeyuk*8"), StringDecoder.decode("CAYsFgAYAQ4KfRUaABZLV1s=", "ghodeyuk*8"));
            throw e;
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        VADLog.i(StringDecoder.decode("IyonAQkJEBk=", "ghodeyuk*8"), StringDecoder.decode("CAYrCxIXEhlLXAJIGQEXChwERBgBGgAJRQ==", "ghodeyuk*8") + oldVersion + StringDecoder.decode("RxwARA==", "ghodeyuk*8") + newVersion);
        // SQLiteOpenHelper calls onDowngrade only for a lower requested version, so this check
        // passes here and all rows are discarded.
        if (newVersion < oldVersion) {
            dropTables(database);
            onCreate(database);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        VADLog.i(StringDecoder.decode("IyonAQkJEBk=", "ghodeyuk*8"), StringDecoder.decode("CAY6FAILFA9PGBENHRcMFhtLTEoIBU8=", "ghodeyuk*8") + oldVersion + StringDecoder.decode("RxwARA==", "ghodeyuk*8") + newVersion);
        // SQLiteOpenHelper calls onUpgrade only for a higher requested version, so the table is
        // always dropped and rebuilt empty.
        if (newVersion > oldVersion) {
            dropTables(database);
            onCreate(database);
        }
    }
}
