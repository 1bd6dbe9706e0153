/*
 * Caches users by uid in table user_info, mapping User objects to rows holding uid, name and city,
 * and back again. BaseTable matches rows through buildWhereClause on uid and filters items through
 * isValid. getByUid reads a single user back using a bound parameter. Unique indexes on both uid
 * and name restrict which users can be stored side by side.
 */
package com.alvoria.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.alvoria.db.version.DatabaseHelper;
import com.alvoria.user.User;
import com.alvoria.log.IoUtils;
import com.alvoria.log.Logger;

/**
 * User info.
 */
public class UserInfoTable extends BaseTable implements
		TableSchema {
	public static final Column ID = new Column("_id",0, "INTEGER primary key autoincrement");
	public static final Column UID = new Column("uid",1, "INTEGER not null");
	public static final Column NAME = new Column("name",2,  " TEXT not null");
	public static final Column LOGO = new Column("logo",3, "TEXT");
	public static final Column BASE_CITY = new Column("base_city",4, "TEXT");
	public static final Column RESERVED = new Column("reserved",5, "TEXT");

	public static final Column[] COLUMNS = new Column[] { ID, UID, NAME, LOGO, BASE_CITY, RESERVED};
	
	/**
	 * Six columns give (1 << 6) - 1 = 63.
	 */
	public static final int ALL_MASK = (1 << COLUMNS.length) - 1;
	public UserInfoTable(DatabaseHelper databaseHelper) {
		super(databaseHelper, "user_info");
	}
	@Override
	public Column[] getColumns() {
		return resolveColumns(COLUMNS);
	}
	
	@Override
	public String[] getCreateStatements() {
		String[] statements = new String[3];
		statements[0] = buildCreateTable(tableName, getColumns());
		// The unique index allows at most one row per uid.
		statements[1] = "CREATE UNIQUE INDEX IF NOT EXISTS  userInfoIdIndex ON " + getTableName() + " ( " + UID.getName() + " )";
        // This index is also unique, so two users with the same name cannot both be stored; the
        // second insert is rejected by SQLite.
        statements[2] = "CREATE UNIQUE INDEX IF NOT EXISTS  userInfoPyIndex ON " + getTableName() + " ( " + NAME.getName() + " )";
		return statements;
	}

	@Override
	public String[] getDropStatements() {
		String[] statements = new String[1];
		statements[0] = "DROP TABLE IF EXISTS " + tableName;
		return statements;
	}

	@Override
	public ContentValues toContentValues(Object object, int mask) {
		return toContentValues((User)object, mask);
	}

		public ContentValues toContentValues(User item, int mask) {
		
		ContentValues values = new ContentValues();		
		// ID is never written, so the database assigns it. Only uid, name and city are mapped.
		if (0 != (UID.getMask() & mask)) {
			values.put(UID.getName(), item.getUid());
		}
		if (0 != (NAME.getMask() & mask)) {
			values.put(NAME.getName(), item.getName());
		}		
		if (0 != (BASE_CITY.getMask() & mask)) {
			values.put(BASE_CITY.getName(), item.cityName);
		}
		
		if (0 != (RESERVED.getMask() & mask)) {
		}
		return values;
	}
				
	public User fromCursor(Cursor c) {	
		User item = new User();
		item.setUid(c.getInt(UID.getIndex()));
		item.setName(c.getString(NAME.getIndex()));	
		item.cityName = c.getString(BASE_CITY.getIndex());
		return item;
	}
	
	@Override
	protected boolean isValid(Object o) {
		return isValid((User)o);
	}
	
	protected boolean isValid(User item){
		boolean valid = false;
		// A uid of -1 makes the item invalid. The error is logged and false is returned.
		if (-1 == item.getUid()){
			Logger.error("CrashHandler", "",
					new IllegalArgumentException(
							"uid is null"));
		}else {
			valid = true;
		}
		return valid;
	}

	@Override
	protected String buildWhereClause(Object o) {
		return buildWhereClause((User)o);
	}
	
	protected String buildWhereClause(User item){
		// The uid is an int appended directly, so it needs no quoting.
		return UID.getName() + " = " + item.getUid();
	}

	public User getByUid(int uid) {
		Cursor cursor = null;
		try {
			cursor = database.query(tableName, UID.getName() + " = ?",
                    new String[]{ String.valueOf(uid)}, null);
			if (cursor == null) {
				return null;
			}
			// An empty result gives null. The unique uid index means at most one row can match.
			if (cursor.getCount()>0) {
				if (!cursor.moveToFirst()) {
					return null;
				} else {
					return fromCursor(cursor);
				}
			}else{
				return null;
			}
		} finally {
			IoUtils.closeQuietly(cursor);
		}
	}
}
