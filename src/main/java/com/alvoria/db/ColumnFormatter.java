/*
 * Turns a Column into the text "name definition", such as "_id INTEGER primary key autoincrement",
 * and offers that text as a cache key.
 */
package com.alvoria.db;

import com.alvoria.log.CacheKeyProvider;

final class ColumnFormatter implements CacheKeyProvider {
    public String formatColumn(Column column) {
        StringBuffer sb = new StringBuffer(column.getName()); // column name
		sb.append(" ");

		sb.append(column.getDefinition()); // column definition
		return sb.toString();
	}

	@Override
	public String toKey(Object key) {
		// The key must be a Column, otherwise the cast throws ClassCastException.
		return formatColumn((Column) key);
	}
}
