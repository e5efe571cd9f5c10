/*
 * Holds the common code, msg and data fields of a response. data is a String, so any structured
 * payload stays as text for the caller to parse.
 */
package com.welvoro.cdm.base;

/**
 * 接口返回的通用结构
 */
public class BaseBean {
    private String code;
    private String msg;
    private String data;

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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
