/*
 * Test content provider that the tests register under the media authority. Queries run against an
 * in-memory SQLite images table, and every call() is logged into scanned as its method and
 * argument. The table and log are static so tests reach them directly, and onCreate rebuilds both
 * on each registration.
 */
package com.oblerel.Activity;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * The device's media store for tests: an images table of _id and _data, queried as the platform
 * does, and the paths of the scan requests it gets.
 */
public class MediaStoreProvider extends ContentProvider {
    static SQLiteDatabase images;
    static final ArrayList<String> scanned = new ArrayList<>();

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database, so each registration starts with an empty
        // table.
        images = SQLiteDatabase.create(null);
        images.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT)");
        scanned.clear();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // Projection, selection, arguments and sort order pass straight to SQLite, so the
        // activity's own query runs unchanged; the URI is ignored, so every media URI reads the
        // same table.
        return images.query("images", projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // Locked on the list itself, as calls can arrive on a thread other than the test's.
        synchronized (scanned) {
            scanned.add(method + " " + arg);
        }
        return new Bundle();
    }

    @Override
    public String getType(Uri uri) {
        // Writes through the resolver are not recorded; the tests insert into images directly.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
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
