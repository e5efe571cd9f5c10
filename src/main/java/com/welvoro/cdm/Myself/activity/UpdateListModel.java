/*
 * Holds one constant name string behind a plain getter and setter.
 */
package com.welvoro.cdm.Myself.activity;

public class UpdateListModel {
    private String constantName;

    public String getConstantName() {
        return constantName;
    }

    public void setConstantName(String constantName) {
        this.constantName = constantName;
    }
}
