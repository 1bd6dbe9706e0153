/*
 * Configuration table that adds nothing of its own and passes the helper straight to ConfigTable.
 */
package com.alvoria.db;

import com.alvoria.db.version.DatabaseHelper;

/**
 * 客户端常量表
 */
public class ClientConfigTable extends ConfigTable{
	public ClientConfigTable(DatabaseHelper databaseHelper) {
		super(databaseHelper);
	}
}
