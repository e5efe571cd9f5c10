/*
 * Response with code, msg and one data object holding a question title and its content as Strings.
 */
package com.welvoro.cdm.bean;

public class CommonProblemXiangqingBean {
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
     * Static nested, so it can be built on its own; both fields stay null until set.
     */
    public static class DataBean {
        private String proTitle;
        /**
         * Stored and returned as given; nothing here formats or trims it.
         */
        private String proContent;

        public String getProTitle() {
            return proTitle;
        }

        public void setProTitle(String proTitle) {
            this.proTitle = proTitle;
        }

        public String getProContent() {
            return proContent;
        }

        public void setProContent(String proContent) {
            this.proContent = proContent;
        }
    }
}
