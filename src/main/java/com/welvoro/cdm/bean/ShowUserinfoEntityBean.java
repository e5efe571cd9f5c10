/*
 * Holds the response for showing a user's profile: code, message and a data object with balance,
 * head portrait and nickname, all strings. Its data fields are a subset of UserInfo's data,
 * without token, account or phone, so it cannot stand in for that bean.
 */
package com.welvoro.cdm.bean;

public class ShowUserinfoEntityBean {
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
         * Balance is a string, so it needs parsing before any comparison or sum.
         */
        private String balance;
        private String headportrait;
        private String nickname;

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getHeadportrait() {
            return headportrait;
        }

        public void setHeadportrait(String headportrait) {
            this.headportrait = headportrait;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }
}
