/*
 * Pairs a numeric constant id with its display name, as a plain bean with getters and setters and
 * no logic.
 */
package com.welvoro.cdm.ProductOrder;

public class PublicTypeModel {
    private int constantId;
    private String constantName;

    public int getConstantId() {
        return constantId;
    }

    public void setConstantId(int constantId) {
        this.constantId = constantId;
    }

    public String getConstantName() {
        return constantName;
    }

    public void setConstantName(String constantName) {
        this.constantName = constantName;
    }
}
