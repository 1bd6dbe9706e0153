/*
 * Stores chat messages per account (faceid) and per conversation partner (fuid) in a SQLite table.
 * Messages are turned into values through a column mask and rebuilt from cursors by toMessage. The
 * conversation queries build SELECT strings and run them through queryBySql, which returns rows
 * newest first by the mtime sequence. Rows are keyed by uniqueWhereClause, and each insert path
 * also updates the message list table and dispatches a private-message unread notification.
 */
package com.alvoria.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.alvoria.db.version.DatabaseHelper;
import com.alvoria.log.IoUtils;
import com.alvoria.log.Logger;
import com.alvoria.meike.MediaUrl;
import com.alvoria.meike.chatting.engine.ChatDataManager;
import com.alvoria.meike.chatting.engine.MessageDetailItem;
import com.alvoria.meike.chatting.engine.UnreadType;
import com.alvoria.user.Friend;
import com.alvoria.user.Gender;

import java.util.ArrayList;

public class MessageTable extends BaseTable implements TableSchema {
	public static final Column ID = new Column("_id", 0, "INTEGER primary key autoincrement");
	public static final Column FACE_ID = new Column("faceid", 1, "INTEGER not null");
	public static final Column IS_FROM = new Column("is_from", 2, " INTEGER not null");
	public static final Column FUID = new Column("fuid", 3, "INTEGER not null");
	public static final Column CTIME = new Column("ctime", 4, " INTEGER not null");
	public static final Column MTIME = new Column("mtime", 5, " INTEGER not null");
 	public static final Column MSG_ID = new Column("msg_id", 6, " INTEGER ");
 	public static final Column MESSAGE = new Column("message", 7, "TEXT");
	public static final Column TASK_ID = new Column("task_id", 8, " INTEGER ");
	public static final Column STATUS = new Column("status", 9, " INTEGER ");
	public static final Column FNAME = new Column("fname", 10, "TEXT");
	public static final Column FLOGO = new Column("flogo", 11, "TEXT");
	public static final Column GENDER = new Column("gender", 12, "INTEGER");
	public static final Column RESERVED = new Column("reserved", 13, "TEXT");

	public static final Column[] COLUMNS = {
		ID, FACE_ID, FUID, IS_FROM, CTIME, MTIME, MSG_ID, MESSAGE, TASK_ID, STATUS, FNAME, FLOGO, GENDER, RESERVED
		};
	/**
	 * Sets the low 14 bits, one per entry of COLUMNS, so it asks toContentValues for every column.
	 */
	public static final int ALL_MASK = (1 << COLUMNS.length) - 1;
	
	public MessageTable(DatabaseHelper helper) {
		super(helper, "messsages");
	}

