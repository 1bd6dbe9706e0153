/*
 * Stores string settings in table "config", one row per client version and key, and maps
 * TripleItem objects (first is the version, second the key, third the value) to rows and back.
 * BaseTable works through the overrides here: the create and drop statements for the schema,
 * toContentValues and fromCursor for the mapping, isValid to reject items, and buildWhereClause to
 * pick out an item's row by version and key. getValue and logConfigRow both fix the version at
 * "1.0", so they read and write the same set of rows.
 */
package com.alvoria.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.alvoria.db.version.DatabaseHelper;
import com.alvoria.log.IoUtils;
import com.alvoria.log.Logger;

/**
 *  常量表.  按客户端版本保存的配置项目
 */
public class ConfigTable extends BaseTable  implements
		TableSchema { 	
	public static final Column ID = new Column("_id",0, "INTEGER primary key autoincrement");	
	/**
	 * 当前常量值对应的客户端版本
	 */
	public static final Column CLIENT_VERSION = new Column("client_version",1, "TEXT not null");
	/**
	 * 常量项目
	 */
	public static final Column KEY = new Column("key",2, "TEXT not null");
	/**
	 * 常量值
	 */
	public static final Column VALUE = new Column("value",3,  " TEXT");
	public static final Column RESERVED = new Column("reserved",4, "TEXT");
	public static final Column[] COLUMNS = new Column[]{ID, CLIENT_VERSION, KEY, VALUE, RESERVED};
	/**
	 * COLUMNS has five entries, so (1 << 5) - 1 = 31, which sets the low five bits, one for each
	 * entry.
	 */
	public static final int ALL_MASK = (1 << COLUMNS.length) - 1;
	
	// 表名
	public ConfigTable(DatabaseHelper databaseHelper) {
		super(databaseHelper, "config");
	}
	
	@Override
	public Column[] getColumns() {
		return resolveColumns(COLUMNS);
	}
	
	@Override
	public String[] getCreateStatements() {
		String[] statements = new String[2];
		statements[0] = buildCreateTable(tableName, getColumns());
        // The index covers key alone and is not unique, so the same key can appear under several
        // versions.
        statements[1] = "CREATE INDEX IF NOT EXISTS  serverConfigkeyIndex ON " + getTableName() + " ( " + KEY.getName() + " )";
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
		return toContentValues((TripleItem)object, mask);
	}
	
	public ContentValues toContentValues(TripleItem item, int mask) {
		
		ContentValues values = new ContentValues();		
		// A column is written only when its bit is set in mask. ID is never written, so the
		// database assigns it.
		if (0 != (CLIENT_VERSION.getMask() & mask)) {
			values.put(CLIENT_VERSION.getName(), item.getFirst());
		}
		if (0 != (KEY.getMask() & mask)) {
			values.put(KEY.getName(), item.getSecond());
		}		
		if (0 != (VALUE.getMask() & mask)) {
			values.put(VALUE.getName(), item.getThird());
		}
		
		// A RESERVED bit is accepted but stores nothing.
		if (0 != (RESERVED.getMask() & mask)) {
		}
		return values;
	}
				
	public TripleItem fromCursor(Cursor c) {	
		TripleItem item = new TripleItem();
		item.setFirst(c.getString(CLIENT_VERSION.getIndex()));
		item.setSecond(c.getString(KEY.getIndex()));
		item.setThird(c.getString(VALUE.getIndex()));
		return item;
	}
	
	@Override
	protected boolean isValid(Object o) {
		return isValid((TripleItem)o);
	}
	
	protected boolean isValid(TripleItem item){
		boolean valid = false;
		// A null or empty key makes the item invalid. The error is logged rather than thrown, and
		// the method returns false.
		if (TextUtils.isEmpty(item.getSecond())){
			Logger.error("CrashHandler", "",
					new IllegalArgumentException(
							"key is null"));
		}else {
			valid = true;
		}
		return valid;
	}

	@Override
	protected String buildWhereClause(Object o) {
		return buildWhereClause((TripleItem)o);
	}
	
	private String buildKeyValueWhere(String v, String key) {	
		// Both values are wrapped in double quotes after any embedded quote is doubled, so version
		// 1.0 and key a"b give client_version = "1.0" and key = "a""b". A null value is
		// concatenated as the text null.
		return CLIENT_VERSION.getName() + " = \"" + escapeQuotes(v) + "\" and " + KEY.getName() + " = \"" + escapeQuotes(key) + "\"";
	}

	// 转义双引号，避免拼接 SQL 时被注入
	private static String escapeQuotes(String s) {
		return s == null ? null : s.replace("\"", "\"\"");
	}
	
	protected String buildWhereClause(TripleItem item){
		return buildKeyValueWhere(item.getFirst(), item.getSecond());
	}
    /**
     * 根据KEY获取配置
     * @param key 配置项目
     * @return 配置值，不存在时为 null
     */
    public String getValue(String key){
		Cursor c = null;
		try {
			// The version is fixed at "1.0", so only rows saved under that version, as
			// logConfigRow does, are found.
			c =  database.query(tableName, buildKeyValueWhere("1.0", key), null, null);
			if(c == null) {
				return null;
			}
	        // An empty result gives null. If several rows match, the value of the first one is
	        // returned.
	        if (c.getCount() <= 0) {
	        	return null;
	        }
	        c.moveToFirst();
			return fromCursor(c).getThird();
		} finally {
			// The finally block closes the cursor on every path, including both early returns.
			IoUtils.closeQuietly(c);
		}    		

    }
    
    /**
     * Stores the value under version "1.0", replacing the key's earlier value, and logs the row.
     */
    public void logConfigRow(String key, String value){    	
	    TripleItem tripleData = new TripleItem("1.0", key, value);		
	    save(tripleData);
		// ALL_MASK selects every column, so the logged row shows all fields.
		Logger.info("ConfigInfoStorage", "row=" + describe(tripleData, ALL_MASK));	
    }
}
