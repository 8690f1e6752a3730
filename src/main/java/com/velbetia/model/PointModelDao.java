/*
 * Stores and reads place search history in a local SQLite database through an inner
 * SQLiteOpenHelper. Callers must call openDbase before insertHistoryInfo, getAllSearchHistory or
 * deleteHistoryInfoes, because mDb stays null until then and those methods would throw
 * NullPointerException; closeDbase closes the database afterwards. Each row maps one-to-one to the
 * fields of a PointModel, with _id assigned by SQLite and copied back as the point's id on load.
 */
package com.velbetia.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class PointModelDao {

    private Context mContext = null;
    private SQLiteDatabase mDb = null;
    private DataBaseHelper mBaseHelper = null;

    public PointModelDao(Context context) {
        this.mContext = context;
        // Opens database version 1; raising this number makes onUpgrade drop and recreate the
        // table, which loses all saved history.
        mBaseHelper = new DataBaseHelper(mContext, "carnavi.db", null, 1);
    }

    public PointModelDao openDbase() {
        // On first use this creates the file and runs onCreate; it returns this so that a query
        // can be chained onto the call.
        mDb = mBaseHelper.getWritableDatabase();
        return this;
    }

    public void closeDbase() {
        // Closes the helper's database, but mDb still holds the old reference, so openDbase must
        // run again before any further query.
        mBaseHelper.close();
    }

    private class DataBaseHelper extends SQLiteOpenHelper {
        public DataBaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                              int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // pointName, pointAddress, pointCity, pointLat and pointLng are NOT NULL, so a point
            // with a null name, address or city cannot be stored; pointDistrict may be null.
            db.execSQL(
                    "create table search_history_table (_id integer primary key autoincrement, "
                            + "pointName TEXT not null, pointAddress TEXT not null, pointCity TEXT not null, pointDistrict TEXT, "
                            + "pointLat REAL not null, pointLng REAL not null);");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS search_history_table");
            onCreate(db);
        }
    }

    public long insertHistoryInfo(PointModel point) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("pointName", point.getPointName());
        initialValues.put("pointAddress", point.getPointAddress());
        initialValues.put("pointCity", point.getPointCity());
        initialValues.put("pointDistrict", point.getPointDistrict());
        initialValues.put("pointLat", point.getPointLat());
        initialValues.put("pointLng", point.getPointLng());

        // Returns the new row id, or -1 when SQLite rejects the row, e.g. for a null value in a
        // NOT NULL column; insert reports that failure through its return value rather than by
        // throwing.
        return mDb.insert("search_history_table", null, initialValues);
    }

    public List<PointModel> getAllSearchHistory() {
        // There is no selection or ORDER BY, so every row is returned in whatever order SQLite
        // yields, which SQL does not guarantee to be insertion order.
        Cursor cursor = mDb.query("search_history_table", new String[] { "_id", "pointName",
                "pointAddress", "pointCity", "pointDistrict", "pointLat", "pointLng" }, null, null,
                null, null, null);
        List<PointModel> historys = new ArrayList<PointModel>();

        if (cursor.moveToFirst()) {
            // Reads getCount rows and advances after each one, so every row is visited exactly
            // once; an empty table makes moveToFirst return false and yields an empty list.
            for (int i = 0; i < cursor.getCount(); i++) {
                PointModel point = new PointModel();
                point.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                point.setPointName(cursor.getString(cursor.getColumnIndex("pointName")));
                point.setPointAddress(cursor.getString(cursor.getColumnIndex("pointAddress")));
                point.setPointCity(cursor.getString(cursor.getColumnIndex("pointCity")));
                point.setPointDistrict(cursor.getString(cursor.getColumnIndex("pointDistrict")));
                point.setPointLat(cursor.getDouble(cursor.getColumnIndex("pointLat")));
                point.setPointLng(cursor.getDouble(cursor.getColumnIndex("pointLng")));

                historys.add(point);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return historys;
    }

    public void deleteHistoryInfoes() {
        mDb.execSQL("delete from search_history_table;");
        // Resetting the AUTOINCREMENT counter in sqlite_sequence makes the next insert receive _id
        // 1 again instead of continuing past the deleted ids.
        mDb.execSQL("update sqlite_sequence SET seq = 0 where name = 'search_history_table';");
    }
}
