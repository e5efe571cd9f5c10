/*
 * Holds a page count and a list of money records, each with describes, prTime, prMoney and prType
 * as Strings. Unlike the other response beans here, it has no code or msg field.
 */
package com.welvoro.cdm.bean;

import java.util.List;

public class MoneyBean {
    /**
     * The field name is capitalized, but the accessors are getPageCount and setPageCount; an unset
     * count reads 0.
     */
    private int PageCount;
    private List<DataBean> data;

    public int getPageCount() {
        return PageCount;
    }

    public void setPageCount(int PageCount) {
        this.PageCount = PageCount;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String describes;
        private String prTime;
        /**
         * The amount is text, so any sum needs parsing first.
         */
        private String prMoney;
        private String prType;

        public String getDescribes() {
            return describes;
        }

        public void setDescribes(String describes) {
            this.describes = describes;
        }

        public String getPrTime() {
            return prTime;
        }

        public void setPrTime(String prTime) {
            this.prTime = prTime;
        }

        public String getPrMoney() {
            return prMoney;
        }

        public void setPrMoney(String prMoney) {
            this.prMoney = prMoney;
        }

        public String getPrType() {
            return prType;
        }

        public void setPrType(String prType) {
            this.prType = prType;
        }
    }
}
