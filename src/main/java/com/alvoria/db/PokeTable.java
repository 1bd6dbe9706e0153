/*
 * Maps PokeInfoItem objects to the pokelist table, or to a table with another given name, on top
 * of BaseTable. The static Column array defines the schema, and each column's mask selects fields.
 * buildValues and readItem convert items to and from rows, and whereClause and isValid supply
 * BaseTable's save. loadAll reads every row under the shared lock. saveAll empties the table and
 * saves each item in turn. Only type, content, prefix and postfix are written and read; the id and
 * reserve columns exist in the schema but are not filled here.
 */
package com.alvoria.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.alvoria.db.version.DatabaseHelper;
import com.alvoria.log.IoUtils;
import com.alvoria.log.Logger;
import com.alvoria.meike.poke.PokeInfoItem;

import java.util.ArrayList;

public class PokeTable extends BaseTable implements TableSchema {
	public static final Column idColumn = new Column("_id", 0, "INTEGER primary key autoincrement");
	public static final Column typeColumn = new Column("type", 1, "INTEGER not null");
	public static final Column contentColumn = new Column("content", 2, "TEXT not null");	
	public static final Column prefixColumn = new Column("prefix", 3, "TEXT");
	public static final Column postfixColumn = new Column("postfix", 4, "TEXT");
	public static final Column reserve1Column = new Column("reserve1", 5, "TEXT");
	public static final Column reserve2Column = new Column("reserve2", 6, "TEXT");
	
	public static final Column[] columns = {
		idColumn,
		typeColumn,
		contentColumn,
		prefixColumn,
		postfixColumn,
		reserve1Column,
		reserve2Column
	};
	
	/**
	 * With seven columns this is (1 << 7) - 1 = 127, one set bit for each column position.
	 */
	public static final int allColumnsMask = (1 << columns.length) - 1;
	
	public PokeTable(DatabaseHelper dt) {
		super(dt, "pokelist");
	}

	public PokeTable(DatabaseHelper dt, String tableName) {
		super(dt, tableName);
	}

	private void clearTable()
	{
		// Removes every row, because the selection and its arguments are null.
		database.delete(tableName, (String) null, (String[]) null);
	}
	
	public ContentValues buildValues(PokeInfoItem info, int columnMask) {
		ContentValues map = new ContentValues();

		// Each field is written only if its column's mask bit is in columnMask; a mask holding
		// just the type and content bits yields a map with two keys.
		if ((typeColumn.getMask() & columnMask) != 0)
			map.put(typeColumn.getName(), info.type);	

		if ((contentColumn.getMask() & columnMask) != 0)
			map.put(contentColumn.getName(), info.content);
		
		if ((prefixColumn.getMask() & columnMask) != 0)
			map.put(prefixColumn.getName(), info.prefix);
		
		if ((postfixColumn.getMask() & columnMask) != 0)
			map.put(postfixColumn.getName(), info.postfix);
		return map;
	}

	@Override
	public ContentValues toContentValues(Object obj, int columnMask) {
		PokeInfoItem note = (PokeInfoItem) obj;
		return buildValues(note, columnMask);
	}

	public PokeInfoItem readItem(Cursor cursor) {
		PokeInfoItem note = new PokeInfoItem();

		// Values are read by schema position, so the cursor must carry every column in table
		// order.
		note.type = cursor.getInt(typeColumn.getIndex());
		note.content = cursor.getString(contentColumn.getIndex());
		note.prefix = cursor.getString(prefixColumn.getIndex());
		note.postfix = cursor.getString(postfixColumn.getIndex());

		return note;
	}
	
	@Override
	protected String whereClause(Object obj) {
		return buildWhereClause((PokeInfoItem) obj);
	}

	public ArrayList loadAll() {
		ArrayList noteList = new ArrayList();

		try {		    
		    lock.lock();
			Cursor cursor = database.query(tableName, null, null, idColumn + " ASC");
		    
			try {
				// An empty table yields an empty list, not null.
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					while (!cursor.isAfterLast()) {
						noteList.add(readItem(cursor));
						cursor.moveToNext();
					}
				}
			}
			finally {
				IoUtils.closeQuietly(cursor);				
			}
		} catch (Exception e) {
			// Any exception returns null rather than a partial list, so callers must tell null
			// apart from empty; the lock is still released by the finally block.
			return null;
		}
		finally {
			lock.unlock();
		}
		
		return noteList;
	}
	
	public void saveAll(ArrayList infoList) {
		// A null list leaves the table untouched; an empty list clears it.
		if (infoList == null)
			return;
		clearTable();
		
		for (int i = 0; i < infoList.size(); i++) {
			PokeInfoItem item = (PokeInfoItem) infoList.get(i);
			save(item);
		}
	}

	protected boolean isValidItem(PokeInfoItem info) {
		boolean ok = true;
		// Types 0 to 2 pass; type 3 is logged and rejected, while a null item passes this check.
		if (info != null && (info.type < 0 || info.type > 2)) {
			Logger.error("CrashHandler", "", new IllegalArgumentException("poke info type is invalid"));
			ok = false;
		}
		return ok;
	}	
	protected String buildWhereClause(PokeInfoItem info) {
		// Quotes inside content are doubled, so type 1 with content He said "hi" gives type = 1
		// and content = "He said ""hi""". A null content becomes the text null.
		return typeColumn.getName() + " = " + info.type + " and "
				+ contentColumn.getName() + " = \"" + String.valueOf(info.content).replace("\"", "\"\"")
		+ "\"";
	}
	@Override
	protected boolean isValid(Object obj) {
		return isValidItem((PokeInfoItem) obj);
	}

	@Override
	public Column[] getColumns() {
		return resolveColumns(columns);
	}

	@Override
	public String[] getCreateStatements() {
		String[] arrayOfString = new String[]{
				BaseTable.buildCreateTable(tableName, getColumns())
		};
		
		return arrayOfString;
	}
	
	public void deleteItem(PokeInfoItem info) {
		// Unlike buildWhereClause, this binds type and content as arguments instead of embedding
		// them in the SQL.
		database.delete(tableName, typeColumn.getName()+"=? and "+contentColumn.getName()+"=?", new String[] {String.valueOf(info.type), info.content});
	}

	@Override
	public String[] getDropStatements() {
		String[] arrayOfString = new String[] {
			"DROP TABLE IF EXISTS " + tableName
		};
		
		return arrayOfString;
	}
	
	public void addItem(PokeInfoItem info) {
		// Goes through BaseTable.save, so the isValid and whereClause overrides above apply.
		save(info);
	}
}
