/*
 * Maps friend records to and from a SQLite table that is partitioned per account by the faceid
 * column, with one row per friend uid enforced by a unique index. Writes go through
 * toContentValues, which copies only the columns whose bits are set in a mask. Reads go through
 * toFriend, which rebuilds a Friend from a cursor by fixed column index. saveFriends and
 * saveFriend stamp the account id onto each Friend before upserting. The public reads and writes
 * take one shared ReentrantLock, so saveFriends can call upsert while it already holds it.
 */
package com.alvoria.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.alvoria.db.version.DatabaseHelper;
import com.alvoria.log.IoUtils;
import com.alvoria.log.Logger;
import com.alvoria.log.PinyinIndexer;
import com.alvoria.meike.news.sendugc.compose.FriendSourceType;
import com.alvoria.meike.news.sendugc.compose.RowFriend;
import com.alvoria.user.Friend;
import com.alvoria.user.RelationType;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class FriendTable extends BaseTable implements TableSchema {
	public static final Column ID = new Column("_id", 0, "INTEGER primary key autoincrement");
	public static final Column FACE_ID = new Column("faceid", 1, "INTEGER not null");
	public static final Column FUID = new Column("fuid", 2, "INTEGER not null");
	public static final Column FFACE_ID = new Column("ffaceid", 3, "INTEGER not null");
	public static final Column FFACE_TYPE = new Column("ffacetype", 4, "INTEGER not null");
	public static final Column STATUS = new Column("status", 5, "INTEGER not null");
	public static final Column FNAME = new Column("fname", 6, " TEXT not null");
	public static final Column PIN_YIN = new Column("pin_yin", 7, " TEXT not null");
	public static final Column LOGO = new Column("logo", 8, "TEXT");
	public static final Column MOBILE = new Column("mobile", 9, "TEXT");
	public static final Column COVER = new Column("cover", 10, "TEXT");
	public static final Column INVITE_ID = new Column("inviteid", 11, "INTEGER");
	public static final Column INVITE_TYPE = new Column("invitetype", 12, "INTEGER");
	public static final Column GENDER = new Column("gender", 13, "INTEGER");
	public static final Column RESERVED = new Column("reserved", 14, "TEXT");
	/**
	 * This order is the column order passed to buildCreateTable; toFriend reads every value by
	 * column index, so the indices declared above and this order must agree.
	 */
	public static final Column[] COLUMNS = {
			ID, FACE_ID, FUID, FFACE_ID, FFACE_TYPE, STATUS, FNAME, PIN_YIN, LOGO, MOBILE, COVER, 
			INVITE_ID, INVITE_TYPE, GENDER, RESERVED
			};
	/**
	 * Sets the low 15 bits, one for each entry of COLUMNS, so passing it to toContentValues asks
	 * for every column at once.
	 */
	public static final int ALL_MASK = (1 << COLUMNS.length) - 1;
	
	/**
	 * Guards the public reads and writes; being reentrant, it lets saveFriends and saveFriend call
	 * upsert, which locks again, without deadlocking.
	 */
	ReentrantLock lock = new ReentrantLock();
	
	public FriendTable(DatabaseHelper helper) {
		super(helper, "friends");
	}

	/**
	 * Removes every friend row stored for one account; it takes no lock of its own and is only
	 * called from saveFriends, which already holds it.
	 */
	private void deleteByFaceId(int faceid)
	{
		String selection = FACE_ID.getName() + "=? ";
		database.delete(tableName, selection, new String[] { String.valueOf(faceid) });
	}

	/**
	 * Returns the number of rows removed for this friend uid; a uid of -1 skips the database
	 * entirely, and any failure during the delete yields 0.
	 */
	public int deleteByFuid(int fuid) {
		int rows = 0;
		if (-1 == fuid)return rows;
		
		try {
			lock.lock();
			String selection = FUID.getName() + " = ?";
			rows = database.delete(tableName, selection, new String[] { String.valueOf(fuid)});
		} catch (Exception e) {
			return 0;
		} finally
		{
			lock.unlock();
		}
		
		return rows;
	}
	
	/**
	 * Copies a field only when its column's bit is set in mask, so a partial mask produces values
	 * for just those columns; gender, type and status are stored as the int from their size()
	 * call.
	 */
	public ContentValues toContentValues(Friend friend, int mask) {
		ContentValues cv = new ContentValues();
		
		if ((FACE_ID.getMask()  & mask)!=0)
			cv.put(FACE_ID.getName(), friend.getFaceId2());
		if ((FUID.getMask()  & mask)!=0)
			cv.put(FUID.getName(), friend.getUid());
		
		if ((FNAME.getMask() & mask)!=0)
			cv.put(FNAME.getName(), friend.getName());

		// The search key is derived from the name at write time, so it only stays in step with
		// FNAME when both bits are set together.
		if ((PIN_YIN.getMask()  & mask)!=0) {
			String pinYin = PinyinIndexer.getInstance().toSearchKeys(friend.getName());
			cv.put(PIN_YIN.getName(), pinYin);
		}
		
		if  ((LOGO.getMask()  & mask)!=0)
			cv.put(LOGO.getName(), friend.getAvatar() == null ? null : friend.getAvatar().url);
		
		if  ((COVER.getMask()  & mask)!=0)
			cv.put(COVER.getName(), friend.getCover() == null ? null : friend.getCover().url);

		if  ((MOBILE.getMask()  & mask)!=0)
			cv.put(MOBILE.getName(), friend.getLogo());
		
		if  ((GENDER.getMask()  & mask)!=0)
			cv.put(GENDER.getName(), friend.getGender().size());
		
		if  ((RESERVED.getMask()  & mask)!=0) {
			// the reserved column is never written
		}
		
		
		if  ((FFACE_ID.getMask()  & mask)!=0)
			cv.put(FFACE_ID.getName(), friend.getFaceId());
		
		if  ((FFACE_TYPE.getMask()  & mask)!=0)
			cv.put(FFACE_TYPE.getName(), friend.getType().size());
		
		if  ((STATUS.getMask()  & mask)!=0)
			cv.put(STATUS.getName(), friend.getStatus().size());
		
		if  ((INVITE_ID.getMask()  & mask)!=0)
			cv.put(INVITE_ID.getName(), friend.getInviteId());
		
		if  ((INVITE_TYPE.getMask()  & mask)!=0)
			cv.put(INVITE_TYPE.getName(), friend.getInviteType());

		return cv;
	}

	@Override
	public ContentValues toContentValues(Object object, int mask) {
		// Untyped override that casts to Friend; any other object fails with ClassCastException.
		return toContentValues((Friend) object, mask);
	}

	/**
	 * Reads by fixed column index rather than by name, so the cursor must carry every column in
	 * table order, as a select of all columns does; the mobile column goes back through setLogo,
	 * mirroring how toContentValues wrote it from getLogo.
	 */
	public Friend toFriend(Cursor cursor) {
		Friend friend = new Friend();
		friend.setFaceId(cursor.getInt(FFACE_ID.getIndex()));
		friend.setUid(cursor.getInt(FUID.getIndex()));
		friend.setName(cursor.getString(FNAME.getIndex()));
		friend.setKxUid(cursor.getString(PIN_YIN.getIndex()));
		friend.setAvatarUrl(cursor.getString(LOGO.getIndex()));
		friend.setLogo(cursor.getString(MOBILE.getIndex()));
		friend.setCoverUrl(cursor.getString(COVER.getIndex()));
		friend.setGenderCode(cursor.getInt(GENDER.getIndex()));
		friend.setFaceId2(cursor.getInt(FACE_ID.getIndex()));
		friend.setTypeCode(cursor.getInt(FFACE_TYPE.getIndex()));
		friend.setStatus(RelationType.fromValue(cursor.getInt(STATUS.getIndex())));
		friend.setInviteId(cursor.getInt(INVITE_ID.getIndex()));
		friend.setInviteType(cursor.getInt(INVITE_TYPE.getIndex()));
		return friend;
	}
	
	/**
	 * Replaces an account's whole friend list in one lock hold: it deletes every row for faceId,
	 * then stamps faceId on each friend and upserts it. A failure in the delete or a non-Friend
	 * element stops the work and is only logged.
	 */
	public void saveFriends(int faceId,ArrayList friends) {
		
		try {
			lock.lock();
			deleteByFaceId(faceId);
			for(Friend info:(ArrayList<Friend>)friends){
				info.setFaceId2(faceId);
				upsert(info);
			}
		} catch (Exception e) {
			Logger.error("storage", "saveFriend", e);
		} finally{
			lock.unlock();
		}
	}
	
	/**
	 * Rejects a friend whose face id or uid is -1, logging an IllegalArgumentException instead of
	 * throwing it.
	 */
	protected boolean isValid(Friend loginInfo)
	{
		boolean valid =	-1 != loginInfo.getFaceId() && -1 != loginInfo.getUid();
		if (!valid) {
			Logger.error("CrashHandler", "", new IllegalArgumentException("faceid is null or friend uid is null"));
		}
		return valid;
	}

	@Override
	public String[] getCreateStatements() {
		// The unique index is on fuid alone, not on fuid with faceid, so a given friend uid can
		// occupy only one row whatever account it is saved under.
		return new String[]{
				buildCreateTable(tableName, getColumns()),
				"CREATE UNIQUE INDEX IF NOT EXISTS " + " serverFriendIdIndex ON " + getTableName()+" ( "+FUID.getName()+" )",
				"CREATE INDEX IF NOT EXISTS " + " serverFriendPyIndex ON " + getTableName()+" ( "+FNAME.getName()+" )",
		};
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

	@Override
	protected String whereClause(Object info) {
		// Matches rows by friend uid alone, the same key the unique index enforces.
		return uidWhereClause((Friend) info);
	}

	protected String uidWhereClause(Friend friend) {
		// The uid is an int concatenated into the clause, e.g. uid 42 gives "fuid = 42".
		return FUID.getName()+" = " + friend.getUid();
	}

	/**
	 * Returns the account's friends sorted by search key as RowFriend entries tagged FRD_FRIEND.
	 * The result is an empty list when there are no rows and null if the query itself throws; each
	 * row passes through toFriend before its fields are copied across.
	 */
	public ArrayList queryRowFriends(int faceId) {
		ArrayList<RowFriend> rowFriends = null;
		
		Cursor cursor = null;
		try {
			lock.lock();
			rowFriends = new ArrayList<RowFriend>();
			String where = FACE_ID.getName()+" = "+faceId;
			cursor = database.query(tableName, where, null, PIN_YIN.getName() + " ASC");
			if (cursor != null) {
				// a failure while reading keeps the rows read so far
				try {
					cursor.moveToFirst();
					while (!cursor.isAfterLast()) {
						RowFriend rowFriend = new RowFriend();
						Friend friend = toFriend(cursor);
						rowFriend.friendId = faceId;
						rowFriend.uid =String.valueOf(friend.getUid());
						rowFriend.address = friend.getAvatar();
						rowFriend.nickname = friend.getName();
						rowFriend.remark = friend.getKxUid();
						rowFriend.source = FriendSourceType.FRD_FRIEND;
						rowFriend.user = friend.getGender();
						rowFriends.add(rowFriend);
						cursor.moveToNext();
					}
				} catch (Exception e) {
					Logger.error("storage", "getAllRowFriends", e);
				}
			}
		} catch (Exception e) {
			Logger.error("storage", "getAllRowFriends", e);
			rowFriends = null;
		} finally
		{
			IoUtils.close(cursor);
			lock.unlock();
		}
		return rowFriends;
	}

	/**
	 * Unlike queryRowFriends, this returns null both when the account has no rows and when the
	 * query throws, so callers must check for null; rows come back unsorted.
	 */
	public ArrayList queryFriends(int faceId) {
		ArrayList<Friend> friends = null;
		Cursor cursor = null;
		try {
			lock.lock();
			String where = FACE_ID.getName()+" = "+faceId;
			cursor  = database.query(tableName, where, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				friends = new ArrayList<Friend>();
				// a failure while reading keeps the rows read so far
				try {
					cursor.moveToFirst();
					while (!cursor.isAfterLast()) {
						friends.add(toFriend(cursor));
						cursor.moveToNext();
					}
				} catch (Exception e) {
					Logger.error("storage", "saveFriend", e);
				}
			}
		} catch (Exception e) {
			Logger.error("storage", "saveFriend", e);
			friends = null;
		} finally
		{
			IoUtils.close(cursor);
			lock.unlock();
		}
		return friends;
	}

	/**
	 * Sets faceId on the caller's Friend object before writing it, so the object keeps that
	 * account id afterwards.
	 */
	public void saveFriend(Friend info,int faceId) {
		try {
			lock.lock();
			info.setFaceId2(faceId);
			upsert(info);
		} catch (Exception e) {
			Logger.error("storage", "saveFriend", e);
		} finally{
			lock.unlock();
		}
	}
	
	/**
	 * Wraps the base upsert in the lock and logs and swallows any exception, so callers get no
	 * signal that the write failed.
	 */
	public void upsert(Friend info) {
		try {
			lock.lock();
			super.upsert(info);
		} catch (Exception e) {
			Logger.error("storage", "saveFriend", e);
		} finally{
			lock.unlock();
		}
	}

	@Override
	protected boolean isValid(Object object) {
		return isValid((Friend)object);
	}
}
