/*
 * Backs the media content URIs with one in-memory SQLite table; insert and query both go to it
 * whatever URI they receive, while delete and update change nothing and report zero rows.
 */
package com.quameza.app.main.clean;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * The device's media store for tests: a "files" table that answers queries with their own
 * selection, as the platform's provider does.
 */
public class MediaStoreProvider extends ContentProvider {
    /**
     * Null until onCreate runs, which setupContentProvider triggers.
     */
    SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // A null path opens an in-memory database, so each provider instance starts empty.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_data TEXT, _size INTEGER, title TEXT, date_modified INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // Hands the caller's projection, selection and sort straight to SQLite, so the scan's
        // filters on size and date really apply; the URI is ignored.
        return db.query("files", projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        db.insert("files", null, values);
        // Returns the URI it was given, not one carrying a row id.
        return uri;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
