/*
 * Records the places chosen for a face in history_selected_pois so they can be listed again with
 * the most recent first. buildValues writes the masked fields of a PoiItemWrapper and stamps
 * access_time with the current time, readWrapper turns a cursor row back into a wrapper, and
 * queryByParams uses them to list the items for one faceid while holding the shared lock. A row is
 * identified by its poiid and faceid pair, which buildWhereClause turns into the filter used by
 * delete and whereClause. The create statements add an index on access time and faceid next to the
 * table.
 */
package com.alvoria.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.alvoria.db.version.DatabaseHelper;
import com.alvoria.log.IoUtils;
import com.alvoria.log.Logger;
import com.alvoria.meike.news.sendugc.compose.PoisAdapter;

import java.util.ArrayList;
import java.util.Map;

public class PoiHistoryTable extends BaseTable implements TableSchema
{
	/**
	 * Columns are numbered 0 to 9; _id is left to SQLite and buildValues never writes it.
	 */
	public static final Column idColumn = new Column("_id", 0, "INTEGER primary key autoincrement");
	public static final Column faceIdColumn = new Column("faceid", 1, "INTEGER not null");
	public static final Column poiIdColumn = new Column("poiid", 2, "Text not null");
	public static final Column nameColumn = new Column("name", 3, "Text  not null");
	public static final Column locationColumn = new Column("location", 4, "Text");
	public static final Column lonColumn = new Column("lon", 5, "Text");
	public static final Column latColumn = new Column("lat", 6, " TEXT");
	public static final Column distanceColumn = new Column("distance", 7, "TEXT");
    public static final Column accessTimeColumn = new Column("access_time", 8, "INTEGER");
	public static final Column reservedColumn = new Column("reserved", 9, "TEXT");
    public static final Column columns[] = {
    	idColumn, faceIdColumn, poiIdColumn, nameColumn, locationColumn, latColumn, distanceColumn, lonColumn, 
    	accessTimeColumn, reservedColumn
	};

	public PoiHistoryTable(DatabaseHelper databasehelper) {
		super(databasehelper,"history_selected_pois");
	}

	/**
	 * Only fields whose column bit is set in i are put; the string fields are copied as they are
	 * from poiItem, so poiItem must be non-null whenever any of those bits is set.
	 */
	public ContentValues buildValues(PoisAdapter.PoiItemWrapper poiItemWrapper, int i) {
		ContentValues contentvalues = new ContentValues();
        if((faceIdColumn.getMask() & i) != 0)
            contentvalues.put(faceIdColumn.getName(), Integer.valueOf(poiItemWrapper.faceId));
        if((poiIdColumn.getMask() & i) != 0)
            contentvalues.put(poiIdColumn.getName(), poiItemWrapper.poiItem.poiId);
        if((nameColumn.getMask() & i) != 0)
            contentvalues.put(nameColumn.getName(), poiItemWrapper.poiItem.name);
        if((locationColumn.getMask() & i) != 0)
            contentvalues.put(locationColumn.getName(), poiItemWrapper.poiItem.location);
        if((lonColumn.getMask() & i) != 0)
            contentvalues.put(lonColumn.getName(), poiItemWrapper.poiItem.lon);
        if((latColumn.getMask() & i) != 0)
            contentvalues.put(latColumn.getName(), poiItemWrapper.poiItem.lat);
        if((distanceColumn.getMask() & i) != 0)
            contentvalues.put(distanceColumn.getName(), poiItemWrapper.poiItem.distance);
        // access_time is not taken from the item but set to the current time in milliseconds, so
        // each write with this bit moves the entry to the front of queryByFaceId's descending
        // order.
        if((accessTimeColumn.getMask() & i) != 0)
            contentvalues.put(accessTimeColumn.getName(), Long.valueOf(System.currentTimeMillis()));
        if((reservedColumn.getMask() & i) != 0)
            ;
        return contentvalues;
	}

    @Override
    public ContentValues toContentValues(Object item, int columns){
        return buildValues((PoisAdapter.PoiItemWrapper)item, columns);
    }
    
    /**
     * faceid is an int, so appending it unquoted cannot break the SQL; rows come back newest
     * access first, and the caller owns the returned cursor and must close it.
     */
    public Cursor queryByFaceId(int faceid){
        Cursor cursor;
        cursor = database.rawQuery((new StringBuilder()).append("select * from ").append(getTableName()).append(" where ").append(faceIdColumn.getName()).append(" = ").append(faceid).append(" order by ").append(accessTimeColumn.getName()).append(" desc").toString(), null);
    	return cursor;
    }

