/*
 * Lets a table decide how its columns are named in SQL, such as qualified with the table.
 */
package com.alvoria.db;

/**
 * A table that names its columns the way SQL over several tables needs them.
 */
public interface Table {
	String toName(Column column);
}
