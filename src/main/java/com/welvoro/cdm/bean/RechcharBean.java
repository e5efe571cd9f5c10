/*
 * Wraps a list of recharge options, each a money string and a boolean flag; unlike the other
 * responses it has no code or message.
 */
package com.welvoro.cdm.bean;

import java.util.List;

public class RechcharBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String recMoney;
        /**
         * A primitive boolean, so the flag reads false when never set.
         */
        private boolean flage;

        public String getRecMoney() {
            return recMoney;
        }

        public void setRecMoney(String recMoney) {
            this.recMoney = recMoney;
        }

        public boolean getFlage() {
            return flage;
        }

        public void setFlage(boolean flage) {
            this.flage = flage;
        }
    }
}
