/*
 * Describes a response for one private pile: code, message and a data object that inherits every
 * pile field of the list entry and adds a nested price holder. The price holder has two string
 * prices, so a caller must null-check electricMoneyEntity before reading them and parse the
 * strings before any calculation.
 */
package com.welvoro.cdm.bean;

public class ShowUserPrivateBean {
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

    /** The pile's fields as in the private-pile list, with its prices. */
    public static class DataBean extends UserPrivateBean.DataBean.ElectricPileEntity {
        private ElectricMoneyEntityBean electricMoneyEntity;

        public ElectricMoneyEntityBean getElectricMoneyEntity() {
            return electricMoneyEntity;
        }

        public void setElectricMoneyEntity(ElectricMoneyEntityBean electricMoneyEntity) {
            this.electricMoneyEntity = electricMoneyEntity;
        }

        /**
         * Static nested, so it can be created on its own without a DataBean instance; the two
         * prices are independent strings.
         */
        public static class ElectricMoneyEntityBean {
            private String price1;
            private String price2;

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
}
