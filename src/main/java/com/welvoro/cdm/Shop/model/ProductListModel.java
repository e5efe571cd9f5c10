/*
 * Describes a paged product list. DataBean holds the page count and the records, and each
 * RecordsBean is one list entry with an id, a type number, two titles, price text and two image
 * addresses. Everything is plain getters and setters with no logic.
 */
package com.welvoro.cdm.Shop.model;

import java.util.List;

public class ProductListModel {

    /**
     * Static nested, so a bean mapper can create it without an outer ProductListModel instance.
     */
    public static class DataBean {
        private int pages;
        private List<RecordsBean> records;

        public int getPages() {
            return pages;
        }

        public void setPages(int pages) {
            this.pages = pages;
        }

        public List<RecordsBean> getRecords() {
            return records;
        }

        public void setRecords(List<RecordsBean> records) {
            this.records = records;
        }

        /**
         * Also static nested, so it can be created on its own for each entry in records.
         */
        public static class RecordsBean {
            private int id;
            private int type;
            private String posterTitle;
            private String subTitle;
            /**
             * Price kept as text rather than a number, so any formatting or arithmetic must parse
             * it first.
             */
            private String price;
            private String classifyUrl;
            private String goodsUrl;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getPosterTitle() {
                return posterTitle;
            }

            public void setPosterTitle(String posterTitle) {
                this.posterTitle = posterTitle;
            }

            public String getSubTitle() {
                return subTitle;
            }

            public void setSubTitle(String subTitle) {
                this.subTitle = subTitle;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getClassifyUrl() {
                return classifyUrl;
            }

            public void setClassifyUrl(String classifyUrl) {
                this.classifyUrl = classifyUrl;
            }

            public String getGoodsUrl() {
                return goodsUrl;
            }

            public void setGoodsUrl(String goodsUrl) {
                this.goodsUrl = goodsUrl;
            }
        }
    }
}
