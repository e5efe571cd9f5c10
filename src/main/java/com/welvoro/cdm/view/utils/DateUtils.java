/*
 * Formats and parses date text with SimpleDateFormat, using the pattern constants declared at the
 * top. Most methods build a fresh formatter on each call. DateToString, DateToStringTwo and
 * DateToDate instead assign the shared static field first, so that field holds whichever pattern
 * was used last. transToString relies on strToDateLong to parse the full date-time text before
 * reformatting it to hours and minutes. Formatting uses the default locale and time zone.
 */
package com.welvoro.cdm.view.utils;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具类
 */

public class DateUtils {
    public static String DATE_TO_STRING_DETAIAL_PATTERN = "yyyy-MM-dd HH:mm:ss";
    public static String DATE_TO_STRING_DETAIAL_PATTERN_TWO = "yyyy-MM-dd HH:mm";
    public static String DATE_TO_STRING_NYR_PATTERN = "yyyy.MM.dd";
    public static String DATE_TO_STRING_NYR_PATTERN_TWO = "yyyy-MM-dd";
    public static String DATE_TO_STRING_NYR_PATTERN_NORMAL = "yyyyMMdd";
    /**
     * Digits and colons are not pattern letters, so they are copied literally. Any time of day
     * therefore formats to the same fixed start-of-day text, and the END pattern below does the
     * same with its end-of-day text.
     */
    public static String DATE_TO_STRING_DETAIAL_PATTERN_START = "yyyy-MM-dd 00:00:00";
    public static String DATE_TO_STRING_DETAIAL_PATTERN_END = "yyyy-MM-dd 23:59:59";
    public static String DATE_TO_STRING_YM_PATTERN = "yyyy年MM月";
    public static String DATE_TO_STRING_DETAIAL_PATTERN_H_F = "HH:mm";
    /**
     * Shared across calls and overwritten by each of the three methods that assign it; the other
     * methods never read it.
     */
    private static SimpleDateFormat simpleDateFormat;

    //将Date转换为String
    public static String DateToString(Date date, String pattern) {
        // DateToString and DateToStringTwo both format with the caller's pattern in exactly the
        // same way.
        simpleDateFormat = new SimpleDateFormat(pattern);
        return simpleDateFormat.format(date);
    }

    //将Date转换为String
    public static String DateToStringTwo(Date date, String pattern) {
        simpleDateFormat = new SimpleDateFormat(pattern);
        return simpleDateFormat.format(date);
    }

    //将"yyyyMMdd"格式的字符串转换为"yyyy.MM.dd"格式
    public static String DateToDate(String date) throws ParseException {
        simpleDateFormat = new SimpleDateFormat(DATE_TO_STRING_NYR_PATTERN_NORMAL);//"yyyyMMdd"
        // The formatter is lenient by default, so an out-of-range month such as 13 rolls over into
        // the next year instead of failing. Text with no parsable prefix throws ParseException to
        // the caller.
        Date parsed = simpleDateFormat.parse(date);
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat(DATE_TO_STRING_NYR_PATTERN); //"yyyy.MM.dd"
        return simpleDateFormat1.format(parsed);
    }

    /**
     * 得到当前时间long值
     */
    public static long getCurrentTimeInMillis() {
        return new Date().getTime();
    }

    /**
     * 得到当前日期 YYYY-MM-DD
     */
    public static String getCurrentDataDefault() {
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat(DATE_TO_STRING_NYR_PATTERN_TWO); //"yyyy-MM-dd"
        return simpleDateFormat1.format(new Date());
    }

    /**
     * 得到当前日期 YYYY-MM-DD 00:00:00
     */
    public static String getCurrentDataStart() {
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat(DATE_TO_STRING_DETAIAL_PATTERN_START); //"yyyy-MM-dd 00:00:00"
        return simpleDateFormat1.format(new Date());
    }

    /**
     * 得到当前日期 YYYY-MM-DD 23:59:59
     */
    public static String getCurrentDataEnd() {
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat(DATE_TO_STRING_DETAIAL_PATTERN_END); //"yyyy-MM-dd 23:59:59"
        return simpleDateFormat1.format(new Date());
    }




    /**
     * 传入"yyyy-MM-dd HH:mm:ss"格式的时间字符串,返回"HH:mm"格式的时间字符串
     */
    public static String transToString(String time) {
        String returnString = "";
        // Null, empty and whitespace-only input all skip parsing and return "".
        if (ObjectUtils.isNotEmpty(time)) {
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat(DATE_TO_STRING_DETAIAL_PATTERN_H_F);//"HH:mm"
            // Text that does not match the full "yyyy-MM-dd HH:mm:ss" pattern yields null here,
            // which format does not accept.
            Date dateTime = strToDateLong(time);
            returnString = simpleDateFormat1.format(dateTime);
        }

        return returnString;
    }

    public static Date strToDateLong(String strDate) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_TO_STRING_DETAIAL_PATTERN);
        // With a ParsePosition, parse returns null instead of throwing on a mismatch, and any text
        // after the seconds is ignored.
        ParsePosition pos = new ParsePosition(0);
        return simpleDateFormat.parse(strDate, pos);
    }
}
