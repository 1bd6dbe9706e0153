/*
 * Maps a user's face records (User.FaceInfo) to and from rows of the user_face table. Writes go
 * through toContentValues, which fills only the columns whose bits are set in a mask, and reads
 * rebuild a FaceInfo from a cursor by each column's index. A row is identified by its uid and
 * faceid pair, which whereClause turns into a SQL filter and which isValid requires to be set.
 * queryByUid returns the face rows of one user, and the create and drop statements let the table
 * be built or removed with the rest of the schema.
 */
package com.alvoria.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.alvoria.db.version.DatabaseHelper;
import com.alvoria.log.IoUtils;
import com.alvoria.log.Logger;
import com.alvoria.user.FaceType;
import com.alvoria.user.User;

import java.util.ArrayList;
import java.util.List;

public class FaceTable extends BaseTable implements TableSchema
{

	public FaceTable(DatabaseHelper databasehelper)
	{
		super(databasehelper, "user_face");
	}

	/**
	 * Columns are numbered 0 to 12 in the same order as the columns array below; _id is generated
	 * by SQLite and buildValues never writes it.
	 */
	public static final Column idColumn = new Column("_id", 0, "INTEGER primary key autoincrement");
	public static final Column uidColumn = new Column("uid", 1, "INTEGER not null");
	public static final Column faceIdColumn = new Column("faceid", 2, "INTEGER not null");
	public static final Column genderColumn = new Column("gender", 3, "INTEGER not null");
	public static final Column typeColumn = new Column("type", 4, "INTEGER not null");
	public static final Column nameColumn = new Column("name", 5, " TEXT not null");
	public static final Column logoColumn = new Column("logo", 6, "TEXT");
	public static final Column mobileColumn = new Column("mobile", 7, "TEXT");
	public static final Column coverColumn = new Column("cover", 8, "TEXT");
	public static final Column birthdayTypeColumn = new Column("birthdaytype", 9, "INTEGER");
	public static final Column birthdayMonthColumn = new Column("birthday_month", 10, "INTEGER");
	public static final Column birthdayDayColumn = new Column("birthday_day", 11, "INTEGER");
	public static final Column reservedColumn = new Column("reserved", 12, "TEXT");
    /**
     * With 13 columns, allColumnsMask below is (1 << 13) - 1 = 8191.
     */
    public static final Column columns[] = {
        idColumn, uidColumn, faceIdColumn, genderColumn, typeColumn, nameColumn, logoColumn, mobileColumn, coverColumn, birthdayTypeColumn, 
        birthdayMonthColumn, birthdayDayColumn, reservedColumn
    };
    // one bit per column, all set
    public static final int allColumnsMask = (1 << columns.length) - 1;

    @Override
    public ContentValues toContentValues(Object obj, int i){
    	User.FaceInfo faceInfo = (User.FaceInfo)obj;
        return buildValues(faceInfo, i);
    }

	/**
	 * Tests each column's mask against i and puts only the matching fields, so a caller can write
	 * a subset of columns. Gender and type are stored as their numeric codes, and a missing avatar
	 * or cover is stored as SQL NULL rather than skipped.
	 */
	public ContentValues buildValues(User.FaceInfo faceInfo, int i){
        ContentValues contentvalues = new ContentValues();
        if((uidColumn.getMask() & i) != 0)
            contentvalues.put(uidColumn.getName(), Integer.valueOf(faceInfo.getUid()));
        if((faceIdColumn.getMask() & i) != 0)
            contentvalues.put(faceIdColumn.getName(), Integer.valueOf(faceInfo.getFaceId()));
        if((genderColumn.getMask() & i) != 0)
            contentvalues.put(genderColumn.getName(), Integer.valueOf(faceInfo.getGender().getValue()));
        if((typeColumn.getMask() & i) != 0)
            contentvalues.put(typeColumn.getName(), Integer.valueOf(faceInfo.getType().getId()));
        if((nameColumn.getMask() & i) != 0)
            contentvalues.put(nameColumn.getName(), faceInfo.getName());
        if((logoColumn.getMask() & i) != 0)
            contentvalues.put(logoColumn.getName(), faceInfo.getAvatar() == null ? null : faceInfo.getAvatar().url);
        if((coverColumn.getMask() & i) != 0)
            contentvalues.put(coverColumn.getName(), faceInfo.getCover() == null ? null : faceInfo.getCover().url);
        if((mobileColumn.getMask() & i) != 0)
            contentvalues.put(mobileColumn.getName(), faceInfo.getLogo());
        if((birthdayTypeColumn.getMask() & i) != 0)
            contentvalues.put(birthdayTypeColumn.getName(), Integer.valueOf(faceInfo.getBirthType()));
	    if((birthdayMonthColumn.getMask() & i) != 0)
	        contentvalues.put(birthdayMonthColumn.getName(), Integer.valueOf(faceInfo.getBirthMonth()));
	    if((birthdayDayColumn.getMask() & i) != 0)
	        contentvalues.put(birthdayDayColumn.getName(), Integer.valueOf(faceInfo.getBirthDay()));
        if((reservedColumn.getMask() & i) != 0)
            ;
        return contentvalues;
	}
	
