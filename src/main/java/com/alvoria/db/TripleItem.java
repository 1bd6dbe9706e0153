/*
 * Plain holder for three strings, with public fields and matching getters and setters. The
 * no-argument constructor leaves all three null.
 */
package com.alvoria.db;

public class TripleItem {

	public String first;
	public String second;
	public String third;
		
	public TripleItem() {
		super();
	}
	
	/**
	 * Stores the given references as they are, null included.
	 */
	public TripleItem(String first, String second, String third) {
		this.first = first;
		this.second = second;
		this.third = third;
	}

	public String getFirst() {
		return first;
	}
	public void setFirst(String first) {
		this.first = first;
	}
	public String getSecond() {
		return second;
	}
	public void setSecond(String second) {
		this.second = second;
	}
	public String getThird() {
		return third;
	}
	public void setThird(String third) {
		this.third = third;
	}

}
