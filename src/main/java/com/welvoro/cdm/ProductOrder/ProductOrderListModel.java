/*
 * Describes a paged list of orders. DataBean carries the page count and that page's
 * ProductOrderModel records. The outer class only groups it and has no logic.
 */
package com.welvoro.cdm.ProductOrder;

import java.util.List;

public class ProductOrderListModel {

    public static class DataBean {
        private int pages;
        private List<ProductOrderModel> records;

        public int getPages() {
            return pages;
        }

        public void setPages(int pages) {
            this.pages = pages;
        }

        public List<ProductOrderModel> getRecords() {
            return records;
        }

        public void setRecords(List<ProductOrderModel> records) {
            this.records = records;
        }
    }
}
