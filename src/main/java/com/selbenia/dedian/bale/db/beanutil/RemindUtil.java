package com.selbenia.dedian.bale.db.beanutil;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selbenia.dedian.application.ShopApplication;
import com.selbenia.dedian.bale.db.RemindBean;

/**
 * 开团提醒表的增删查
 */
public class RemindUtil {
    private static final String TABLE = "remind";
    private static final String COLUMN_GOODS_ID = "goods_id";
    private static final String COLUMN_EVENT_ID = "event_id";

    private final SQLiteOpenHelper helper;

    public RemindUtil() {
        helper = new RemindOpenHelper(ShopApplication.getContext());
    }

    /**
     * 该商品是否已设提醒
     */
    public boolean searchWhere(String goodsId) {
        Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{COLUMN_GOODS_ID},
                COLUMN_GOODS_ID + " = ?", new String[]{goodsId}, null, null, null);
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * 取该商品的提醒记录，没有时为 null
     */
    public RemindBean searchData(String goodsId) {
        Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{COLUMN_EVENT_ID},
                COLUMN_GOODS_ID + " = ?", new String[]{goodsId}, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                return new RemindBean(cursor.getLong(0));
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    public void insert(String goodsId, long eventId) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_GOODS_ID, goodsId);
        values.put(COLUMN_EVENT_ID, eventId);
        helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void delete(String goodsId) {
        helper.getWritableDatabase().delete(TABLE, COLUMN_GOODS_ID + " = ?", new String[]{goodsId});
    }

    private static class RemindOpenHelper extends SQLiteOpenHelper {
        private static final String DB_NAME = "remind.db";
        private static final int DB_VERSION = 1;

        RemindOpenHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (" + COLUMN_GOODS_ID + " TEXT PRIMARY KEY, "
                    + COLUMN_EVENT_ID + " INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
