/*
 * Orders Column objects by ascending getIndex value, with compare delegating to compareColumns.
 */
package com.alvoria.db;

import java.util.Comparator;

class ColumnComparator implements Comparator<Column>
{
	final BaseTable table;

	ColumnComparator(BaseTable table)
	{
		this.table = table;
	}

	public int compareColumns(Column column1, Column column2)
	{
		int index1 = column1.getIndex();
		int index2 = column2.getIndex();
		// The sign of the index difference decides the order: indexes 1 and 3 give -2, so column 1
		// sorts first.
		return index1 - index2;
	}

	@Override
	public int compare(Column column1, Column column2)
	{
		return compareColumns(column1, column2);
	}
}
