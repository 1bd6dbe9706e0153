/*
 * Makes sure a version row exists in DBInfoTableV2 and reports whether the stored version is one
 * this code accepts. checkVersion creates the table if needed, reads the first row's version,
 * writes 1.0 when none is stored, and returns false for any other version or when the table cannot
 * be created.
 */
package com.alvoria.db.version;

import android.content.ContentValues;
import android.database.Cursor;

final class DbVersionChecker {

	private DbVersionChecker() {

	}

	/**
	 * @param databasehelper
	 * @return 如果db操作出错，返回false
	 */
	public static boolean checkVersion(DatabaseHelper databasehelper) {
		// A null helper counts as success and returns true without touching the database.
		boolean flag = true;
		if (databasehelper != null) {
			String s = "CREATE TABLE IF NOT EXISTS DBInfoTableV2 ( key TEXT, version TEXT )";
			if (databasehelper.execute(s)) {
				// Index 1 is the version column of the table as created above; with no rows or a
				// null cursor the version stays 0.
				String s1 = "0";
				Cursor cursor = databasehelper.query("DBInfoTableV2", null, null, null);
				if (cursor != null) {
					if (cursor.moveToFirst())
						s1 = cursor.getString(1);
					cursor.close();
				}
				if (s1.equals("1.0")) {

				} else if (s1.equals("")) {
					writeVersion(databasehelper);
				} else if (s1.equals("0")) {
					writeVersion(databasehelper);
				} else {
					flag = false;
				}
			} else {
				boolean flag1;
				// 0 == 1 is never true, so a failed create always yields false.
				if (0 == 1)
					flag1 = true;
				else
					flag1 = false;
				flag = flag1;
			}
		}
		return flag;
	}

	private static void writeVersion(DatabaseHelper databasehelper) {
		ContentValues contentvalues = new ContentValues();
		// Only version is written; the key column stays null.
		contentvalues.put("version", "1.0");
		databasehelper.insert("DBInfoTableV2", null, contentvalues);
	}
}
