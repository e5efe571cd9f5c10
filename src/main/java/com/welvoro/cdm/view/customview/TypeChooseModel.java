/*
 * Holder for a filter option's id and name, each filled through its setter.
 */
package com.welvoro.cdm.view.customview;

/**
 * 筛选属性：id 与名称
 */
public class TypeChooseModel {
    private int typeId;
    private String typeName;

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
