/*
 * Persists queued tasks in a SQLite table named TaskTable, with one row per task holding its type,
 * priority, status, retry and timing data. A group task is stored as a parent row plus child rows
 * whose parentTaskId holds the parent's id. readTask rebuilds a group by querying those children
 * ordered by stepInGroup, and saveTaskTree writes the parent before its children. Writes can be
 * partial: toContentValues fills only the columns whose getMask bit appears in the caller's mask.
 * Task parameters live in a separate parameter table keyed by task id.
 */
package com.alvoria.meike.task;

import android.content.ContentValues;
import android.database.Cursor;

import com.alvoria.db.BaseTable;
import com.alvoria.db.Column;
import com.alvoria.db.TableSchema;
import com.alvoria.db.version.DatabaseHelper;
import com.alvoria.log.IoUtils;
import com.alvoria.log.Logger;

import java.util.ArrayList;

public class TaskTable extends BaseTable implements TableSchema {

	/**
	 * Row id from SQLite autoincrement, mirrored in Task.taskId and used by every by-id query
	 * here.
	 */
	public final static Column idColumn = new Column("_id", 0,
			"INTEGER primary key autoincrement");

	/**
	 * 是否包含多个任务单元，比如多图发送。
	 */
	public  final static Column taskTypeColumn = new Column("tasktype", 1,
			"INTEGER not null");

	/**
	 * 任务执行的优先权
	 */
	public final static Column taskPriorityColumn = new Column("taskpriority", 2,
			"INTEGER not null");

	/**
	 * 父类任务id
	 */
	public final static Column parentTaskIdColumn = new Column("parentTaskId", 3,
			"INTEGER not null");

	/**
	 * 完成的任务单元步骤id
	 */
	public final static Column finishedStepColumn = new Column("finishedStep", 4,
			"INTEGER not null");

	/**
	 * 在任务组中的 step id，按父任务查询时根据此字段排序
	 */
	public final static Column stepInGroupColumn = new Column("stepInGroup", 5,
			"INTEGER not null");

	/**
	 * 当前任务依赖的步骤号
	 */
	public final static Column dependentStepColumn = new Column("dependentStep", 6,
			"INTEGER not null");

	/**
	 * 任务业务类型
	 */
	public final static Column businessTypeColumn = new Column("businessType", 7,
			"INTEGER not null");

	/**
	 * 任务状态标示
	 */
	public final static Column taskStatusColumn = new Column("taskstatus", 8,
			"INTEGER not null");

	/**
	 * 任务已经重试的次数
	 */
	public final static Column triedTimesColumn = new Column("triedTimes", 9,
			"INTEGER not null");

	/**
	 * 任务创建时间
	 */
	public final static Column createTimeColumn = new Column("createTime", 10,
			"INTEGER");

	/**
	 * 任务完成时间
	 */
	public final static Column finishTimeColumn = new Column("finishTime", 11,
			"INTEGER");

	/**
	 * 最后尝试运行时间
	 */
	public final static Column lastTryTimeColumn = new Column("lastTryTime", 12,
			"INTEGER");

	/**
	 * 最后运行时的错误代码
	 */
	public final static Column lastErrorCodeColumn = new Column("lastErrorCode",
			13, "INTEGER");

	/**
	 * 最后运行时的错误描述
	 */
	public final static Column lastErrorColumn = new Column("lastError", 14,
			"TEXT");

	/**
	 * Human-readable text written from and read back into Task.desc.
	 */
	public final static Column descriptionColumn = new Column("description", 15,
			"TEXT");

	/**
	 * 内部扩展用数据成员
	 */
	public final static Column extraCodeColumn = new Column("extracode", 16,
			"INTEGER");

	/**
	 * 保留
	 */
	public final static Column reserved1Column = new Column("reserved1", 17,
			"TEXT");

	/**
	 * 保留
	 */
	public final static Column reserved2Column = new Column("reserved2", 18,
			"TEXT");

