/*
 * Stores favorite videos in a SQLite table keyed by video id, with title and thumbnail text.
 * open() must run before getFavorite, addFavorite or removeFavorite, because all three use the
 * database it keeps.
 */
package com.galvetix.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBManager extends SQLiteOpenHelper {

    private SQLiteDatabase database;

    public DBManager(Context context) {
        super(context, "favorites.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is the primary key, so adding an id that is already present is rejected;
        // SQLiteDatabase.insert then returns -1 instead of throwing.
        db.execSQL("CREATE TABLE favorites (id TEXT PRIMARY KEY, title TEXT, thumb TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void open() {
        database = getWritableDatabase();
    }

    /**
     * The cursor holds zero or one row, since id is unique.
     */
    public Cursor getFavorite(String videoId) {
        return database.query("favorites", null, "id = ?", new String[] {videoId}, null, null, null);
    }

    public void addFavorite(String videoId, String title, String thumb) {
        ContentValues values = new ContentValues();
        values.put("id", videoId);
        values.put("title", title);
        values.put("thumb", thumb);
        database.insert("favorites", null, values);
    }

    public void removeFavorite(String videoId) {
        database.delete("favorites", "id = ?", new String[] {videoId});
    }
}
