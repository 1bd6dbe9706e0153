/*
 * Contract for tables that supply the SQL statements creating and dropping their schema.
 */
package com.alvoria.db;

public interface TableSchema
{
    String[] getCreateStatements();
    String[] getDropStatements();
}
