/*
 * Response with code, msg and a list of question entries, each only an id and a title. The detail
 * shape in CommonProblemXiangqingBean carries title and content but no id.
 */
package com.welvoro.cdm.bean;

import java.util.List;

public class CommonProblemBean {
    private String code;
    private String msg;
    /**
     * Null until set; the getter hands back the stored list itself.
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
        private String proId;
        private String proTitle;

        public String getProId() {
            return proId;
        }

        public void setProId(String proId) {
            this.proId = proId;
        }

        public String getProTitle() {
            return proTitle;
        }

        public void setProTitle(String proTitle) {
            this.proTitle = proTitle;
        }
    }
}
