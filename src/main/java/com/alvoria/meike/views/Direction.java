/*
 * Directions valued 1, 0 and -1; moveRight turns left into normal and anything else into right,
 * and moveLeft mirrors it.
 */
package com.alvoria.meike.views;

public enum Direction
{
	right(1),
	normal(0),
	left(-1);
	
	int value;
	
	Direction(int value)
	{
		this.value = value;
	}
	
	static Direction moveRight(Direction direction)
	{
		if (direction == left) return normal;
		else return right;
	}
	
	static Direction moveLeft(Direction direction)
	{
		if (direction == right) return normal;
		else return left;
	}
}
