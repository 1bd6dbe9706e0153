/*
 * Stores login data per uid in table user_login and maps LoginInfo objects to rows and back. Each
 * LoginInfo getter is written to a fixed column and read back through the matching setter in
 * fromCursor, so any change to a pairing must be made in both places. Rows are identified by uid,
 * and a unique index keeps one row per uid. getByUid loads a login from a uid given as a string.
 */
package com.alvoria.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.alvoria.db.version.DatabaseHelper;
import com.alvoria.user.LoginInfo;
import com.alvoria.log.IoUtils;
import com.alvoria.log.Logger;

/**
 * 用户登陆信息
 */
public class UserLoginTable extends BaseTable  implements
		TableSchema {
	public static final Column ID = new Column("_id",0, "INTEGER primary key autoincrement");
	public static final Column ACCOUNT = new Column("account",1, "TEXT not null");
	public static final Column UID = new Column("uid",2, "INTEGER not null");
	public static final Column OAUTH_TOKEN = new Column("oauth_token",3,  " TEXT not null");
	/**
	 * 当前用户的Nickname
	 */
	public static final Column OAUTH_TOKEN_SECRET = new Column("oauth_token_secret",4, "TEXT");
	/**
	 * 当前用户的头像URL
	 */
	public static final Column LOGIN_ID = new Column("login_id",5, "TEXT");
	public static final Column REFRESH_TOKEN = new Column("refresh_token",6, "TEXT");
	public static final Column EXPIRES_IN = new Column("expires_in",7, "INTEGER");
	/**
	 * 创建时的版本
	 */
	public static final Column TOKEN_VERSION = new Column("token_version",8, "INTEGER");
	public static final Column RESERVED = new Column("reserved",9, "TEXT");

	public static final Column[] COLUMNS = new Column[]{ ID, ACCOUNT, UID, OAUTH_TOKEN,
			OAUTH_TOKEN_SECRET, LOGIN_ID , REFRESH_TOKEN, EXPIRES_IN, TOKEN_VERSION, RESERVED};
	
	/**
	 * Ten columns give (1 << 10) - 1 = 1023.
	 */
	public static final int ALL_MASK = (1 << COLUMNS.length) - 1;
	
	// 表名
	public UserLoginTable(DatabaseHelper databaseHelper) {
		super(databaseHelper, "user_login");
	}
	
	@Override
	public Column[] getColumns() {
		return resolveColumns(COLUMNS);
	}
	
	@Override
	public String[] getCreateStatements() {
		String[] statements = new String[2];
		statements[0] = buildCreateTable(tableName, getColumns());
		// The unique index allows at most one login row per uid.
		statements[1] = "CREATE UNIQUE INDEX IF NOT EXISTS  serverUserLoginIdIndex ON " + getTableName() + " ( " + UID.getName() + " )";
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
		return toContentValues((LoginInfo)object, mask);
	}
	
	public ContentValues toContentValues(LoginInfo item, int mask) {
		ContentValues values = new ContentValues();		
		if (0 != (ACCOUNT.getMask() & mask)) {
			// ACCOUNT holds getToken(). The following pairs are OAUTH_TOKEN with getSecret,
			// OAUTH_TOKEN_SECRET with getNick, LOGIN_ID with getAvatar, REFRESH_TOKEN with
			// getExtra and EXPIRES_IN with getTimestamp, and fromCursor mirrors each of them.
			values.put(ACCOUNT.getName(), item.getToken());
		}
		if (0 != (UID.getMask() & mask)) {
			values.put(UID.getName(), item.getUid());
		}		
		if (0 != (OAUTH_TOKEN.getMask() & mask)) {
			values.put(OAUTH_TOKEN.getName(), item.getSecret());
		}
		if (0 != (OAUTH_TOKEN_SECRET.getMask() & mask)) {
			values.put(OAUTH_TOKEN_SECRET.getName(), item.getNick());
		}
		if (0 != (LOGIN_ID.getMask() & mask)) {
			values.put(LOGIN_ID.getName(), item.getAvatar());
		}
		if (0 != (REFRESH_TOKEN.getMask() & mask)) {
			values.put(REFRESH_TOKEN.getName(), item.getExtra());
		}
		if (0 != (EXPIRES_IN.getMask() & mask)) {
			values.put(EXPIRES_IN.getName(), item.getTimestamp());
		}
		
		// An empty version is set to "x2.0" on the item itself, so the caller sees the change.
		if(TextUtils.isEmpty(item.getVersion())) {
			item.setVersion("x2.0");
		}
		// TOKEN_VERSION is written whatever the mask says.
		values.put(TOKEN_VERSION.getName(), item.getVersion());
		
		if (0 != (RESERVED.getMask() & mask)) {
		}
		return values;
	}
	
	public LoginInfo fromCursor(Cursor c) {
		LoginInfo item = new LoginInfo();
		item.setToken(c.getString(ACCOUNT.getIndex()));
		item.setUid(c.getInt(UID.getIndex()));
		item.setSecret(c.getString(OAUTH_TOKEN.getIndex()));
		item.setNick(c.getString(OAUTH_TOKEN_SECRET.getIndex()));
		item.setAvatar(c.getString(LOGIN_ID.getIndex()));
		item.setExtra(c.getString(REFRESH_TOKEN.getIndex()));
		// The timestamp is read as a long to match the value stored in EXPIRES_IN.
		item.setTimestamp(c.getLong(EXPIRES_IN.getIndex()));
		item.setVersion(c.getString(TOKEN_VERSION.getIndex()));
		return item;
	}

	@Override
	protected boolean isValid(Object o) {
		return isValid((LoginInfo)o);
	}
	
	protected boolean isValid(LoginInfo item){
		boolean valid = false;
		// An empty token, which is stored in the not-null ACCOUNT column, or a uid of -1 makes the
		// item invalid. The error is logged and false is returned.
		if (TextUtils.isEmpty(item.getToken()) || -1 == item.getUid()){
			Logger.error("CrashHandler", "",
					new IllegalArgumentException(
							"account is null or uid is null"));
		}else {
			valid = true;
		}
		return valid;
	}

	@Override
	protected String buildWhereClause(Object o) {
		return buildWhereClause((LoginInfo)o);
	}
	
	protected String buildWhereClause(LoginInfo item){
		return UID.getName() + " = " + item.getUid();
	}
	
	public LoginInfo getByUid(String uid) {
		Cursor cursor = null;
		try {
			// The uid string is bound as a parameter, not concatenated into the SQL.
			cursor = database.query(tableName, UID.getName() + " = ?",
					new String[]{ uid}, null);
			// moveToFirst returns false when no row matches, which gives null.
			if (!cursor.moveToFirst()) {
				return null;
			} else {
				return fromCursor(cursor);
			}
		} finally {
			IoUtils.closeQuietly(cursor);
		}
	}
}