	/**
	 * Converts every row of a raw SQL query with toMessage and returns an empty list when nothing
	 * matches. Exceptions are not caught here, so they reach the caller after the lock is released
	 * and the cursor closed.
	 */
	private ArrayList queryBySql(String sql) {
		ArrayList messages;
		Cursor cursor = null;
		try {
			lock.lock();
			messages = new ArrayList();
			cursor = database.rawQuery(sql, null);
			if (cursor != null) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					messages.add(toMessage(cursor));
					cursor.moveToNext();
				}
			}
		} finally {
			lock.unlock();
			IoUtils.close(cursor);
		}
		return messages;
	}
	
	/**
	 * Deletes all messages with one partner across every account, without taking the lock, and
	 * returns the deleted row count.
	 */
	public int deleteByFuid(int fuid) {
		String selection = FUID.getName() + " = ?";
		return database.delete(tableName, selection, new String[] { String.valueOf(fuid)});
	}

	/**
	 * Copies the masked fields of a message into values; the sender must be non-null whenever
	 * FUID, FNAME, FLOGO or GENDER is in the mask, since those branches dereference it.
	 */
	public ContentValues toContentValues(MessageDetailItem message, int mask) {
		ContentValues cv = new ContentValues();
		if ((FACE_ID.getMask() & mask) != 0)
			cv.put(FACE_ID.getName(), message.faceId);
		if ((FUID.getMask() & mask) != 0)
			cv.put(FUID.getName(), message.sender.getUid());
		if ((IS_FROM.getMask() & mask) != 0)
			cv.put(IS_FROM.getName(), message.fromSelf ? 1 : 0);
		if ((CTIME.getMask() & mask) != 0)
			cv.put(CTIME.getName(), message.createTime);
		if ((MTIME.getMask() & mask) != 0) {
			// A sequence of -1 means unset; it is replaced by the current time and written back
			// into the message, so the caller's object keeps the stamped value.
			if (message.sequence == -1) message.sequence = System.currentTimeMillis();
			cv.put(MTIME.getName(), message.sequence);
		}
		if ((MSG_ID.getMask() & mask) != 0)
			cv.put(MSG_ID.getName(), message.newsId);
		if ((FNAME.getMask() & mask) != 0)
			cv.put(FNAME.getName(), message.sender.getName());
		if ((MESSAGE.getMask() & mask) != 0)
			cv.put(MESSAGE.getName(), message.content);
		if ((TASK_ID.getMask() & mask) != 0)
			cv.put(TASK_ID.getName(), message.serverId);
		if ((STATUS.getMask() & mask) != 0)
			cv.put(STATUS.getName(), message.sendState);
		if ((FLOGO.getMask() & mask) != 0) {
			MediaUrl url = message.sender.getAvatar();
			cv.put(FLOGO.getName(), url == null ? null : url.url);
		}
		if ((GENDER.getMask() & mask) != 0) {
			Gender gender = message.sender.getGender();
			// A missing gender is stored as the code for Gender.UNKNOWN rather than as NULL.
			cv.put(GENDER.getName(), gender == null ? Gender.UNKNOWN.size() : gender.size());
		}
		if ((RESERVED.getMask() & mask) != 0) {
			// the reserved column is never written
		}
		return cv;
	}

	@Override
	public ContentValues toContentValues(Object object, int mask) {
		return toContentValues((MessageDetailItem) object, mask);
	}

	/**
	 * Rebuilds a message from a full-row cursor by column index; the sender is a fresh Friend with
	 * only uid, name, avatar and gender filled in.
	 */
	public MessageDetailItem toMessage(Cursor cursor) {

		MessageDetailItem message = new MessageDetailItem();
		message.faceId =cursor.getInt(FACE_ID.getIndex());
		message.createTime = cursor.getLong(CTIME.getIndex());
		message.sequence = cursor.getLong(MTIME.getIndex());
		message.newsId = cursor.getInt(MSG_ID.getIndex());
		message.fromSelf = cursor.getInt(IS_FROM.getIndex())==1;
		message.content = cursor.getString(MESSAGE.getIndex());
		message.serverId = cursor.getInt(TASK_ID.getIndex());
		message.sendState = cursor.getInt(STATUS.getIndex());
		// For example, a message that is not from self with state 0 gives sending true; a message
		// from self gives false whatever its state.
		message.sending = !message.fromSelf && message.sendState == 0;
		message.sender = new Friend();
		message.sender.setUid(cursor.getInt(FUID.getIndex()));
		message.sender.setName(cursor.getString(FNAME.getIndex()));
		message.sender.setAvatarUrl(cursor.getString(FLOGO.getIndex()));
		message.sender.setGenderCode(cursor.getInt(GENDER.getIndex()));
		return message;
	}

	@Override
	protected String whereClause(Object object) {
		return uniqueWhereClause((MessageDetailItem) object);
	}

	/**
	 * Returns up to limit of the newest messages in one conversation, e.g. limit 20 yields the
	 * last 20 by mtime, newest first.
	 */
	public ArrayList queryLatest(int faceId, int sender, int limit) {
		String selection = FUID.getName() + " = " + sender + " and " + FACE_ID.getName() + " = " + faceId;

		String sql = "select * from " + getTableName() + " where " + selection + " order by " + MTIME.getName()
				+ " desc" + " limit " + limit;

		return queryBySql(sql);
	}

	/**
	 * Returns every message with mtime strictly greater than csr, newest first and with no limit,
	 * so passing the newest mtime already held returns only later rows.
	 */
	public ArrayList queryNewer(int faceId, int sender, long csr) {
		String where = FUID.getName() + " = " + sender + " and " + FACE_ID.getName() + " = " + faceId;
		where = where + " and " + MTIME.getName() + " > " + csr;

		String sql = "select * from " + getTableName() + " where " + where + " order by " + MTIME.getName() + " desc";

		return queryBySql(sql);
	}

	/**
	 * Pages backwards through messages strictly older than csr, newest first, at most limit rows;
	 * passing the oldest mtime of the last page fetches the next page.
	 */
	public ArrayList queryOlder(int faceId, int sender, long csr, int limit) {
		String where = FUID.getName() + " = " + sender + " and " + FACE_ID.getName() + " = " + faceId;
		where = where + " and " + MTIME.getName() + " < " + csr;

		String sql = "select * from " + getTableName() + " where " + where + " order by " + MTIME.getName() + " desc"
				+ " limit " + limit;

		return queryBySql(sql);
	}

	/**
	 * Records a message with no create time and no news id (both -1) and state 0.
	 */
	public void saveMessage(int fid,int sender,long serviceid,String content) {
		insertMessage(fid, sender, serviceid, content, -1, 0, -1);
	}

	/**
	 * fromSelf is always false here, so uniqueWhereClause keys the row by serverId, and sequence
	 * is stamped with the current time; only the sender uid is set, leaving name and avatar empty.
	 */
	public void insertMessage(int fid,int sender,long serviceid,String content,long ctime,int status,long newsId) {
		MessageDetailItem message = new MessageDetailItem();
		message.faceId = fid;
		message.createTime = ctime;
		message.sequence = System.currentTimeMillis();
		message.newsId = newsId;
		message.fromSelf = false ;
		message.content = content;
		message.serverId = serviceid;
		message.sendState = status;
		message.sender = new Friend();
		message.sender.setUid(sender);
		upsert(message);
		DatabaseManager.getMessageListTable().upsertDetail(message);

		ChatDataManager.getInstance().dispatch(UnreadType.private_msg);
	}

	/**
	 * Upserts each message and mirrors it to the message list table, logging the affected row
	 * count, then dispatches a single unread notification for the whole batch.
	 */
	public void saveMessages(ArrayList messages) {
		for (MessageDetailItem message : (ArrayList<MessageDetailItem>) messages) {
			long rows = upsert(message);
			DatabaseManager.getMessageListTable().upsertDetail(message);

			Logger.info(getClass().getName(), "rows=" + rows);
		}
		
		ChatDataManager.getInstance().dispatch(UnreadType.private_msg);
	}
	
	/**
	 * Rejects a message, logging an IllegalArgumentException, when faceId is -1, the sender is
	 * missing or the sender uid is -1.
	 */
	protected boolean isValid(MessageDetailItem message)
	{
		boolean valid = -1 != message.faceId && message.sender != null && -1 != message.sender.getUid();
		if (!valid) {
			Logger.error("CrashHandler", "",
					new IllegalArgumentException("faceid is null or friend uid is null"));
		}
		return valid;
	}

	/**
	 * Own messages are matched by newsId and others by serverId, e.g. fromSelf with newsId 7 gives
	 * "msg_id = 7".
	 */
	protected String uniqueWhereClause(MessageDetailItem message) {
		if (message.fromSelf)
			return MSG_ID.getName() + " = " + message.newsId;
		else
			return TASK_ID.getName() + " = " + message.serverId;
	}

	@Override
	protected boolean isValid(Object object) {
		return  isValid((MessageDetailItem)object);
	}

	@Override
	public String[] getCreateStatements() {
		// The composite index holds the mtime and fuid columns the conversation queries sort and
		// filter on, and msg_id is indexed for matching own messages.
		return new String[]{
				buildCreateTable(tableName, getColumns()),
				"CREATE INDEX IF NOT EXISTS " + " serverChatMessageIdIndex ON " + getTableName()+" ( "+MTIME.getName()+","+FUID.getName()+" )",
				"CREATE INDEX IF NOT EXISTS " + " serverMessageIdIndex ON " + getTableName()+" ( "+MSG_ID.getName()+" )",
		};
	}

	/**
	 * Deletes by the same key uniqueWhereClause uses; a null message deletes nothing and returns
	 * 0.
	 */
	public int deleteMatching(MessageDetailItem message) {
		if (message == null) return 0;
		if (message.fromSelf)
		{
			String selection = MSG_ID.getName() + " = ?";
			int rows =  database.delete(tableName, selection, new String[] { String.valueOf(message.newsId) });
			return rows;
		}
		else {
			String selection = TASK_ID.getName() + " = ?";
			int rows = database.delete(tableName, selection, new String[] { String.valueOf(message.serverId)});
			return rows;
		}
	}

	@Override
	public String[] getDropStatements() {
		return new String[] { 
				"DROP TABLE IF EXISTS " + tableName,
			};
	}
	
	@Override
	public Column[] getColumns() {
		return resolveColumns(COLUMNS);
	}
}
