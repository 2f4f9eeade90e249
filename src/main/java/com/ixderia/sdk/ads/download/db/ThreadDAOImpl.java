/*
 * Stores per-thread download progress in SQLite, with rows keyed by url plus thread_id. Every
 * method is synchronized on the DAO and opens the database through the helper, so calls on one
 * instance never overlap. insertThread adds rows, updateThread changes finished and end,
 * getThreads reads back all rows of a url, and isExists tests for one.
 */
package com.ixderia.sdk.ads.download.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixderia.sdk.ads.download.entities.ThreadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * ThreadDAO on SQLite: one row per download thread in the table thread_info of download.db.
 * A thread's end is the byte it stops before; updateThread stores its length argument there.
 */
public class ThreadDAOImpl extends SQLiteOpenHelper implements ThreadDAO {
	private static final String DB_NAME = "download.db";
	/**
	 * Raising this triggers onUpgrade, which drops thread_info, so all saved progress is lost.
	 */
	private static final int VERSION = 1;

	public ThreadDAOImpl(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table thread_info(_id integer primary key autoincrement, thread_id integer, url text, start integer, end integer, finished integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("drop table if exists thread_info");
		onCreate(db);
	}

	@Override
	public synchronized void insertThread(ThreadInfo threadInfo) {
		ContentValues values = new ContentValues();
		values.put("thread_id", threadInfo.getId());
		values.put("url", threadInfo.getUrl());
		values.put("start", threadInfo.getStart());
		values.put("end", threadInfo.getEnd());
		values.put("finished", threadInfo.getFinished());
		// Each call adds a new row, even for a url and thread_id pair already stored; isExists
		// tells the caller whether one exists.
		getWritableDatabase().insert("thread_info", null, values);
	}

	@Override
	public synchronized void deleteThread(String url, int thread_id) {
		// Removes every row for the pair, duplicates included.
		getWritableDatabase().delete("thread_info", "url = ? and thread_id = ?", new String[] {url, String.valueOf(thread_id)});
	}

	@Override
	public synchronized void updateThread(String url, int thread_id, int finished, int length) {
		ContentValues values = new ContentValues();
		values.put("finished", finished);
		values.put("end", length);
		getWritableDatabase().update("thread_info", values, "url = ? and thread_id = ?", new String[] {url, String.valueOf(thread_id)});
	}

	@Override
	public synchronized List<ThreadInfo> getThreads(String url) {
		List<ThreadInfo> list = new ArrayList<ThreadInfo>();
		Cursor cursor = getReadableDatabase().rawQuery("select thread_id, url, start, end, finished from thread_info where url = ?", new String[] {url});
		try {
			while (cursor.moveToNext()) {
				// The column indexes follow the select list, which is in the order these five
				// getters feed the constructor; changing one means changing the other.
				list.add(new ThreadInfo(cursor.getInt(0), cursor.getString(1), cursor.getInt(2), cursor.getInt(3), cursor.getInt(4)));
			}
		} finally {
			// Closed in finally, so the cursor is released even if building a ThreadInfo throws.
			cursor.close();
		}
		return list;
	}

	@Override
	public synchronized boolean isExists(String url, int thread_id) {
		Cursor cursor = getReadableDatabase().rawQuery("select 1 from thread_info where url = ? and thread_id = ?", new String[] {url, String.valueOf(thread_id)});
		try {
			// True when at least one row matches; the selected value itself is never read.
			return cursor.moveToNext();
		} finally {
			cursor.close();
		}
	}
}
