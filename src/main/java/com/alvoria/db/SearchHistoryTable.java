/*
 * Stores search history as KeyValue pairs in user_search_history: the key is the search type, the
 * value is the search word, and access_time is stamped when the row values are built. The class
 * plugs into BaseTable through toContentValues, whereClause and isValid. Its create statements
 * also add an index on access time and type.
 */
package com.alvoria.db;

import android.content.ContentValues;
import android.text.TextUtils;

import com.alvoria.db.version.DatabaseHelper;
import com.alvoria.log.Logger;

public class SearchHistoryTable extends BaseTable implements TableSchema {

	public static final Column idColumn = new Column("_id", 0, "INTEGER primary key autoincrement");
	public static final Column searchTypeColumn = new Column("search_type", 1, "Text not null");
	public static final Column searchWordColumn = new Column("search_word", 2, " TEXT not null");	
	public static final Column accessTimeColumn = new Column("access_time", 3, "INTEGER");
	public static final Column reservedColumn = new Column("reserved", 4, "TEXT");
	
	public static final Column[] columns = {
			idColumn,
			searchTypeColumn,
			searchWordColumn,
			accessTimeColumn,
			reservedColumn
	};

	public SearchHistoryTable(DatabaseHelper dt) {
		super(dt, "user_search_history");
	}
	
	public ContentValues buildValues(KeyValue pair, int columnMask) {
		ContentValues map = new ContentValues();
		
		if ((searchTypeColumn.getMask() & columnMask) != 0) {
			map.put(searchTypeColumn.getName(), pair.key);
		}
		if ((searchWordColumn.getMask() & columnMask) != 0) {
			map.put(searchWordColumn.getName(), pair.value);
		}
		if ((accessTimeColumn.getMask() & columnMask) != 0) {
			// The time comes from the clock at conversion and not from the pair, so each save that
			// includes this bit refreshes it.
			map.put(accessTimeColumn.getName(), System.currentTimeMillis() );
		} 
		
		if ((reservedColumn.getMask() & columnMask) != 0) {

		}
		
		return map;
	}
	
	@Override
	public ContentValues toContentValues(Object obj, int columnMask) {
		KeyValue pair = (KeyValue) obj;
		return buildValues(pair, columnMask);
	}


	@Override
	protected String whereClause(Object obj) {
		return buildWhereClause((KeyValue) obj);
	}


	protected boolean isValidPair(KeyValue pair) {
		boolean ok = true;
		// A null or empty type or word is logged and rejected.
		if (TextUtils.isEmpty(pair.key) || TextUtils.isEmpty(pair.value)) {
			Logger.error("CrashHandler", "", new IllegalArgumentException("type is null or word is null"));
			ok = false;
		}
		return ok;
	}

	protected String buildWhereClause(KeyValue pair) {
		// Embedded quotes are doubled: key poi and value a"b give search_type = "poi" and
		// search_word = "a""b".
		return searchTypeColumn.getName() + " = \"" + String.valueOf(pair.key).replace("\"", "\"\"") + "\" and "
				+ searchWordColumn.getName() + " = \"" + String.valueOf(pair.value).replace("\"", "\"\"")
		+ "\"";
	}

	@Override
	protected boolean isValid(Object obj) {
		return isValidPair((KeyValue) obj);
	}

	@Override
	public Column[] getColumns() {
		return resolveColumns(columns);
	}

	@Override
	public String[] getCreateStatements() {
		// IF NOT EXISTS lets these statements run again without failing on an existing index.
		String[] arrayOfString = new String[] {
			BaseTable.buildCreateTable(tableName, getColumns()),
			"CREATE INDEX IF NOT EXISTS  searchhistroyIndex" +
			" ON " + getTableName() + 
			" ( " +
			accessTimeColumn.getName() + "," +
			searchTypeColumn.getName() +
			" )"
			
		};
		
		return arrayOfString;
	}

	@Override
	public String[] getDropStatements() {
		// Dropping the table also removes its index in SQLite.
		String[] arrayOfString = new String[] {
			"DROP TABLE IF EXISTS " + tableName
		};
		
		return arrayOfString;
	}
}
