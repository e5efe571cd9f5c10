/*
 * Response with code, msg and one data object carrying a version string and a state string.
 */
package com.welvoro.cdm.bean;

public class CheckNewVersionBean {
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

    public static class DataBean {
        /**
         * As a String, comparing versions as text orders "10" before "9", so a numeric comparison
         * needs parsing.
         */
        private String version;
        /**
         * Kept as text; no state values are interpreted here.
         */
        private String state;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }
    }
}