	/**
	 * Each Column's index runs 0 to 18 in this same order, and readTask reads cursor fields by
	 * getIndex(), so the cursor's column order must match this array.
	 */
	public final static Column[] allColumns = new Column[] { idColumn,
			taskTypeColumn, taskPriorityColumn, parentTaskIdColumn,finishedStepColumn, stepInGroupColumn,
			dependentStepColumn, businessTypeColumn, taskStatusColumn,
			triedTimesColumn, createTimeColumn, finishTimeColumn,
			lastTryTimeColumn, lastErrorCodeColumn, lastErrorColumn,
			descriptionColumn, extraCodeColumn, reserved1Column,
			reserved2Column };

	/**
	 * There are 19 columns, so (1 << 19) - 1 = 524287, which has the low 19 bits set.
	 */
	public final static int allColumnsMask = (1 << allColumns.length) - 1;

	public TaskTable(DatabaseHelper dbHelper) {
		super(dbHelper, "TaskTable");
	}

	/**
	 * Upsert by id. If a row with task.taskId exists, only the masked columns are updated and the
	 * existing id is returned; otherwise the row is inserted and insert's result is returned.
	 */
	public long saveTask(Task task, int mask) {
		Cursor cursor = null;
		try {
			canSave(task);
			cursor = database.query(getTableName(), buildWhereId(task), null, null);
			if (cursor != null && cursor.getCount() > 0) {
				update(task, mask);
				return task.taskId;
			}

			return insert(task, mask);
		} finally {
			// The cursor is closed even when update or insert throws.
			IoUtils.closeQuietly(cursor);
		}
	}


	/**
	 * BaseTable hook that hands the same mask to toContentValues.
	 */
	@Override
	public ContentValues getContentValues(Object o, int mask) {
		Task task = (Task) o;
		return toContentValues(task, mask);
	}

	/**
	 * Returns rows whose parentTaskId is -1, ordered by stepInGroup. Child rows hold their
	 * parent's autoincrement id and so are excluded. The caller must close the cursor.
	 */
	public Cursor queryAll() {
		return queryCursorByParentId(-1);
	}

	/**
	 * Builds a Task from the cursor's current row. A taskType of separated yields a plain task for
	 * the business type; any other value yields a group task whose children are loaded through
	 * queryByParentId, recursing for nested groups. Any exception is logged, and the partly filled
	 * task, or null if creation failed, is returned.
	 */
	public Task readTask(Cursor cursor) {
		GroupMode groupMode = GroupMode.fromValue(cursor.getInt(taskTypeColumn.getIndex()));

		ActionType actionType = ActionType.fromValue(cursor.getInt(businessTypeColumn.getIndex()));

		Task task = null;
		try {
			if(groupMode == GroupMode.separated){
				task = Task.newTaskOfType(actionType);
				task.taskId = cursor.getLong(idColumn.getIndex());
			}else{
				task = TaskHelper.createGroupTask(actionType);
				task.taskId = cursor.getLong(idColumn.getIndex());
				((GroupTask)task).setTasks(queryByParentId(task.taskId));

			}
			// These fields are filled the same way for plain and group tasks.
			task.parentTaskId = cursor.getLong(parentTaskIdColumn.getIndex());
			task.dependentStepId = cursor.getInt(dependentStepColumn.getIndex());
			task.desc = cursor.getString(descriptionColumn.getIndex());
			task.finishedStep = cursor.getInt(finishedStepColumn.getIndex());
			task.stepInGroup = cursor.getInt(stepInGroupColumn.getIndex());
			// Stored integers go back to enums through each type's fromValue.
			task.status = TaskStatus.fromValue(cursor.getInt(taskStatusColumn.getIndex()));
			task.priority = PriorityLevel.fromValue(cursor.getInt(taskPriorityColumn.getIndex()));
			task.triedTimes = cursor.getInt(triedTimesColumn.getIndex());
			task.createTime = cursor.getLong(createTimeColumn.getIndex());
			task.lastTryTime = cursor.getLong(lastTryTimeColumn.getIndex());
			task.finishTime = cursor.getLong(finishTimeColumn.getIndex());
			task.lastErrorCode = cursor.getInt(lastErrorCodeColumn.getIndex());
			task.lastError = cursor.getString(lastErrorColumn.getIndex());
			task.bizType = actionType;
			// The type code is read from the extracode column, where toContentValues stores it.
			task.setTypeCode(cursor.getInt(extraCodeColumn.getIndex()));
			// Parameters come from a separate table keyed by task id, so they can only load after
			// taskId is set.
			task.params = com.alvoria.db.DatabaseManager.getTaskParameterTable().getParamMap(task.taskId);
		} catch (Exception e) {
			Logger.log(tableName, "valueofrow" + e);
		}

		return task;
	}


