/*
 * Response with code, msg and a list of picture strings, plus a File field held next to them.
 */
package com.welvoro.cdm.bean;

import java.util.List;
import java.io.File;

public class Image {
    private String code;
    private String msg;
    private List<DataBean> data;
    /**
     * Set only through setFile; nothing here links it to the entries in data.
     */
    private File file;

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

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public static class DataBean {
        /**
         * One picture string per entry, null until set.
         */
        private String picture;

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }
    }
}
