/*
 * Static helpers that convert between epoch times, durations and display strings. Each method
 * expects its own unit. longToStrMonth, longToStrBar, longToString, getMonth and getTimeDesc take
 * seconds and multiply by 1000. getTime, longToStrDay, longToStrDayBar, longToStrMonthS and the
 * formatDuring family take milliseconds, while formatDateTime and getFriendlyTime work on plain
 * seconds. Formatting goes through SimpleDateFormat, either the two shared static instances or a
 * fresh one built per call.
 */
package com.selbenia.dedian.utils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

	/**
	 * Shared instances used by getTime and getCurrentTimeInString; they format in the device's
	 * default time zone.
	 */
	public static final SimpleDateFormat DEFAULT_DATE_FORMAT = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	public static final SimpleDateFormat DATE_FORMAT_DATE = new SimpleDateFormat(
			"yyyy-MM-dd");

	/**
	 * Throwing blocks instantiation even through reflection.
	 */
	private TimeUtils() {
		throw new AssertionError();
	}

	/**
	 * long time to string
	 * 
	 * @param timeInMillis
	 * @param dateFormat
	 * @return
	 */
	public static String getTime(long timeInMillis, SimpleDateFormat dateFormat) {
		return dateFormat.format(new Date(timeInMillis));
	}

	/**
	 * long time to string, format is {@link #DATE_FORMAT_DATE}
	 * 
	 * @param timeInMillis
	 * @return
	 */
	public static String getTime(long timeInMillis) {
		return getTime(timeInMillis, DATE_FORMAT_DATE);
	}

	/**
	 * get current time in milliseconds
	 * 
	 * @return
	 */
	public static long getCurrentTimeInLong() {
		return System.currentTimeMillis();
	}

	/**
	 * 字符串转换时间戳
	 * 
	 * @param createTime
	 * @return
	 */
	public static long stringToLong(String createTime) {
		// Stays 0 when parsing throws, so a result of 0 means either the epoch itself or a string
		// that did not match yyyy-MM-dd HH:mm:ss.
		long lDate = 0;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss", new Locale(""));
			Date date = sdf.parse(createTime);
			lDate = date.getTime();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return lDate;
	}

	/**
	 * get current time as string, format is
	 * {@link #DATE_FORMAT_DATE}
	 * 
	 * @return
	 */
	public static String getCurrentTimeInString() {
		return getTime(getCurrentTimeInLong());
	}

	/**
	 * get current time as string in the given format
	 * 
	 * @return
	 */
	public static String getCurrentTimeInString(SimpleDateFormat dateFormat) {
		return getTime(getCurrentTimeInLong(), dateFormat);
	}

	/**
	 * 时间换算
	 * 
	 * @param mss
	 * @return
	 */
	public static String formatDuring(long mss) {

		// Each unit is the remainder of the next larger unit divided down: 90,061,000 ms gives 1
		// day, 1 hour, 1 minute and 1 second, and leftover milliseconds are dropped.
		long days = mss / (1000 * 60 * 60 * 24);

		long hours = (mss % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);

		long minutes = (mss % (1000 * 60 * 60)) / (1000 * 60);

		long seconds = (mss % (1000 * 60)) / 1000;

		return days + " days -" + hours + " hours " + minutes + " minutes "

		+ seconds + " seconds ";

	}
	/**
	 * 时间换算
	 * @param mss
	 * @return
	 */
	public static String shouFormatDuring(long mss){
		long days = mss / (1000 * 60 * 60 * 24);
		long hours = (mss % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
		long minutes = (mss % (1000 * 60 * 60)) / (1000 * 60);
		long seconds = (mss % (1000 * 60)) / 1000;
		return days + " 天" + hours + " 时" + minutes + "分" + seconds + "秒";
	}
	/**
	 * 时间换算
	 * @param mss
	 * @return
	 */
	public static String shouFormatDuringIOne(long mss){
		long days = mss / (1000 * 60 * 60 * 24);
		long hours = (mss % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
		long minutes = (mss % (1000 * 60 * 60)) / (1000 * 60);
		long seconds = (mss % (1000 * 60)) / 1000;
		// Fields are not zero-padded, so 90,061,000 ms gives 1:1:1:1.
		return days + ":" + hours + ":" + minutes + ":" + seconds;
	}

	public static String formatDateTime(long mss) {

		// Input is in seconds, and whole hours are discarded by the modulo, so 3725 gives 2 分 05 秒
		// with the seconds padded to two digits.
		long minutes = (mss % 3600) / 60;

		long seconds = mss % 60;

		if (seconds < 10) {
			return minutes +
					" 分 " + "0" + seconds + " 秒 ";
		}
		return minutes +
				" 分 " + seconds + " 秒 ";

	}
	
	public static long formatDuringMinutes(long mss) {
		// Returns only the minutes within the current hour: 5,400,000 ms (90 minutes) returns 30.
		long minutes = (mss % (1000 * 60 * 60)) / (1000 * 60);
		return minutes;
	}
/**
 * 送秒数转换为n小时m分钟的形式
 * 
 * @param mss
 * @return
 */
public static String getFriendlyTime(int mss) {
	// The test is strictly greater, so exactly 3600 falls to the minute branch and reads 60分钟,
	// while 3725 gives 1小时2分钟. From 60 seconds up, leftover seconds are dropped.
	if(mss > 3600){
		return mss / 3600 +"小时"+ mss%3600 / 60 +"分钟";
	}else if(mss >= 60){
		return mss/ 60 + "分钟";
	}else
		return mss + "秒";
}
	/**
	 * 送进来的是秒数，不是秒数*1000=毫秒
	 * 
	 * @param times
	 * @return
	 */
	public static String longToStrMonth(long times) {
		// Converts the seconds argument to the milliseconds that Date expects.
		times = times * 1000;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM", new Locale(""));
			String d = sdf.format(new Date(times));
			return d;
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return "";
	}
	/**
	 * 送进来的是秒数，不是秒数*1000=毫秒
	 * 
	 * @param times
	 * @return
	 */
	public static String longToStrBar(long times) {
		times = times * 1000;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", new Locale(""));
			String d = sdf.format(new Date(times));
			return d;
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 送进来的是秒数，不是秒数*1000=毫秒
	 * 
	 * @param times
	 * @return
	 */
	public static String longToString(long times) {
		times = times * 1000;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", new Locale(""));
			String d = sdf.format(new Date(times));
			return d;
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * 送进来的是秒数，不是秒数*1000=毫秒
	 * 
	 * @param times
	 * @return
	 */
	public static String getMonth(long times) {
		times = times * 1000;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("MM", new Locale(""));
			String d = sdf.format(new Date(times));
			return d;
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Unlike the methods above, takes milliseconds directly with no scaling.
	 */
	public static String longToStrDay(long times) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", new Locale(""));
			String d = sdf.format(new Date(times));
			return d;
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return "";
	}
	public static String longToStrDayBar(long times) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", new Locale(""));
			String d = sdf.format(new Date(times));
			return d;
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return "";
	}
	public static String longToStrMonthS(long times){
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM", new Locale(""));
			String d = sdf.format(new Date(times));
			return d;
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 返回几分钟,几小时,几天
	 * */
	public static String getTimeDesc(long creatTime) {
		// creatTime is in seconds and tc is the elapsed time in milliseconds. A creation time in
		// the future makes tc negative, which falls into the minute branch.
		long tc = System.currentTimeMillis() - (creatTime * 1000);
		if (tc < 3600 * 1000) { // 1小时内
			// The cast applies to tc before the division, and tc is below 3,600,000 here, so it
			// fits in an int; 150,000 ms gives 2分钟前.
			return (int) tc / 60000L + "分钟前";
		}
		if (tc < 24 * 3600 * 1000) { // 1天
			// Truncates, so 19,800,000 ms (5.5 hours) gives 5小时前.
			return (int) tc / (3600 * 1000L) + "小时前";
		}
		if (tc < 365 * 24 * 3600 * 1000L) {
			// The day count truncates through ROUND_DOWN at scale 0, so 2.5 days gives 2天前.
			BigDecimal a1 = new BigDecimal(tc);
			BigDecimal b1 = new BigDecimal(24 * 3600 * 1000L);
			return a1.divide(b1, 0, BigDecimal.ROUND_DOWN) + "天前";
		} else {
			// A year is counted as exactly 365 days.
			return tc / (365 * 24 * 3600 * 1000L) + "年前";
		}
	}
}
