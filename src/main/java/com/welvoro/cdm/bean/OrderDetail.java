/*
 * Holds an order-detail response: a code and a message string beside one data object, which
 * carries every field of the order-list entry it extends plus four more string fields. All values
 * are kept as strings, so any arithmetic on amounts or energy needs parsing first, and each getter
 * returns null until its setter runs.
 */
package com.welvoro.cdm.bean;

public class OrderDetail {
    private String code;
    private String msg;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /** An order as in the order list, with the charged energy, the second amounts and the charging time. */
    public static class DataBean extends OrderBean.DataBean {
        /**
         * Both energy fields and the second amount are plain strings; nothing here checks their
         * format or ties them to the inherited fields.
         */
        private String electricquantity;
        private String electricquantity2;
        private String olMoney2;
        private String chargetime;

        public String getElectricquantity() {
            return electricquantity;
        }

        public void setElectricquantity(String electricquantity) {
            this.electricquantity = electricquantity;
        }

        public String getElectricquantity2() {
            return electricquantity2;
        }

        public void setElectricquantity2(String electricquantity2) {
            this.electricquantity2 = electricquantity2;
        }

        public String getOlMoney2() {
            return olMoney2;
        }

        public void setOlMoney2(String olMoney2) {
            this.olMoney2 = olMoney2;
        }

        public String getChargetime() {
            return chargetime;
        }

        public void setChargetime(String chargetime) {
            this.chargetime = chargetime;
        }
    }
}
