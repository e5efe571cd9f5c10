/*
 * Holds a user response: code, message and a data object with token, account, phone, nickname,
 * head portrait and balance, all strings. Its data has every field of ShowUserinfoEntityBean's
 * data plus token, account and phone, so among these beans only it carries a token.
 */
package com.welvoro.cdm.bean;

public class UserInfo {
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
         * Held as returned; nothing here expires or validates it.
         */
        private String token;
        private String account;
        private String phone;
        private String nickname;
        private String headportrait;
        /**
         * Kept as a string, as in ShowUserinfoEntityBean, so comparing the two balances means
         * parsing both.
         */
        private String balance;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getHeadportrait() {
            return headportrait;
        }

        public void setHeadportrait(String headportrait) {
            this.headportrait = headportrait;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }
    }
}
