/*
 * Holds the private-pile list response: code, message and a list of entries, each with a pile id,
 * remarks and a nested pile object. The nested ElectricPileEntity is public and static, which lets
 * ShowUserPrivateBean's data extend it, so renaming or changing its fields changes that bean too.
 * The pile id appears twice, on the entry and inside the pile object, and nothing here keeps the
 * two equal.
 */
package com.welvoro.cdm.bean;

import java.util.List;

public class UserPrivateBean {
    private String code;
    private String msg;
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
        private String epId;
        private String remarks;
        /**
         * Null when the entry carries no pile object, so check it before reading any pile field.
         */
        private ElectricPileEntity electricPileEntity;

        public String getEpId() {
            return epId;
        }

        public void setEpId(String epId) {
            this.epId = epId;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public ElectricPileEntity getElectricPileEntity() {
            return electricPileEntity;
        }

        public void setElectricPileEntity(ElectricPileEntity electricPileEntity) {
            this.electricPileEntity = electricPileEntity;
        }

        /**
         * Static nested, so it can be built alone and subclassed as ShowUserPrivateBean.DataBean;
         * every field, power and state included, is a string with no parsing here.
         */
        public static class ElectricPileEntity {
            private String epId;
            /**
             * epNumber sits beside epId as a separate string; both are stored without checks.
             */
            private String epNumber;
            private String epName;
            private String epPurl;
            /**
             * Power is a string as well, so any numeric display or sum needs parsing first.
             */
            private String powers;
            private String model;
            /**
             * The state is a raw string; its meaning is not interpreted in this class.
             */
            private String state;
            private String psId;

            public String getEpId() {
                return epId;
            }

            public void setEpId(String epId) {
                this.epId = epId;
            }

            public String getEpNumber() {
                return epNumber;
            }

            public void setEpNumber(String epNumber) {
                this.epNumber = epNumber;
            }

            public String getEpName() {
                return epName;
            }

            public void setEpName(String epName) {
                this.epName = epName;
            }

            public String getEpPurl() {
                return epPurl;
            }

            public void setEpPurl(String epPurl) {
                this.epPurl = epPurl;
            }

            public String getPowers() {
                return powers;
            }

            public void setPowers(String powers) {
                this.powers = powers;
            }

            public String getModel() {
                return model;
            }

            public void setModel(String model) {
                this.model = model;
            }

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }

            public String getPsId() {
                return psId;
            }

            public void setPsId(String psId) {
                this.psId = psId;
            }
        }
    }
}