    /**
     * Reads each field at its column's getIndex position, so the cursor's columns must line up
     * with those indexes; gender and type are rebuilt from their stored codes, and _id and
     * reserved are not read.
     */
    public User.FaceInfo readFaceInfo(Cursor cursor){
    	User.FaceInfo faceinfo = new User.FaceInfo();
        faceinfo.setUid(cursor.getInt(uidColumn.getIndex()));
        faceinfo.setFaceId(cursor.getInt(faceIdColumn.getIndex()));
        faceinfo.setGenderCode(cursor.getInt(genderColumn.getIndex()));
        faceinfo.setType(FaceType.fromId(cursor.getInt(typeColumn.getIndex())));
        faceinfo.setAvatarUrl(cursor.getString(logoColumn.getIndex()));
        faceinfo.setName(cursor.getString(nameColumn.getIndex()));
        faceinfo.setLogo(cursor.getString(mobileColumn.getIndex()));
        faceinfo.setCoverUrl(cursor.getString(coverColumn.getIndex()));
        faceinfo.setBirthday(cursor.getInt(birthdayTypeColumn.getIndex()),cursor.getInt(birthdayMonthColumn.getIndex()),cursor.getInt(birthdayDayColumn.getIndex()));
        return faceinfo;
    }

    @Override
    protected String whereClause(Object obj){
        return buildWhereClause((User.FaceInfo)obj);
    }

    /**
     * Returns an empty list when no rows match or the cursor is null; the cursor is closed in
     * finally even if reading a row throws.
     */
    public List queryByUid(int uid){
        Cursor cursor = null;
    	try{
    		List list = new ArrayList();
    		// The uid fills the ? placeholder as a bound argument instead of being written into
    		// the SQL text.
    		cursor = database.query(getTableName(), (new StringBuilder()).append(uidColumn.getName()).append(" = ?").toString(), new String[] {
	            String.valueOf(uid)
	        }, faceIdColumn.getName());
    		
    		if(cursor != null && cursor.getCount() > 0){
    			cursor.moveToFirst();
    			while(!cursor.isAfterLast()){
    				list.add(readFaceInfo(cursor));
    				cursor.moveToNext();
    			}
    		}
    		return list;
    	}  
    	finally{
    		IoUtils.closeQuietly(cursor);  
    	}
    }

    /**
     * -1 marks an unset uid or faceid; an invalid record is logged with an exception for its stack
     * trace but not thrown, and the caller just gets false.
     */
    protected boolean isValidFaceInfo(User.FaceInfo faceInfo){
        boolean valid = !(-1 == faceInfo.getUid() || -1 == faceInfo.getFaceId() || faceInfo.getType() == null);
        if(!valid)
        	Logger.error("CrashHandler", "", new IllegalArgumentException("uid is null or faceid is null or face type is null")); 
        return valid;
    }

    /**
     * Both ids are ints appended unquoted; uid 7 and faceid 3 give the filter uid = 7 and faceid =
     * 3.
     */
    protected String buildWhereClause(User.FaceInfo faceInfo){
        return (new StringBuilder()).append(uidColumn.getName()).append(" = ").append(faceInfo.getUid()).append(" and ").append(faceIdColumn.getName()).append(" = ").append(faceInfo.getFaceId()).toString();
    }

    @Override
    protected boolean isValid(Object obj){
        return isValidFaceInfo((User.FaceInfo)obj);
    }

    @Override
    public String[] getCreateStatements() {
        // Only the table itself is created here; no index is added.
        return (new String[] {
            BaseTable.buildCreateTableSql(tableName, getColumns())
        });
    }

    @Override
    public String[] getDropStatements() {
        return (new String[] {
            (new StringBuilder()).append("DROP TABLE IF EXISTS ").append(tableName).toString()
        });
    }

    @Override
    public Column[] getColumns(){
        return resolveColumns(columns);
    }


}
