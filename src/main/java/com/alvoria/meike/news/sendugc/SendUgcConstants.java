/*
 * Holds request codes for the send screens and numbers for the send steps. Codes other than the
 * add-friend and place ones are the news kind code plus 100.
 */
package com.alvoria.meike.news.sendugc;

import com.alvoria.meike.news.NewsKind;

/**
 * 一些与UGC相关的常量
 */
public class SendUgcConstants {
	
	public static int addFriendTab = NewsKind.addfriend.code;
	public static int whereTab     = NewsKind.where.code;

	/**
	 * The +100 offset keeps these codes apart from the raw kind codes; if the place kind code were
	 * 5, whereTab would be 5 and whereTabAlt 105.
	 */
	public static int photoTab   = NewsKind.photo.code   + 100;
	public static int movieTab   = NewsKind.movie.code   + 100;
	public static int tvTab      = NewsKind.tv.code      + 100;
	public static int dinnerTab  = NewsKind.dinner.code  + 100;
	public static int shoppingTab= NewsKind.shopping.code+ 100;
	public static int readTab    = NewsKind.read.code    + 100;
	public static int whereTabAlt= NewsKind.where.code   + 100;
	public static int goTab 	 = NewsKind.go.code  		 + 100;
	
	/**
	 * The fields are public static but not final, so any class can change them.
	 */
	public static int stepOne      = 1;
	public static int stepTwo      = 2;
	public static int stepEleven   = 11;
	public static int stepTwelve   = 12;
	public static int stepThirteen = 13;
}
