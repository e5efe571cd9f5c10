/*
 * Provides string helpers: emptiness checks that treat null and whitespace-only text as empty,
 * joining and splitting around a separator, rounding numeric text to two decimals, and a
 * free/total label for a station. joinStringToString maps each index to an option and hands the
 * list to joinStringArray, which puts the separator between items but not after the last.
 */
package com.welvoro.cdm.view.utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ObjectUtils {

    private static final String NULLSTR = "";


    /**
     * 按下标列表从options中取出对应的String,再用,拼接成一个String串
     */
    public static String joinStringToString(ArrayList<Integer> resultsIntArr,List<String> options) {
        List<String> spes = new ArrayList<>();

        for (int i = 0; i < resultsIntArr.size(); i++) {
            // For example, indices [2, 0] with options [a, b, c] give "c,a". Repeated indices
            // repeat the option, and an out-of-range index throws IndexOutOfBoundsException.
            spes.add(options.get(resultsIntArr.get(i))
            );
        }

        // The cast holds because spes was created as an ArrayList.
        return joinStringArray((ArrayList<String>) spes);
    }



    /**
     * 把list<String> 转换为用,分隔的String串   [0,1,2]  →  "0,1,2"
     */
    public static String joinStringArray(ArrayList<String> arrayList) {
        return joinStringArray(arrayList, ",");
    }

    /**
     * 把list<String> 转换为用  分隔符  分隔的String串   [0,1,2] seperator= , → "0,1,2"
     */
    public static String joinStringArray(List<String> arrayList, String seperator) {
        StringBuffer suIds = new StringBuffer();

        // An empty list skips the loop and returns "".
        for (int i = 0; i < arrayList.size(); i++) {
            suIds.append(arrayList.get(i));
            if (i != arrayList.size() - 1) {
                suIds.append(seperator);
            }
        }

        return suIds.toString();
    }



    /**
     * 包装电站的串 例如:    闲 2/ 共 4
     */
    public static String getStationNumber(String validCount, String ChargingPileCount) {
        // For example, validCount "2" with a null total gives "闲 2/ 共 0".
        return "闲 " + (isNotEmpty(validCount) ? validCount : "0") + "/ 共 " + (isNotEmpty(ChargingPileCount) ? ChargingPileCount : "0");
    }


    /**
     * 判断字符串不为null且去掉首尾空白后不为空
     */
    public static boolean isNotEmpty(String string) {
        return !isEmpty(string);
    }


    public static boolean isEmpty(String temp) {

        // isNull is checked first and short-circuits, so trim is never called on null.
        return isNull(temp) || NULLSTR.equals(temp.trim());
    }

    public static boolean isNull(Object obj) {
        return null == obj;
    }

    /**
     * 把String转换成double值. 并按指定格式取两位小数.返回double
     */
    public static double stringToDouble(String string) {
        if (string == null) {
            return 0;
        }
        // Text that is not a number makes Double.valueOf throw NumberFormatException.
        double v = Double.valueOf(string.toString()).doubleValue();


        // "#.00" rounds half-even and writes the result as text that is parsed back, for example
        // 3.14159 becomes "3.14" and then 3.14. The text uses the default locale's decimal
        // separator, and Double.valueOf reads it only when that separator is a dot.
        DecimalFormat df = new DecimalFormat("#.00");


        return Double.valueOf(df.format(v));
    }


    public static ArrayList<String> joinStringToArray(String joinString, String seperator) {
        if (isNotEmpty(joinString)) {
            // split takes a regular expression, so separators such as "." or "|" must be escaped.
            // Trailing empty pieces are dropped, so "a,,b," splits on "," into [a, "", b].
            String[] splitArray = joinString.split(seperator);
            List<String> stringList = new ArrayList<>();

            for (String s : splitArray) {
                stringList.add(s);
            }

            return (ArrayList<String>) stringList;

        } else
            return new ArrayList<>();
    }
}
