/*
 * Response with code, msg and a list of address entries. Each entry holds an id, area, detailed
 * address, fullname, mobile and state, all as Strings that stay null until set.
 */
package com.welvoro.cdm.bean;

import java.util.List;

public class Addressbean {
    private String code;
    private String msg;
    /**
     * Null when no list was set; getData returns the stored list itself, not a copy.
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

    /**
     * Static, so entries can be created without an outer Addressbean instance.
     */
    public static class DataBean {
        private String addId;
        private String area;
        private String detailed;
        private String fullname;
        private String mobile;
        /**
         * Kept as text; no state values are interpreted here.
         */
        private String state;

        public String getAddId() {
            return addId;
        }

        public void setAddId(String addId) {
            this.addId = addId;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getDetailed() {
            return detailed;
        }

        public void setDetailed(String detailed) {
            this.detailed = detailed;
        }

        public String getFullname() {
            return fullname;
        }

        public void setFullname(String fullname) {
            this.fullname = fullname;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }
    }
}
