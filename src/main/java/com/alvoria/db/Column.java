/*
 * Holds one column's name, position and SQL definition, fixed at construction; toString gives the
 * bare name.
 */
package com.alvoria.db;

/**
 * One table column: its name, its position in the table (index) and its SQL definition. The
 * column's bit in a column mask is 1 << index.
 */
public class Column {
	private final String name;
	private final int index;
	private final String definition;

	public Column(String name, int index, String definition) {
		this.name = name;
		this.index = index;
		this.definition = definition;
	}

	public String getName() {
		return name;
	}

	public int getIndex() {
		return index;
	}

	public int getMask() {
		// Index 3 gives 1 << 3 = 8; masks of several columns are ORed together, so an index must
		// stay below 31 for its bit to fit a positive int.
		return 1 << index;
	}

	public String getDefinition() {
		return definition;
	}

	@Override
	public String toString() {
		return name;
	}
}
