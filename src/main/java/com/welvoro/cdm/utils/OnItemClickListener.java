package com.welvoro.cdm.utils;

/**
 * 列表条目点击：position 条目位置，type 点击的是条目的哪一部分
 */
public interface OnItemClickListener {
    void onClick(int position, int type);
}
