/*
 * Returns a pseudo-random whole number from 0 to 99 inclusive.
 */
package com.welvoro.cdm.view.utils;

public class RandomUtil {

    /**
     * 得到一个随机数0-99;
     */
    public static  int getRandomPercent(){
        return (int)(Math.random()*100);
    }
}
