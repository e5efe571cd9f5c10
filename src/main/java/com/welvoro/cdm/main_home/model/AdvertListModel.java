/*
 * Holds one page of adverts as fastjson parses it in HomeKeyActivity: total count, page count and
 * the records list. total and pages are ints, so they read zero when the response omits them.
 */
package com.welvoro.cdm.main_home.model;

import java.util.List;

public class AdvertListModel {
    private int total;
    private int pages;
    private List<AdvertModel> records;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public List<AdvertModel> getRecords() {
        return records;
    }

    public void setRecords(List<AdvertModel> records) {
        this.records = records;
    }
}
