/*
 * Plain response holder: a string code, a string message and an untyped data payload, each with a
 * getter and setter and no checks.
 */
package com.welvoro.cdm.ProductOrder;

public class BaseResponseModel {
    private String code;
    private String message;
    private Object data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
