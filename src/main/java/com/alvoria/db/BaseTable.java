/*
 * Maps objects onto rows of one SQLite table through DatabaseHelper. A subclass supplies its
 * columns and overrides one name in each pair or triple of hooks, giving the row's values for a
 * column mask and the where clause that finds the object's row. save runs update with that clause
 * first and inserts only when no row changed, so one call either overwrites or adds. The CREATE
 * TABLE column order comes from sorting with ColumnComparator, and the SQL from joining the
 * columns with ColumnFormatter.
 */
package com.alvoria.db;

import android.content.ContentValues;

import com.alvoria.db.version.DatabaseHelper;
import com.alvoria.util.StringUtils;

import java.util.Arrays;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A table of one database: it turns objects into rows (toContentValues) and finds the row of an
 * object (whereClause); save updates that row, or inserts one when there is none.
 */
public abstract class BaseTable implements Table {
	protected final DatabaseHelper database;
	protected final String tableName;
	protected final ReentrantLock lock = new ReentrantLock();

	protected BaseTable(DatabaseHelper database, String tableName) {
		this.database = database;
		this.tableName = tableName;
	}

	public abstract Column[] getColumns();

	public String getTableName() {
		return tableName;
	}

	/**
	 * Prefixes the column with its table, so table "task" and column "id" give "task.id", and the
	 * name stays unambiguous in a join.
	 */
	public String qualify(Column column) {
		return tableName + "." + column.getName();
	}

	@Override
	public String toName(Column column) {
		return qualify(column);
	}

	/** A copy of the columns in index order, the order the table is created in. */
	protected Column[] resolveColumns(Column[] columns) {
		// Sorting a clone leaves the caller's array, often what getColumns hands out, in its own
		// order.
		Column[] copy = columns.clone();
		Arrays.sort(copy, new ColumnComparator(this));
		return copy;
	}

	public static String buildCreateTable(String tableName, Column[] columns) {
		// IF NOT EXISTS lets this run on every open without failing for a table that is already
		// there.
		StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (");
		StringUtils.join(sb, ",", columns, new ColumnFormatter());
		return sb.append(")").toString();
	}

	public static String buildCreateTableSql(String tableName, Column[] columns) {
		return buildCreateTable(tableName, columns);
	}

	// Subclasses override one name of each pair or triple below; the others lead to it.
	public ContentValues toContentValues(Object o, int mask) {
		return getContentValues(o, mask);
	}

	public ContentValues getContentValues(Object o, int mask) {
		return toContentValues(o, mask);
	}

	protected String whereClause(Object o) {
		return buildWhereClause(o);
	}

	protected String buildWhereClause(Object o) {
		return getWhereClause(o);
	}

	protected String getWhereClause(Object o) {
		return whereClause(o);
	}

	protected boolean isValid(Object o) {
		return isSavable(o);
	}

	protected boolean isSavable(Object o) {
		return true;
	}

	protected int allMask() {
		// One bit per column: three columns give (1 << 3) - 1 = 7, binary 111, which selects all
		// of them.
		return (1 << getColumns().length) - 1;
	}

	public String describe(Object o, int mask) {
		return String.valueOf(toContentValues(o, mask));
	}

	/** Updates the object's row, or inserts it; -1 when the object is not valid. */
	public long save(Object o, int mask) {
		if (!isValid(o)) {
			return -1;
		}
		int rows = update(o, mask);
		// The return mixes two kinds of number: the count of rows the update changed when it
		// changed any, otherwise the insert's new row id, which SQLiteDatabase gives as -1 on
		// failure.
		return rows > 0 ? rows : insert(o, mask);
	}

	public long save(Object o) {
		return save(o, allMask());
	}

	public long upsert(Object o) {
		return save(o);
	}

	public int update(Object o, int mask) {
		// No selection args are passed, so the clause from whereClause must hold its values
		// itself.
		return database.update(tableName, toContentValues(o, mask), whereClause(o), null);
	}

	public long insert(Object o, int mask) {
		// With a null nullColumnHack, empty ContentValues cannot be inserted and insert returns
		// -1.
		return database.insert(tableName, null, toContentValues(o, mask));
	}

	public long insert(Object o) {
		return insert(o, allMask());
	}

	/** Stores the object as save does, so a stored one keeps its row (TaskTable: its task id). */
	public long insertRecord(Object o) {
		return save(o);
	}
}
