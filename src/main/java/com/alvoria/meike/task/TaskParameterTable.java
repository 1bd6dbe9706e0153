/*
 * Stores task parameters as rows of task id, key, string value and type code, one row per key, and
 * rebuilds parameter maps from them. saveParams turns a map into TaskParam rows saved through
 * BaseTable. The overrides here supply key validation, a where clause per task and key, and column
 * values. getParamMap and readParam turn rows back into a map. deleteByTaskId removes all rows of
 * one task.
 */
package com.alvoria.meike.task;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.alvoria.db.BaseTable;
import com.alvoria.db.Column;
import com.alvoria.db.TableSchema;
import com.alvoria.db.version.DatabaseHelper;
import com.alvoria.log.IoUtils;
import com.alvoria.log.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class TaskParameterTable extends BaseTable implements TableSchema {
    public static final Column allColumns[];
    public static final int allMask;
    public static final Column idColumn = new Column("_id", 0, "INTEGER primary key autoincrement");
    public static final Column keyColumn = new Column("key", 2, "TEXT not null");
    public static final Column reservedColumn = new Column("reserved", 5, "TEXT");
    public static final Column taskIdColumn = new Column("taskid", 1, "INTEGER not null");
    public static final Column valueColumn = new Column("value", 3, " TEXT not null");
    public static final Column valueTypeColumn = new Column("valueType", 4, "INTEGER not null");

    static {
        // The order of allColumns is the order passed to resolveColumns and used for the CREATE
        // TABLE statement.
        Column[] column = new Column[6];
        column[0] = idColumn;
        column[1] = taskIdColumn;
        column[2] = keyColumn;
        column[3] = valueColumn;
        column[4] = valueTypeColumn;
        column[5] = reservedColumn;
        allColumns = column;
        // One bit per column, so six columns give 63.
        allMask = (1 << allColumns.length) - 1;
    }

    public TaskParameterTable(DatabaseHelper databaseHelper) {
        super(databaseHelper, "TaskParameter");
    }

    @Override
    protected boolean isValid(Object obj) {
        return isKeyValid((TaskParam) obj);
    }

    @Override
    protected String getWhereClause(Object obj) {
        return buildWhere((TaskParam) obj);
    }

    protected boolean isKeyValid(TaskParam data) {
        // Null or empty keys are logged and rejected.
        if (!TextUtils.isEmpty(data.getKey())) {
            return true;
        }
        Logger.error("CrashHandler", "", new IllegalArgumentException("key is null"));
        return false;
    }

    protected String buildWhere(TaskParam data) {
        return whereClause(data.getTaskId(), data.getKey());
    }

    private String whereClause(long j, String str) {
        // Double quotes in the key are doubled so that it stays inside the quoted literal
        String escaped = str == null ? null : str.replace("\"", "\"\"");
        // For id 7 and key name, this gives taskid = "7" and key = "name".
        return taskIdColumn.getName() + " = \"" + String.valueOf(j) + "\"" + " and " + keyColumn.getName() + " = \"" + escaped + "\"";
    }

    @Override
    public ContentValues toContentValues(Object obj, int i) {
        return toValues((TaskParam) obj, i);
    }

    /**
     * Only columns whose mask overlaps columnMask are written, and _id and reserved are never set
     * here. The value is always a non-null string, which keeps the not-null column satisfied.
     */
    public ContentValues toValues(TaskParam data, int columnMask) {
        ContentValues contentValues = new ContentValues();
        if ((taskIdColumn.getMask() & columnMask) != 0) {
            contentValues.put(taskIdColumn.getName(), Long.valueOf(data.getTaskId()));
        }
        if ((keyColumn.getMask() & columnMask) != 0) {
            contentValues.put(keyColumn.getName(), data.getKey());
        }
        if ((valueColumn.getMask() & columnMask) != 0) {
            contentValues.put(valueColumn.getName(), data.getStringValue());
        }
        if ((valueTypeColumn.getMask() & columnMask) != 0) {
            contentValues.put(valueTypeColumn.getName(), Integer.valueOf(data.valueType.size()));
        }
        return contentValues;
    }

    @Override
    public String[] getCreateStatements() {
        // The second statement indexes taskid, the column that getParamMap and deleteByTaskId
        // filter on.
        return new String[]{BaseTable.buildCreateTable(tableName, getColumns()), "CREATE INDEX IF NOT EXISTS taskParameterkeyIndex ON " + getTableName() + " ( " + taskIdColumn.getName() + " )"};
    }

    @Override
    public String[] getDropStatements() {
        return new String[]{"DROP TABLE IF EXISTS " + tableName};
    }

    public void saveParams(long id, Map params) {
        if (params != null) {
            // Keys must be non-null strings. Keys starting with oauth_ are not stored, and a null
            // map saves nothing.
            for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
                String str = (String) entry.getKey();
                if (!str.startsWith("oauth_")) {
                    TaskParam taskParam = new TaskParam();
                    taskParam.setKey(str);
                    taskParam.setValue(params.get(str));
                    taskParam.setTaskId(id);
                    save(taskParam);
                }
            }
        }
    }

    public Map getParamMap(long value) {
        Cursor cursor = null;
        Map hashMap;
        try {
            hashMap = new HashMap();
            // Here the id is bound as an argument instead of being quoted into the clause.
            cursor = database.query(getTableName(), taskIdColumn.getName() + " = ?", new String[]{String.valueOf(value)}, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    TaskParam readParam = readParam(cursor);
                    // If several rows share a key, the last one read wins.
                    hashMap.put(readParam.getKey(), readParam.getValue());
                    cursor.moveToNext();
                }
            }
        } finally {
            IoUtils.closeQuietly(cursor);
        }
        return hashMap;
    }

    public TaskParam readParam(Cursor cursor) {
        TaskParam taskParam = new TaskParam();
        // The type is read first so that setValueWithType can rebuild File values from their
        // stored path.
        ParamType fromValue = ParamType.fromValue(cursor.getInt(valueTypeColumn.getIndex()));
        taskParam.setTaskId(cursor.getInt(taskIdColumn.getIndex()));
        taskParam.setKey(cursor.getString(keyColumn.getIndex()));
        taskParam.setValueWithType(cursor.getString(valueColumn.getIndex()), fromValue);
        return taskParam;
    }

    public void deleteByTaskId(long taskId) {
        // Deletes every parameter row of one task. TaskHelper.removeTask calls it only after the
        // task row is gone.
        database.delete(getTableName(), taskIdColumn.getName() + "=?", new String[]{String.valueOf(taskId)});
    }

    @Override
    public Column[] getColumns() {
        return resolveColumns(allColumns);
    }
}
