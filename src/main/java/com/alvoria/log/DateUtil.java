/*
 * Turns epoch-millisecond timestamps into Chinese date, weekday and relative-time labels, and adds
 * helpers for joining keys, elapsed-duration text and refresh intervals. The relative formatters
 * first read a reference moment into the static cachedYear and cachedDayOfYear fields, then
 * compare the target timestamp's year and day-of-year against them. Those two fields are therefore
 * shared state that every call overwrites, not values kept between calls. Most calendar math runs
 * in a fixed GMT+8 zone, while SimpleDateFormat prints in the device zone, and an hour offset
 * between the two picks the period-of-day label. Several static formatter, Date, Calendar and
 * StringBuilder instances are reused across calls.
 */
package com.alvoria.log;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import com.alvoria.meike.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

public class DateUtil {
	
	public static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus one. Calendar numbers Sunday as 1, so index 0 holds
	 * Sunday's name and index 6 holds Saturday's.
	 */
	private static String[] WEEKDAY_NAMES = new String[] { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
	
	/**
	 * Reference year and day-of-year. Each reader in this class writes both fields just before
	 * comparing against them, so -1 only stands until the first such call.
	 */
	private static int cachedYear = -1;
	private static int cachedDayOfYear = -1;
	
	/**
	 * Picks a refresh period in milliseconds from how long ago timeUpdate was: under 61 seconds
	 * gives one second, anything longer gives one minute. Example: a gap of 30000 ms gives 1000,
	 * and a gap of 90000 ms gives 60000.
	 */
	public static int getRefreshInterval(long timeUpdate, long now) {
		long elapsed = now - timeUpdate;
		if (elapsed < 61 * 1000) {
			return  1000;
		}
		return 60 * 1000;
	}
	
	/**
	 * Reused by formatNow on each call instead of allocating a new Date.
	 */
	static Date reusableDate = new Date();
	/**
	 * Shared hour-minute formatter used by formatClock. No zone is set, so it prints in the
	 * device's default zone.
	 */
	static SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm");
	/**
	 * Shared buffer that formatElapsed empties and refills on each call.
	 */
	static StringBuilder buffer = new StringBuilder(100);
	public static String formatNow() {
		reusableDate.setTime(System.currentTimeMillis());
		return formatClock(reusableDate.getTime());
	}
	
	/**
	 * Labels a timestamp against the device's current day. A different year gives the full
	 * year-month-day with the time, the same year but another day gives month-day with the time,
	 * and the same day gives the literal today prefix with the time. Example: a moment from
	 * earlier today at 14:30 yields the today prefix followed by 14:30.
	 */
	public static String formatDateTime(long timestamp) {
		// Today's year and day are read afresh on every call.
		Calendar today = Calendar.getInstance();
		cachedYear = today.get(Calendar.YEAR);
		cachedDayOfYear = today.get(Calendar.DAY_OF_YEAR);
		
		Calendar calendar = Calendar.getInstance();
		// The timestamp is read in the device zone, matching the cached day.
		calendar.setTimeZone(TimeZone.getDefault());
		calendar.setTimeInMillis(timestamp);
		
		int year = calendar.get(Calendar.YEAR);
		int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
		
		String format = "";
		// Non-ASCII characters are not SimpleDateFormat pattern letters, so the Chinese characters
		// in these patterns print literally.
		if (year != cachedYear) {
			format = "yyyy年MM月dd日 HH:mm";
		} else if (dayOfYear != cachedDayOfYear) {
			format = "MM月dd日 HH:mm";
		} else {
			format = "今天 HH:mm";
		}
		Date date = calendar.getTime();
		// A new formatter is built per call because the pattern differs by case. It prints in the
		// device zone, the same zone used for the comparison.
		return new SimpleDateFormat(format).format(date);
	}
	
	/**
	 * Appends each token's key from keyProvider.toKey to buffer, with the delimiter placed only
	 * between tokens. Three tokens give key, delimiter, key, delimiter, key; an empty list appends
	 * nothing.
	 */
	public static void joinList(StringBuilder buffer, CharSequence delimiter,
			List<?> tokens, CacheKeyProvider keyProvider) {
		boolean firstTime = true;
		for (Object token : tokens) {
			if (firstTime) {
				firstTime = false;
			} else {
				buffer.append(delimiter);
			}
			buffer.append(keyProvider.toKey(token));
		}
	}
	
	/**
	 * Array counterpart of joinList, with the same separator handling.
	 */
	public static void joinArray(StringBuilder buffer, CharSequence delimiter,
			Object[] tokens, CacheKeyProvider keyProvider) {
		boolean firstTime = true;
		for (Object token : tokens) {
			if (firstTime) {
				firstTime = false;
			} else {
				buffer.append(delimiter);
			}
			buffer.append(keyProvider.toKey(token));

		}
	}
	
	/**
	 * Splits a timestamp, read in GMT+8, into a two-digit month, an unpadded day of month and a
	 * weekday name. Calendar.MONTH is zero-based, which is why one is added. Example: the fifth of
	 * March gives month index 2, so the parts are 03, 5 and the name at DAY_OF_WEEK minus one.
	 */
	public static String[] splitDateParts(Context context, long date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
		calendar.setTimeInMillis(date);
		
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		
		String[] parts = new String[3];
		int month0 = month + 1;
		parts[0] = month0 < 10 ? "0" + String.valueOf(month0) : String.valueOf(month0);
		parts[1] = String.valueOf(day);
		parts[2] = WEEKDAY_NAMES[dayOfWeek - 1];
		return parts;
	}
	
	/**
	 * Returns a two-element array of date text and time text for date, judged against now, with
	 * both moments read in GMT+8. The date text is null when both fall on the same day, a weekday
	 * name when they are within six days, and month-day (with the year added when the years
	 * differ) otherwise. The time text is a period-of-day label followed by HH:mm.
	 */
	public static String[] formatDateAndTime(Context context, long date, long now) {
		String[] strs = new String[2];
		
		String dateStr = null;
		String timeStr = null;
		
		Calendar calendar = Calendar.getInstance();
		// hour offset of the device's time zone from GMT+8
		int diff = (calendar.getTimeZone().getRawOffset() / 3600000) - 8;
		
		TimeZone tz = TimeZone.getTimeZone("GMT+08:00");
		calendar.setTimeZone(tz);
		calendar.setTimeInMillis(now);
		
		// The reference day comes from the now argument rather than the system clock, so the
		// caller decides what counts as today.
		cachedYear = calendar.get(Calendar.YEAR);
		cachedDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
		
		calendar = Calendar.getInstance();
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
		calendar.setTimeInMillis(date);
		
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		// Shifts the GMT+8 hour to the device's hour, so the period label matches the HH:mm that
		// SimpleDateFormat prints in the device zone. Example: a device at GMT+9 has diff 1, so 23
		// o'clock in GMT+8 becomes (1 + 23) % 24 = 0, which selects the first band.
		int hour = (diff + calendar.get(Calendar.HOUR_OF_DAY)) % 24;
		
		String dateFormat1 = null;
		String dateFormat2 = null;
		// The gap is kept as a long, so long gaps do not overflow.
		long span = Math.abs(now - date);
		
		// Across a year boundary the day-of-year numbers cannot be compared, so the raw
		// millisecond gap decides instead. A gap under six days, which is 518,400,000 ms and still
		// fits in an int, shows the weekday name.
		if (year != cachedYear) {
			if (span < 6 * 24 * 3600 * 1000) {
				dateFormat2 = WEEKDAY_NAMES[dayOfWeek - 1];
			} else {
				String prefix = month > 9 ? "yyyy年MM月" : "yyyy年M月";
				dateFormat1 = dayOfYear > 9 ? prefix + "dd日" : prefix + "d日";
			}
		} else if (dayOfYear != cachedDayOfYear) {
			// Within one year the calendar-day gap decides: more than six days apart shows month
			// and day, anything closer shows the weekday name. Example: day 100 against reference
			// day 95 gives 5, so the weekday name is shown.
			int span0 = Math.abs(dayOfYear - cachedDayOfYear);
			if (span0 > 6) {
				String prefix = month > 9 ? "MM月" : "M月";
				dateFormat1 = dayOfYear > 9 ? prefix + "dd日" : prefix + "d日";
			} else {
				dateFormat2 = WEEKDAY_NAMES[dayOfWeek - 1];
			}
		} else {
			// Same day: dateFormat2 also stays null, so the date text returned below is null.
			dateFormat1 = null;
		}
		
		String dayDesc;
		// Period bands by hour: 0 to 4, 5 to 10, 11 to 12 and 13 to 18, with every other hour
		// falling to the last branch.
		if (hour >= 0 && hour < 5) {
			dayDesc = "凌晨";
		} else if (hour >= 5 && hour < 11) {
			dayDesc = "上午";
		} else if (hour >= 11 && hour < 13) {
			dayDesc = "中午";
		} else if (hour >= 13 && hour < 19) {
			dayDesc = "下午";
		} else {
			dayDesc = "晚上";
		}
		String timeFormat = dayDesc + " HH:mm";
		Date rawDate = calendar.getTime();
		
		// In the weekday case dateFormat2 already holds the finished name rather than a pattern,
		// so it is used as is. Only dateFormat1 goes through SimpleDateFormat.
		if (TextUtils.isEmpty(dateFormat1)) {
			dateStr = dateFormat2;
		} else {
			dateStr = new SimpleDateFormat(dateFormat1).format(rawDate);
		}
		timeStr = new SimpleDateFormat(timeFormat).format(rawDate);
		
		strs[0] = dateStr;
		strs[1] = timeStr;
		
		return strs;
	}
	
	/**
	 * DateFormat.format accepts a Number and treats it as epoch milliseconds, so the long is
	 * formatted directly.
	 */
	public static String formatClock(long timestamp) {
		return TIME_FORMAT.format(timestamp);
	}
	
	/**
	 * The GMT+8 zone and a single shared Calendar are reused by formatRelativeTime and
	 * formatRelativeDay. Each call resets the zone and the time before reading any fields.
	 */
	static TimeZone BEIJING_TZ = TimeZone.getTimeZone("GMT+08:00");
	static Calendar calendar = new GregorianCalendar();
	static SimpleDateFormat CHINESE_DATE_TIME_FORMAT = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
	static SimpleDateFormat CHINESE_SHORT_DATE_FORMAT = new SimpleDateFormat("MM月dd日 HH:mm");
	/**
	 * Gives a relative label for timestamp measured from now. On the same GMT+8 day it counts back
	 * in seconds, in minutes or as one hour. Older same-day moments, and all other days, fall
	 * through to a pattern of period label and HH:mm, prefixed by the yesterday or
	 * day-before-yesterday word, by month-day, or by year-month-day.
	 */
	public static String formatRelativeTime(long timestamp, long now) {
		Calendar calendar = Calendar.getInstance();
		int diff = (calendar.getTimeZone().getRawOffset() / 3600000) - 8;
		
		calendar.setTimeZone(BEIJING_TZ);
		calendar.setTimeInMillis(now);
		
		cachedYear = calendar.get(Calendar.YEAR);
		cachedDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
		
		calendar = DateUtil.calendar;
		calendar.setTimeZone(BEIJING_TZ);
		calendar.setTimeInMillis(timestamp);
		
		int year = calendar.get(Calendar.YEAR);
		// This is the absolute day distance within a year, not a signed offset. It only has
		// meaning together with the year check below.
		int dayOfYear = Math.abs(calendar.get(Calendar.DAY_OF_YEAR) - cachedDayOfYear);
		Date date = calendar.getTime();
		
		int hour = (diff + calendar.get(Calendar.HOUR_OF_DAY)) % 24;
		String dayDesc;
		if (hour >= 0 && hour < 5) {
			dayDesc = "凌晨";
		} else if (hour >= 5 && hour < 11) {
			dayDesc = "上午";
		} else if (hour >= 11 && hour < 13) {
			dayDesc = "中午";
		} else if (hour >= 13 && hour < 19) {
			dayDesc = "下午";
		} else {
			dayDesc = "晚上";
		}
		
		String timeStr = dayDesc + " HH:mm";
		// Same-day path, where elapsed seconds choose the text. Example: 150000 ms is 150 s, which
		// is 2 minutes, so it returns 2 with the minutes-ago suffix. 5400 s is 90 minutes, and 90
		// / 60 = 1 is under 2, so the one-hour text is returned. From two hours on, none of these
		// branches returns and the time is formatted below.
		if (dayOfYear == 0 && year == cachedYear) {
			long time = now - timestamp;
			Log.d("TEXTUTIL", "formatTimestamp:" + time);
			
			long elapsed = time / 1000;
			if (elapsed >= 0 && elapsed <= 10) {
				return "刚刚";
			} else if (elapsed < 60) {
				return elapsed + "秒钟前";
			} else {
				long elapsed2 = elapsed / 60;
				if (elapsed2 < 60) {
					return elapsed2 + "分钟前";
				}
				if (elapsed2 / 60 < 2) {
					return "1小时前";
				}
			}
		} else {
			// A gap of three or more days, or any change of year, gives a dated pattern. A gap of
			// 1 gets the yesterday prefix and a gap of 2 the day-before-yesterday prefix.
			if (dayOfYear > 2 || year != cachedYear) {
				if (year == cachedYear) {
					timeStr = "MM月dd日 " + timeStr;
				} else {
					timeStr = "yyyy年MM月dd日 " + timeStr;
				}
			} else {
				if (dayOfYear == 1) {
					timeStr = "昨天 " + timeStr;
				} else {
					timeStr = "前天 " + timeStr;
				}
			}
		}
		
		String str = new SimpleDateFormat(timeStr).format(date);
		Log.d("TEXTUTIL", "timeStr=" + str);
		return str;
	}
	
	/**
	 * Renders the time since date using string resources: under a minute as seconds, under an hour
	 * as whole minutes, and otherwise as hours plus leftover minutes. Example: 3725 s becomes 62
	 * minutes, which prints as 1 hour and 2 minutes.
	 */
	public static String formatElapsed(Context context, long date) {
		long elapsed = (System.currentTimeMillis() - date) / 1000;
		Resources resources = context.getResources();
		// Empties the shared buffer so text from an earlier call is not carried into this result.
		buffer.delete(0, buffer.length());
		if (elapsed < 60) {
			return buffer.append(elapsed).append(resources.getString(R.string.sleep_duration_second)).toString();
		} else if (elapsed < 3600) {
			elapsed /= 60;
			return buffer.append(elapsed).append(resources.getString(R.string.sleep_duration_minute)).toString();
		} else {
			elapsed /= 60;
			long hour = elapsed / 60;
			elapsed %= 60;
			return buffer.append(hour).append(resources.getString(R.string.sleep_duration_hour)).append(elapsed)
				.append(resources.getString(R.string.sleep_duration_minute)).toString();
		}
	}
	
	/**
	 * True for device-local hours 6 through 19, since Date.getHours reads the default zone.
	 */
	public static boolean isDaytime() {
		Date date = new Date();
		int daytime = date.getHours();
		return 6 <= daytime && daytime < 20;
	}
	
	/**
	 * Works like formatRelativeTime but without second or minute counts. Within two days in the
	 * same year it prints the today, yesterday or day-before word with the period label and HH:mm.
	 * Otherwise it prints only month-day, or year-month-day across years, with no time of day.
	 */
	public static String formatRelativeDay(long timestamp, long now) {
		Calendar calendar = Calendar.getInstance();
		int diff = (calendar.getTimeZone().getRawOffset() / 3600000) - 8;
		
		calendar.setTimeZone(BEIJING_TZ);
		calendar.setTimeInMillis(now);
		
		cachedYear = calendar.get(Calendar.YEAR);
		cachedDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
		
		calendar = DateUtil.calendar;
		calendar.setTimeZone(BEIJING_TZ);
		calendar.setTimeInMillis(timestamp);
		
		int year = calendar.get(Calendar.YEAR);
		int dayOfYear = Math.abs(calendar.get(Calendar.DAY_OF_YEAR) - cachedDayOfYear);
		Date date = calendar.getTime();
		
		int hour = (diff + calendar.get(Calendar.HOUR_OF_DAY)) % 24;
		String dayDesc;
		if (hour >= 0 && hour < 5) {
			dayDesc = "凌晨";
		} else if (hour >= 5 && hour < 11) {
			dayDesc = "上午";
		} else if (hour >= 11 && hour < 13) {
			dayDesc = "中午";
		} else if (hour >= 13 && hour < 19) {
			dayDesc = "下午";
		} else {
			dayDesc = "晚上";
		}
		
		String timeStr = dayDesc + " HH:mm";
		String dateFormat = null;
		// dayOfYear here is the absolute gap, so the default case covers exactly a gap of 2.
		if (dayOfYear <= 2 && year == cachedYear) {
			switch (dayOfYear) {
			case 0:
				dateFormat = "今天 " + timeStr;
				break;
			case 1:
				dateFormat = "昨天 " + timeStr;
				break;
			default:
				dateFormat = "前天 " + timeStr;
				break;
			}
		} else {
			if (year == cachedYear) {
				dateFormat = "MM月dd日 ";
			} else {
				dateFormat = "yyyy年MM月dd日 ";
			}
		}
		String str = new SimpleDateFormat(dateFormat).format(date);
		Log.d("TEXTUTIL", "timeStr=" + str);
		return str;
	}
}