    /**
     * Reads fields at each column's index and leaves access_time and reserved unread, so the
     * wrapper carries no timestamp.
     */
    public PoisAdapter.PoiItemWrapper readWrapper(Cursor cursor){
    	PoisAdapter.PoiItemWrapper poiItemWrapper = new PoisAdapter.PoiItemWrapper();
    	poiItemWrapper.poiItem = new PoisAdapter.PoiItem();
        poiItemWrapper.faceId = cursor.getInt(faceIdColumn.getIndex());
        poiItemWrapper.poiItem.poiId = cursor.getString(poiIdColumn.getIndex());
        poiItemWrapper.poiItem.name = cursor.getString(nameColumn.getIndex());
        poiItemWrapper.poiItem.location = cursor.getString(locationColumn.getIndex());
        poiItemWrapper.poiItem.lon = cursor.getString(lonColumn.getIndex());
        poiItemWrapper.poiItem.lat = cursor.getString(latColumn.getIndex());
        poiItemWrapper.poiItem.distance = cursor.getString(distanceColumn.getIndex());
    	return poiItemWrapper;
    }

    @Override
    protected String whereClause(Object item){
        return buildWhereClause((PoisAdapter.PoiItemWrapper)item);
    }

	/**
	 * Expects the faceid as a decimal string under the key faceid; a missing or non-numeric value
	 * makes Integer.parseInt throw NumberFormatException before any query runs. The list holds the
	 * inner PoiItem objects, not the wrappers, newest first.
	 */
	public ArrayList queryByParams(Map map) {
        Cursor cursor = null;
    	try{
    		lock.lock();
    		ArrayList list = new ArrayList();
    		String faceId = (String)map.get("faceid");
    		cursor = queryByFaceId(Integer.parseInt(faceId));
    		if(cursor != null){
    			// On an empty cursor moveToFirst fails and isAfterLast is already true, so the
    			// loop is skipped and an empty list is returned.
    			cursor.moveToFirst();
    			while(!cursor.isAfterLast()){
    				PoisAdapter.PoiItemWrapper wrapper = readWrapper(cursor);
    				list.add(wrapper.poiItem);
    				cursor.moveToNext();
    			}
    		}
    		return list;
    	}
    	finally{
    		// Unlock and close sit in finally so a failed read neither leaves the lock held nor
    		// leaks the cursor.
    		lock.unlock();
    		IoUtils.closeQuietly(cursor);
    	}
	}

    /**
     * -1 marks an unset faceid; a null poiItem or poiId is rejected too, since String.valueOf in
     * buildWhereClause would turn a null id into the text null. Failures are logged, not thrown.
     */
    protected boolean isValidWrapper(PoisAdapter.PoiItemWrapper poiItemWrapper){
        boolean valid = !(-1 == poiItemWrapper.faceId || poiItemWrapper.poiItem == null || poiItemWrapper.poiItem.poiId == null);
        if(!valid)
        	Logger.error("CrashHandler", "", new IllegalArgumentException("faceid is null or poi item is null")); 
        return valid;
    }

    protected String buildWhereClause(PoisAdapter.PoiItemWrapper poiItemWrapper){
        // double any quote so the id cannot end the quoted literal
        String poiId = String.valueOf(poiItemWrapper.poiItem.poiId).replace("\"", "\"\"");
        // For poiId a"b and faceId 5 the result is poiid = "a""b" and faceid = 5.
        return (new StringBuilder()).append(poiIdColumn.getName()).append(" = \"").append(poiId).append("\" and ").append(faceIdColumn.getName()).append(" = ").append(poiItemWrapper.faceId).toString();
    }

    @Override
    protected boolean isValid(Object obj){
        return isValidWrapper((PoisAdapter.PoiItemWrapper)obj);
    }

	@Override
	public String[] getCreateStatements() {
        // Besides the table, an index on access_time then faceid is created; IF NOT EXISTS lets
        // the statement run again on a database that already has it.
        return (new String[] {
            BaseTable.buildCreateTableSql(tableName, getColumns()),
            (new StringBuilder()).append("CREATE INDEX IF NOT EXISTS  poiselected_history_queryIndex ON ").append(getTableName()).append(" ( ").append(accessTimeColumn.getName()).append(",").append(faceIdColumn.getName()).append(" )").toString()
        });

	}

    /**
     * Removes the rows matching the wrapper's poiid and faceid and returns what database.delete
     * reports; no validity check is made here, so a null poiItem throws NullPointerException.
     */
    public long delete(PoisAdapter.PoiItemWrapper wrapper){
    	String whereClause = buildWhereClause(wrapper);
        return database.delete(getTableName(), whereClause, ((String []) (null)));
    }
    
    @Override
    public String[] getDropStatements(){
        return (new String[] {
            (new StringBuilder()).append("DROP TABLE IF EXISTS ").append(tableName).toString()
        });
    }

	@Override
	public Column[] getColumns() {
        return resolveColumns(columns);
	}

}
