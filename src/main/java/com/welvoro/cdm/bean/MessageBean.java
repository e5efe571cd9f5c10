/*
 * Response with code, msg and a list of messages. Each message has an id, a title, full content,
 * partContent, a release time string and an int state.
 */
package com.welvoro.cdm.bean;

import java.util.List;

public class MessageBean {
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
        private String mesId;
        private String mesTitle;
        private String mesContent;
        /**
         * Separate from mesContent; nothing here derives one from the other.
         */
        private String partContent;
        /**
         * Kept as text, so ordering messages by time needs parsing.
         */
        private String releasetime;
        /**
         * Unlike the String fields it cannot be null; an entry whose state was never set reads 0.
         */
        private int state;

        public String getMesId() {
            return mesId;
        }

        public void setMesId(String mesId) {
            this.mesId = mesId;
        }

        public String getMesTitle() {
            return mesTitle;
        }

        public void setMesTitle(String mesTitle) {
            this.mesTitle = mesTitle;
        }

        public String getMesContent() {
            return mesContent;
        }

        public void setMesContent(String mesContent) {
            this.mesContent = mesContent;
        }

        public String getPartContent() {
            return partContent;
        }

        public void setPartContent(String partContent) {
            this.partContent = partContent;
        }

        public String getReleasetime() {
            return releasetime;
        }

        public void setReleasetime(String releasetime) {
            this.releasetime = releasetime;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }
    }
}
