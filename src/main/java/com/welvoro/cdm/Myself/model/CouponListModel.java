/*
 * Holds a single integer total with a getter and setter.
 */
package com.welvoro.cdm.Myself.model;

public class CouponListModel {
    private int total;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
