/*
 * Holds one page of station results: the page's StationModel records plus total, pages, current
 * and size counters. The ints start at 0 and records at null until the setters run, and nothing
 * here checks that the counters agree with each other.
 */
package com.welvoro.cdm.Station.model;

import java.util.List;

public class StationListModel {
    /**
     * getRecords returns this same list object, so a caller's changes to it show up in the model.
     */
    private List<StationModel> records;
    private int total;
    private int pages;
    private int current;
    private int size;

    public List<StationModel> getRecords() {
        return records;
    }

    public void setRecords(List<StationModel> records) {
        this.records = records;
    }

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

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
