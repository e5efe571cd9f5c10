/*
 * Response with code, msg and a list of rate entries. Each entry has a start time, an end time and
 * two prices, price1 and price2, all kept as Strings.
 */
package com.welvoro.cdm.bean;

import java.util.List;

public class ElectricPileRateBean {
    private String code;
    private String msg;
    /**
     * Entries keep whatever order was set; nothing here sorts them or checks that their time
     * ranges do not overlap.
     */
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String starttime;
        private String endtime;
        /**
         * Prices are text, so any arithmetic needs parsing first, for example "1.20" to 1.2.
         */
        private String price1;
        private String price2;

        public String getStarttime() {
            return starttime;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public String getPrice1() {
            return price1;
        }

        public void setPrice1(String price1) {
            this.price1 = price1;
        }

        public String getPrice2() {
            return price2;
        }

        public void setPrice2(String price2) {
            this.price2 = price2;
        }
    }
}
