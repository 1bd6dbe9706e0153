/*
 * Keeps, for each owner id (faceid), a list of recently contacted friends in table
 * history_with_friend, and maps RowFriend objects to rows and back. Each write that includes
 * ACCESS_TIME stamps the row with the current clock, so queryRecent can return one owner's newest
 * rows first. BaseTable identifies rows by friend uid together with the TYPE value. saveFriends
 * feeds in a list and keeps only the friends whose source is FRD_FRIEND.
 */
package com.alvoria.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.alvoria.db.version.DatabaseHelper;
import com.alvoria.meike.ImageSource;
import com.alvoria.meike.MediaUrl;
import com.alvoria.meike.news.sendugc.compose.RowFriend;
import com.alvoria.meike.news.sendugc.compose.FriendSourceType;
import com.alvoria.user.Gender;
import com.alvoria.log.IoUtils;
import com.alvoria.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近联系人/最近访问
 */
public class FriendHistoryTable extends BaseTable implements
		TableSchema {
	public static final Column ID = new Column("_id",0, "INTEGER primary key autoincrement");
	/**
	 * 列表者ID
	 */
	public static final Column FACE_ID = new Column("faceid",1, "INTEGER not null");
	/**
	 * 好友ID
	 */
	public static final Column FUID = new Column("fuid",2, "Text not null");
	public static final Column TYPE = new Column("type",3, "INTEGER  not null");
	public static final Column ACCESS_TIME = new Column("access_time",4, "INTEGER");
	public static final Column GENDER = new Column("gender",5, "INTEGER");
	public static final Column NAME = new Column("name",6,  " TEXT not null");
	public static final Column LOGO50 = new Column("logo50",7, "TEXT");
	public static final Column RESERVED = new Column("reserved",8, "TEXT");

	public static final Column[] COLUMNS = new Column[]{ID, FACE_ID, FUID, TYPE, ACCESS_TIME,
			NAME, LOGO50, GENDER, RESERVED};

	// 表名
	public FriendHistoryTable(DatabaseHelper databaseHelper) {
		super(databaseHelper, "history_with_friend");
	}

	@Override
	public Column[] getColumns() {
		return resolveColumns(COLUMNS);
	}

	@Override
	public String[] getCreateStatements() {
		String[] statements = new String[2];
		statements[0]=buildCreateTable(tableName, getColumns());
		// The composite index leads with access_time and then faceid.
		statements[1]="CREATE INDEX IF NOT EXISTS  withfriendqueryIndex ON " + getTableName() + " ( " + ACCESS_TIME.getName() + "," + FACE_ID.getName() + " )";
		return statements;
	}

	@Override
	public String[] getDropStatements() {
		String[] statements = new String[1];
		statements[0]="DROP TABLE IF EXISTS " + tableName;
		return statements;
	}

	@Override
	public ContentValues toContentValues(Object object, int mask) {
		return toContentValues((RowFriend)object, mask);
	}

	public ContentValues toContentValues(RowFriend item, int mask) {

		ContentValues values = new ContentValues();
		if (0 != (FACE_ID.getMask() & mask)) {
			// The faceid column takes item.friendId, and fromCursor reads it back into friendId.
			values.put(FACE_ID.getName(), item.friendId);
		}
		if (0 != (FUID.getMask() & mask)) {
			values.put(FUID.getName(), item.uid);
		}
		if (0 != (TYPE.getMask() & mask)) {
			// TYPE stores whatever item.source.size() returns. fromCursor turns the stored int
			// back with FriendSourceType.fromValue, and buildWhereClause compares against the same
			// size() value.
			values.put(TYPE.getName(), item.source.size());
		}
		if (0 != (NAME.getMask() & mask)) {
			values.put(NAME.getName(), item.nickname);
		}
		if (0 != (LOGO50.getMask() & mask)) {
			// A null address stores SQL NULL. The (String) cast picks the put(String, String)
			// overload.
			if (item.address==null){
				values.put(LOGO50.getName(), (String)null);
			}else{
				values.put(LOGO50.getName(), item.address.url);
			}
		}
		if (0 != (ACCESS_TIME.getMask() & mask)) {
			// The time comes from the clock at conversion, not from the item, so each write marks
			// the row as the most recent.
			values.put(ACCESS_TIME.getName(), System.currentTimeMillis());
		}
		if (0 != (GENDER.getMask() & mask)) {
			// item.user must be non-null whenever the GENDER bit is set, or this line throws a
			// NullPointerException.
			values.put(GENDER.getName(), item.user.getValue());
		}
		if (0 != (RESERVED.getMask() & mask)) {
		}
		return values;
	}

	public RowFriend fromCursor(Cursor c) {
		RowFriend item = new RowFriend();
		item.friendId = c.getInt(FACE_ID.getIndex());
		item.uid = c.getString(FUID.getIndex());
		item.source = FriendSourceType.fromValue(c.getInt(TYPE.getIndex()));
		item.nickname =  c.getString(NAME.getIndex());
		String url50 =  c.getString(LOGO50.getIndex());
		// A null or empty URL leaves address unset. Otherwise FRD_FRIEND rows get ImageSource.URL
		// and every other source gets MOBILE_CONTACT.
		if (!TextUtils.isEmpty(url50)){
			item.address = new MediaUrl(url50,
					item.source==FriendSourceType.FRD_FRIEND?ImageSource.URL:ImageSource.MOBILE_CONTACT);
		}
		item.user = Gender.fromValue(c.getInt(GENDER.getIndex()));
		return item;
	}

	@Override
	protected boolean isValid(Object o) {
		return isValid((RowFriend)o);
	}

	@Override
	protected String buildWhereClause(Object o) {
		return buildWhereClause((RowFriend)o);
	}

	protected String buildWhereClause(RowFriend item){
		// For example, uid ab"c with size 2 gives fuid = "ab""c" and type = 2.
		return FUID.getName() + " = \"" + escapeQuotes(item.uid)+"\" and "
				+ TYPE.getName() + " = " + item.source.size();
	}

	// 转义双引号，避免拼接 SQL 时被注入
	private static String escapeQuotes(String s) {
		return s == null ? null : s.replace("\"", "\"\"");
	}

	protected boolean isValid(RowFriend item){
		boolean valid = false;
		// A friendId of -1 or a null uid makes the item invalid. The error is logged and false is
		// returned.
		if ( -1==item.friendId|| null == item.uid){
			Logger.error("CrashHandler", "",
					new IllegalArgumentException(
							"faceid is null or friend uid is null"));
		}else {
			valid = true;
		}
		return valid;
	}

	/**
	 * 按访问时间倒序取最近的记录
	 */
	public ArrayList queryRecent(int faceId, int row){
		StringBuilder sb = new StringBuilder();
		// row only sets the initial capacity; the list may hold fewer items.
		ArrayList list = new ArrayList(row);
		sb.append("select * from ").append(getTableName());
		// faceId and row are ints appended directly, so they need no quoting.
		sb.append( " where ").append(FACE_ID.getName()).append(" = "  ).append(faceId);
		sb.append(" order by ").append(ACCESS_TIME.getName()).append(" desc");
		// Newest first with a limit, so row = 20 returns at most the 20 latest visits of that
		// owner.
		sb.append(" limit ").append(row);
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(sb.toString(), null);
			if (cursor != null) {
				// On an empty cursor isAfterLast is already true, so the loop adds nothing and an
				// empty list is returned.
				for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
					RowFriend item = fromCursor(cursor);
					list.add(item);
				}
			}
			return list;
		}finally{
			IoUtils.closeQuietly(cursor);
		}
	}


	public void saveFriends(List friends) {
		RowFriend fr;
		// The loop walks from the last element to the first, so the list's first friend is written
		// last and gets the latest (or an equal) access_time.
		for (int i = friends.size() - 1; i >= 0; i--) {
			fr = (RowFriend) friends.get(i);
			// Friends from any other source are skipped and never stored.
			if (fr.source==FriendSourceType.FRD_FRIEND) {
				upsert(fr);
			}
		}
	}
	
}