	/**
	 * Rows are matched by id alone, using buildWhereId.
	 */
	@Override
	protected String getWhereClause(Object o) {
		Task task = (Task) o;
		return buildWhereId(task);
	}

	/**
	 * Returns the children of parentTaskId ordered by stepInGroup, each read by readTask. No match
	 * gives an empty list. An exception is printed and leaves the rows gathered so far. The list
	 * itself is never null.
	 */
	public ArrayList<Task> queryByParentId(long parentTaskId) {
		ArrayList<Task> list = new ArrayList<Task>();
		Cursor cursor = null;
		try {
			cursor = database.query(tableName, parentTaskIdColumn.getName() + "=?",
					new String[] { String.valueOf(parentTaskId) },
					stepInGroupColumn.getName());
			if (cursor != null && cursor.getCount() > 0) {
				for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
						.moveToNext()) {
					list.add(readTask(cursor));
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IoUtils.closeQuietly(cursor);
		}
		return list;
	}

	/**
	 * Inserts the task as a new row and stores the returned id on it. Unless delete is true, a
	 * group task's children are then inserted one by one, and each child's params are saved under
	 * its new id. The parent's own params are not written here.
	 */
	public void saveTaskTree(Task task, boolean delete) {
		task.taskId = insertRecord(task);
		if(!delete){
			Logger.log("queuetable", task.describe());
		}

		if (!delete && task instanceof GroupTask) {
			ArrayList<Task> alltasks = ((GroupTask) task).getTasks();
			for (Task task2 : alltasks) {
				// Children need the parent's generated id, so the parent row is written first.
				task2.parentTaskId = task.taskId;
				task2.taskId = insertRecord(task2);
				com.alvoria.db.DatabaseManager.getTaskParameterTable().saveParams(task2.taskId, task2.params);
			}
		}
	}

	/**
	 * Deletes only the row with this task's id, leaving child rows and parameter rows untouched.
	 * Returns true when at least one row was removed.
	 */
	public boolean removeTask(Task task){
		Logger.log("queuetable", "removeTask:" + task.taskId);

		int count = database.delete(tableName, idColumn.getName() + "=? ",
				new String[] { String.valueOf(task.taskId) });
		if(count > 0){
			return true;
		}
		return false;
	}


	/**
	 * BaseTable entry point, with the same upsert as saveTask.
	 */
	@Override
	public long save(Object o, int mask) {
		Task task = (Task) o;
		return saveTask(task, mask);
	}


	/**
	 * Copies only the fields whose column bit is in mask. For example, taskStatusColumn.getMask()
	 * | triedTimesColumn.getMask() yields just taskstatus and triedTimes. _id, reserved1 and
	 * reserved2 are never put here.
	 */
	public ContentValues toContentValues(Task task, int mask) {

		ContentValues values = new ContentValues();
		if ((taskTypeColumn.getMask() & mask) != 0) {
			// Enum-valued fields are stored as their int value, matching the fromValue calls in
			// readTask.
			values.put(taskTypeColumn.getName(),
					task.groupMode.value);
		}
		if ((taskPriorityColumn.getMask() & mask) != 0) {
			values.put(taskPriorityColumn.getName(), task.priority.value);
		}
		if ((parentTaskIdColumn.getMask() & mask) != 0) {
			values.put(parentTaskIdColumn.getName(), task.parentTaskId);
		}
		if ((finishedStepColumn.getMask() & mask) != 0) {
			values.put(finishedStepColumn.getName(), task.finishedStep);
		}
		if ((stepInGroupColumn.getMask() & mask) != 0) {
			values.put(stepInGroupColumn.getName(), task.stepInGroup);
		}
		if ((dependentStepColumn.getMask() & mask) != 0) {
			values.put(dependentStepColumn.getName(), task.dependentStepId);
		}
		if ((businessTypeColumn.getMask() & mask) != 0) {
			values.put(businessTypeColumn.getName(), task.bizType.value);
		}
		if ((taskStatusColumn.getMask() & mask) != 0) {
			values.put(taskStatusColumn.getName(), task.status.value);
		}
		if ((triedTimesColumn.getMask() & mask) != 0) {
			values.put(triedTimesColumn.getName(), task.triedTimes);
		}
		if ((createTimeColumn.getMask() & mask) != 0) {
			values.put(createTimeColumn.getName(), task.createTime);
		}
		if ((finishTimeColumn.getMask() & mask) != 0) {
			values.put(finishTimeColumn.getName(), task.finishTime);
		}
		if ((lastTryTimeColumn.getMask() & mask) != 0) {
			values.put(lastTryTimeColumn.getName(), task.lastTryTime);
		}
		if ((lastErrorCodeColumn.getMask() & mask) != 0) {
			values.put(lastErrorCodeColumn.getName(), task.lastErrorCode);
		}
		if ((lastErrorColumn.getMask() & mask) != 0) {
			values.put(lastErrorColumn.getName(), task.lastError);
		}
		if ((descriptionColumn.getMask() & mask) != 0) {
			values.put(descriptionColumn.getName(), task.desc);
		}
		if ((extraCodeColumn.getMask() & mask) != 0) {
			values.put(extraCodeColumn.getName(), task.getTypeCode());
		}

		return values;
	}

	/**
	 * Unlike queryByParentId, returns the open cursor unread, and the caller must close it.
	 */
	public Cursor queryCursorByParentId(long parentTaskId) {
		Cursor cursor = database.query(tableName, parentTaskIdColumn.getName() + "=?",
				new String[] { String.valueOf(parentTaskId) },
				stepInGroupColumn.getName());

		return cursor;
	}

	/**
	 * Save gate behind isSavable that accepts every task, and subclasses can override it.
	 */
	protected boolean canSave(Task task) {
		return true;
	}

	@Override
	protected boolean isSavable(Object o) {
		Task task = (Task) o;
		return canSave(task);
	}


	/**
	 * Creates the table from the resolved columns, plus a unique index on _id.
	 */
	@Override
	public String[] getCreateStatements() {
		String sql = BaseTable.buildCreateTableSql(tableName,
				getColumns());
		return new String[] {
				sql,
				"CREATE UNIQUE INDEX IF NOT EXISTS serverTaskTableIndex" + " ON "
						+ getTableName() + " ( " + idColumn.getName() + " )" };
	}

	/**
	 * The id is appended as a bare number, so taskId 7 gives "_id = 7".
	 */
	protected String buildWhereId(Task task) {
		StringBuilder builder = new StringBuilder();
		builder.append(idColumn.getName());
		builder.append(" = ");
		builder.append(task.taskId);
		return builder.toString();
	}

	/**
	 * Drops the whole table, removing every stored task row.
	 */
	@Override
	public String[] getDropStatements() {
		return new String[] { "DROP TABLE IF EXISTS " + tableName };
	}

	@Override
	public Column[] getColumns() {
		return resolveColumns(allColumns);
	}
}
