/*
 * The outer class has no fields of its own. Only its nested DataBean carries data: state, inSort,
 * inMoney and inTime, all as Strings.
 */
package com.welvoro.cdm.bean;

public class ApplicationHistoryBean {

    public static class DataBean {
        private String state;
        private String inSort;
        /**
         * The amount is text, so any sum or comparison needs parsing first.
         */
        private String inMoney;
        private String inTime;

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getInSort() {
            return inSort;
        }

        public void setInSort(String inSort) {
            this.inSort = inSort;
        }

        public String getInMoney() {
            return inMoney;
        }

        public void setInMoney(String inMoney) {
            this.inMoney = inMoney;
        }

        public String getInTime() {
            return inTime;
        }

        public void setInTime(String inTime) {
            this.inTime = inTime;
        }
    }
}
