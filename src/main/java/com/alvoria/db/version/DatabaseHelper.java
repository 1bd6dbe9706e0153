/*
 * Wraps one SQLiteDatabase. Tables are registered by index before open, and open makes the parent
 * directory and file, runs DbVersionChecker on this helper, then executes each table's create
 * statements in ascending index order, since the TreeMap keeps its keys sorted. Every other method
 * passes straight to the open database, so a call before a successful open or after close meets a
 * null db. Failures are logged and turned into false.
 */
package com.alvoria.db.version;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.alvoria.db.TableSchema;
import com.alvoria.log.Logger;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

/**
 * One database file and the tables registered on it; open creates the file and the tables.
 */
public class DatabaseHelper {
	private final Map<Integer, TableSchema> tables = new TreeMap<Integer, TableSchema>();
	private SQLiteDatabase db;

	public void addTable(TableSchema table, int index) {
		// A second table at the same index replaces the first.
		tables.put(index, table);
	}

	/** Opens or creates the file, checks its version and creates the tables in index order. */
	public boolean open(String path) {
		try {
			new File(path).getParentFile().mkdirs();
			db = SQLiteDatabase.openOrCreateDatabase(path, null);
		} catch (SQLException e) {
			Logger.error("DatabaseHelper", "open " + path, e);
			return false;
		}
		// When the version check fails, the file is closed again and open reports false.
		if (!DbVersionChecker.checkVersion(this)) {
			close();
			return false;
		}
		for (TableSchema table : tables.values()) {
			for (String sql : table.getCreateStatements()) {
				// The first failing statement stops the loop and leaves the later tables
				// uncreated.
				if (!execute(sql)) {
					return false;
				}
			}
		}
		return true;
	}

	public void close() {
		if (db != null) {
			db.close();
			// Clearing the field lets close run a second time without closing again.
			db = null;
		}
	}

	public boolean execute(String sql) {
		try {
			db.execSQL(sql);
			return true;
		} catch (SQLException e) {
			Logger.error("DatabaseHelper", sql, e);
			return false;
		}
	}

	public Cursor query(String table, String selection, String[] args, String orderBy) {
		return db.query(table, null, selection, args, null, null, orderBy);
	}

	public Cursor rawQuery(String sql, String[] args) {
		return db.rawQuery(sql, args);
	}

	public long insert(String table, String nullColumnHack, ContentValues values) {
		return db.insert(table, nullColumnHack, values);
	}

	public int update(String table, ContentValues values, String where, String[] args) {
		return db.update(table, values, where, args);
	}

	public int delete(String table, String where, String[] args) {
		return db.delete(table, where, args);
	}
}
