/*
 * Adapts a Table to the CacheKeyProvider interface: each key is the name the table gives a Column,
 * so toKey accepts only Column arguments and a cast failure throws ClassCastException.
 */
package com.alvoria.db;

import com.alvoria.log.CacheKeyProvider;

class ColumnNameFormatter implements CacheKeyProvider
{

    final Table table;

    ColumnNameFormatter(Table table1)
    {
        table = table1;
    }

    public String formatColumn(Column column)
    {
        return table.toName(column);
    }

    @Override
    public String toKey(Object obj)
    {
        return formatColumn((Column)obj);
    }
}
