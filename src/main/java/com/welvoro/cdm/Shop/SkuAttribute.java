/*
 * Immutable key-value pair; only the value can be read, and it is used as a sku tag label.
 */
package com.welvoro.cdm.Shop;

/**
 * 型号的一项属性，如 "规格" → 型号名
 */
public class SkuAttribute {
    private String key;
    private String value;

    public SkuAttribute(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
