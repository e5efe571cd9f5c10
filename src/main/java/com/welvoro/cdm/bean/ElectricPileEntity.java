/*
 * Response with code, msg and one data object holding two ids, epId and psId, as Strings.
 */
package com.welvoro.cdm.bean;

public class ElectricPileEntity {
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

    /**
     * This is not the same type as UserPrivateBean.DataBean.ElectricPileEntity, which OrderBean
     * uses; the two share only a simple name.
     */
    public static class DataBean {
        private String epId;
        private String psId;

        public String getEpId() {
            return epId;
        }

        public void setEpId(String epId) {
            this.epId = epId;
        }

        public String getPsId() {
            return psId;
        }

        public void setPsId(String psId) {
            this.psId = psId;
        }
    }
}
