/*
 * Holds an empty nested Builder class and nothing else.
 */
package com.welvoro.cdm.utils;

/**
 * 选择对话框（BaseFragmentNew 中只声明了字段）
 */
public class CustomDialogChoice {

    public static class Builder {
    }
}
