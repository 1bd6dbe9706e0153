/*
 * Keeps one conversation summary row per sender uid in table messsage_list (latest message time,
 * content, send status, unread count and owner faceid), and reads it back joined with the friend
 * table to fill in the friend's name, avatar and gender. Every read starts from the one join
 * statement cached by buildSelectSql, and queryMessages and getByFuid append their filters to it.
 * fromCursor depends on the three joined friend columns coming right after this table's columns.
 * upsertDetail merges each incoming MessageDetailItem into the stored summary, and markAsRead and
 * getUnreadCount manage the unread counter.
 */
package com.alvoria.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.alvoria.db.version.DatabaseHelper;
import com.alvoria.meike.chatting.engine.MessageDetailItem;
import com.alvoria.meike.message.adapter.MessageListItem;
import com.alvoria.user.Friend;
import com.alvoria.log.IoUtils;
import com.alvoria.log.Logger;
import com.alvoria.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 消息列表数据表
 */
public class MessageListTable extends BaseTable implements
		TableSchema {
	/**
	 * className is used as the log tag in markAsRead.
	 */
	static final String className = MessageListTable.class.getName();
	public static final Column ID = new Column("_id", 0, "INTEGER primary key autoincrement");
	/**
	 * 列表者ID
	 */
	public static final Column FACE_ID = new Column("faceid",1, "INTEGER not null");
	/**
	 * 最新发消息者ID
	 */
	public static final Column FUID = new Column("fuid",2, "INTEGER not null");
	public static final Column UNREAD_NUM = new Column("unread_num",3, " INTEGER not null");
	/**
	 * 最新消息时间
	 */
	public static final Column MTIME = new Column("mtime",4, " INTEGER not null");
	public static final Column IS_FROM_FRIEND = new Column("is_from_friend",5, " INTEGER ");
	/**
	 * 消息内容
	 */
	public static final Column CONTENT = new Column("content",6, "TEXT");
	/**
	 * 消息发送状态
	 */
	public static final Column STATUS = new Column("status",7,  " INTEGER ");
	public static final Column RESERVED = new Column("reserved",8, "TEXT");

	public static final Column[] COLUMNS = new Column[]{ID, FACE_ID, FUID, UNREAD_NUM, MTIME,
			IS_FROM_FRIEND, CONTENT, STATUS, RESERVED};
	/**
	 * Nine columns give (1 << 9) - 1 = 511.
	 */
	public static final int ALL_MASK = (1 << COLUMNS.length) - 1;

	Map itemCache = new HashMap();

	// 表名
	public MessageListTable(DatabaseHelper databaseHelper) {
		super(databaseHelper, "messsage_list");
	}

	@Override
	public Column[] getColumns() {
		return resolveColumns(COLUMNS);
	}

	@Override
	public String[] getCreateStatements() {
		String[] statements = new String[2];
		statements[0]=buildCreateTable(tableName, getColumns());
		statements[1]="CREATE INDEX IF NOT EXISTS  index_primate_msg_list_mtime ON " + getTableName() + " ( " + MTIME.getName() + " )";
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
		return toContentValues((MessageListItem)object, mask);
	}

	public ContentValues toContentValues(MessageListItem item, int mask) {

		ContentValues values = new ContentValues();
		if (0 != (FACE_ID.getMask() & mask)) {
			values.put(FACE_ID.getName(), item.faceId);
		}
		if (0 != (FUID.getMask() & mask)) {
			// item.friend must be non-null when the FUID bit is set. isValid checks this as well.
			values.put(FUID.getName(), item.friend.getUid());
		}
		if (0 != (UNREAD_NUM.getMask() & mask)) {
			values.put(UNREAD_NUM.getName(), item.unread);
		}
		if (0 != (MTIME.getMask() & mask)) {
			// An mtime of -1 is replaced by the current time and written back into the item, so
			// the caller sees the stamped value.
			if (item.mtime==-1){
				item.mtime =  System.currentTimeMillis();
			}
			values.put(MTIME.getName(), item.mtime);
		}
		if (0 != (IS_FROM_FRIEND.getMask() & mask)) {
			// The boolean is stored as 1 or 0, and fromCursor treats only 1 as true.
			values.put(IS_FROM_FRIEND.getName(), item.isFromFriend?1:0);
		}
		if (0 != (CONTENT.getMask() & mask)) {
			values.put(CONTENT.getName(), item.content);
		}
		if (0 != (STATUS.getMask() & mask)) {
			values.put(STATUS.getName(), item.status);
		}
		if (0 != (RESERVED.getMask() & mask)) {
		}
		return values;
	}

	public MessageListItem fromCursor(Cursor c) {
		MessageListItem item = new MessageListItem();
		item.faceId = c.getInt(FACE_ID.getIndex());
		item.mtime = c.getLong(MTIME.getIndex());
		item.isFromFriend = (c.getInt(IS_FROM_FRIEND.getIndex()) == 1);
		item.unread = c.getInt(UNREAD_NUM.getIndex());
		item.content =  c.getString(CONTENT.getIndex());
		item.status = c.getInt(STATUS.getIndex());
		item.friend = new Friend();
		item.friend.setUid(c.getInt(FUID.getIndex()));

		// 联表查询的好友列排在本表所有列之后
		int baseIdx = COLUMNS.length;
		item.friend.setName(c.getString(baseIdx));
		item.friend.setAvatarUrl(c.getString(baseIdx + 1));
		item.friend.setGenderCode(c.getInt(baseIdx + 2));
		return item;
	}

	@Override
	protected boolean isValid(Object o) {
		return isValid((MessageListItem)o);
	}

	@Override
	protected String buildWhereClause(Object o) {
		return buildWhereClause((MessageListItem)o);
	}

	protected String buildWhereClause(MessageListItem item){
		// A row is identified by fuid alone; faceid plays no part in the match.
		return FUID.getName() + " = " + item.friend.getUid();
	}

	protected boolean isValid(MessageListItem item){
		boolean valid = false;
		// A null friend or a uid of -1 makes the item invalid. The error is logged and false is
		// returned.
		if (null == item.friend || -1 == item.friend.getUid()){
			Logger.error("CrashHandler", "",
					new IllegalArgumentException(
							"faceid is null or friend uid is null"));
		}else {
			valid = true;
		}
		return valid;
	}

	/**
	 * 按照消息时间降序排列
	 * @param params 参数 ctime（"-1" 表示不限）、faceid、num
	 */
	public ArrayList queryMessages(Map params){
		// For example, ctime "900", faceid "5" and num "20" add an mtime < ? filter, a faceid = ?
		// filter, descending mtime order and limit ?, bound to ["900", "5", "20"]. With ctime
		// "-1", the mtime filter and its argument are both dropped.
		String sql = buildFilterSql(params);
		// buildFilterSql and buildFilterArgs apply the same ctime test, so the number of
		// placeholders matches the number of arguments.
		return queryMessagesBySql(sql, buildFilterArgs(params));
	}

	private ArrayList queryMessagesBySql(String sql){
		return queryMessagesBySql(sql, null);
	}

	private ArrayList queryMessagesBySql(String sql, String[] args){
		Cursor cursor = null;
		try {
			// The inherited lock is held for the whole read. The finally block releases it and
			// then closes the cursor.
			lock.lock();
			ArrayList list = new ArrayList();
			cursor = database.rawQuery(sql, args);
			if (cursor != null) {
				for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
					MessageListItem item = fromCursor(cursor);
					list.add(item);
				}
			}
			return list;
		}finally{
			lock.unlock();
			IoUtils.closeQuietly(cursor);
		}
	}

	private String buildFilterSql(Map params){
		StringBuilder sb = new StringBuilder(400);
		sb.append(buildSelectSql());
		String ctime = (String)params.get("ctime");
		String faceid = (String)params.get("faceid");
		String num = (String)params.get("num");

		// A null ctime is not "-1", so it still adds the mtime filter, bound to a null argument.
		if (!"-1".equals(ctime)){
			sb.append(" and ").append(qualify(MTIME)).append(" < ?");
		}
		sb.append(" and ").append(qualify(FACE_ID)).append(" = ?");
		sb.append(" order by ").append(qualify(MTIME)).append(" desc");
		// The row limit is bound as a string argument, like the other filters.
		sb.append(" limit ?");
		return sb.toString();
	}

	private String[] buildFilterArgs(Map params){
		String ctime = (String)params.get("ctime");
		String faceid = (String)params.get("faceid");
		String num = (String)params.get("num");
		ArrayList args = new ArrayList(3);
		if (!"-1".equals(ctime)){
			args.add(ctime);
		}
		args.add(faceid);
		args.add(num);
		return (String[]) args.toArray(new String[args.size()]);
	}

	String selectSql = null;

	/**
	 * 与好友表联表的查询语句，生成后缓存
	 */
	private String buildSelectSql(){
		// The statement is built on the first call and then reused from selectSql.
		if ( selectSql== null){
			FriendTable t =  DatabaseManager.getFriendTable();
			Column[] columns = getColumns();
			StringBuilder sb = new StringBuilder(400);
			sb.append("select ");
			// This table's columns come first, joined by commas through ColumnNameFormatter, so
			// fromCursor can find the friend columns after them.
			StringUtils.join(sb, ",", columns, new ColumnNameFormatter(this));
			t.qualify(FriendTable.FNAME);
			sb.append(",").append(t.qualify(FriendTable.FNAME));
			sb.append(",").append(t.qualify(FriendTable.LOGO));
			sb.append(",").append(t.qualify(FriendTable.GENDER));
			// The join is done in the where clause as an inner join, so a summary whose fuid has
			// no row in the friend table is left out of every read.
			sb.append(" from ").append(getTableName()).append(",").append(t.getTableName());
			// The statement already ends inside a where clause, so callers append further
			// conditions starting with " and ".
			sb.append(" where ").append(qualify(FUID)).append(" = ").append(t.qualify(FriendTable.FUID));
			selectSql = sb.toString();
		}
        return selectSql;
	}

	/**
	 * 清除未读标记
	 * @param fuid 消息发送者
	 */
	public void markAsRead(int fuid) {
		StringBuilder sb = new StringBuilder();
		sb.append("update ").append(getTableName());
		// Unread is reset for every row with that fuid, whatever its faceid.
		sb.append(" set ").append(UNREAD_NUM.getName()).append(" = 0 ");
		sb.append(" where ").append(qualify(FUID)).append(" = ").append(fuid);
		// A failed update is only logged; the caller is not told.
		if (!database.execute(sb.toString())) {
			Logger.warn(className,
					"failed to exec " + sb.toString());
		}
	}

	public MessageListItem getByFuid(int fuid) {
		Cursor cursor = null;
		try {
			String sql = buildSelectSql() + " and " + qualify(FUID) + " = " + fuid;
			cursor = database.rawQuery(sql, null);
			// A null or empty cursor gives null. Otherwise the first joined row is returned.
			if (cursor == null || !cursor.moveToFirst()) {
				return null;
			} else {
				return fromCursor(cursor);
			}
		} finally {
			IoUtils.closeQuietly(cursor);
		}
	}

	public int deleteByFuid(int suid) {
		// The uid is bound as a parameter, and the number of deleted rows is returned.
		return database.delete(tableName, FUID.getName() + " = ?",
				new String[]{String.valueOf(suid)});
	}

	/**
	 * 消息列表的摘要增量更新内容，新消息的未读数++
	 */
	public void upsertDetail(MessageDetailItem detailItem){
		int fuid = detailItem.sender.getUid();
		// The stored summary is read first so its unread count can be carried forward.
		MessageListItem indb = getByFuid(fuid);
		boolean hasItemInDb = indb != null;
		if (!hasItemInDb){
			indb = new MessageListItem();
		}
		// When fromSelf is true, the count goes up by one, for example from 3 to 4, or starts at 1
		// for a new row. Otherwise a new row starts at 0 and an existing row keeps its count.
		if (detailItem.fromSelf) {
			if (hasItemInDb) {
				indb.unread = indb.unread+1;
			} else {
				indb.unread = 1;
			}
		}else if (!hasItemInDb){
			indb.unread= 0;
		}
		indb.faceId = detailItem.faceId;
		// A createTime of -1 falls back to the message's sequence value.
		indb.mtime = detailItem.createTime==-1 ? detailItem.sequence: detailItem.createTime;
		indb.isFromFriend= detailItem.fromSelf;
		indb.content = detailItem.content;
		indb.status = detailItem.sendState;
		// A fresh Friend with only the uid set is enough, since toContentValues and
		// buildWhereClause read only the uid.
		indb.friend = new Friend();
		indb.friend.setUid(fuid);
		upsert(indb);
	}

	public int getUnreadCount(int faceId){
		StringBuilder sb = new StringBuilder();
		// The query sums unread_num over all of this owner's rows.
		sb.append("select sum( ").append(UNREAD_NUM.getName());
		sb.append(") from ").append(getTableName());
		sb.append(" where ").append(qualify(FACE_ID)).append(" = ").append(faceId);
		Cursor cursor = null;
		try{
			lock.lock();
			cursor = database.rawQuery(sb.toString(), null);
			if (cursor ==null){
				return 0;
			}else{
				// No result row gives 0.
				if (!cursor.moveToFirst()){
					return 0;
				}else{
					return cursor.getInt(0);
				}
			}
		}finally{
			lock.unlock();
			IoUtils.closeQuietly(cursor);
		}
	}

}
