/*
 * Response with code, msg and a list of fault options, each made of an id, a content text and a
 * boolean flage.
 */
package com.welvoro.cdm.bean;

import java.util.List;

public class FaultOptionsBean {
    private String code;
    private String msg;
    /**
     * Null until set; getData returns the stored list itself.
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
        private String fpId;
        private String content;
        /**
         * A primitive, so each new entry starts at false until setFlage is called; its getter uses
         * the get prefix rather than is.
         */
        private boolean flage;

        public String getFpId() {
            return fpId;
        }

        public void setFpId(String fpId) {
            this.fpId = fpId;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public boolean getFlage() {
            return flage;
        }

        public void setFlage(boolean flage) {
            this.flage = flage;
        }
    }
}
