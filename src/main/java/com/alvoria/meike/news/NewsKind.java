/*
 * News kinds with their integer codes: 0 to 18 in sequence, then date and music at 101 and 102.
 */
package com.alvoria.meike.news;

public enum NewsKind{
	unknown(0),
	addfriend(1),
	cover(2),
	join(3),
	logo(4),
	photo(5),
	words(6),
	where(7),
	go(8),
	sleep(9),
	wakeup(10),
	tv(11),
	movie(12),
	read(13),
	dinner(14),
	shopping(15),
	egg(16),
	arrive(17),
	record(18),
	date(101),
	music(102);
	
	public int code;
	private NewsKind(int c) {
		code = c;
	}
	
	/**
	 * Linear scan over all kinds; an unmatched code such as 50 gives unknown.
	 */
	public static NewsKind fromCode(int c) {
		NewsKind result = unknown;
		for (NewsKind nk : NewsKind.values()) {
			if (nk.code == c) {
				result = nk;
				break;
			}
		}
		return result;
	}
}
