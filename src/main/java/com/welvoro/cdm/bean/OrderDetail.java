package com.welvoro.cdm.bean;

public class OrderDetail {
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
        private String chargestate;
        private String electricquantity;
        private String electricquantity2;
        private String olMoney;
        private String olMoney2;
        private String chargetime;
        private String starttime;
        private String endtime;
        private String province;
        private String city;
        private String area;
        private UserPrivateBean.DataBean.ElectricPileEntity electricPileEntity;

        public String getChargestate() {
            return chargestate;
        }

        public void setChargestate(String chargestate) {
            this.chargestate = chargestate;
        }

        public String getElectricquantity() {
            return electricquantity;
        }

        public void setElectricquantity(String electricquantity) {
            this.electricquantity = electricquantity;
        }

        public String getElectricquantity2() {
            return electricquantity2;
        }

        public void setElectricquantity2(String electricquantity2) {
            this.electricquantity2 = electricquantity2;
        }

        public String getOlMoney() {
            return olMoney;
        }

        public void setOlMoney(String olMoney) {
            this.olMoney = olMoney;
        }

        public String getOlMoney2() {
            return olMoney2;
        }

        public void setOlMoney2(String olMoney2) {
            this.olMoney2 = olMoney2;
        }

        public String getChargetime() {
            return chargetime;
        }

        public void setChargetime(String chargetime) {
            this.chargetime = chargetime;
        }

        public String getStarttime() {
            return starttime;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public UserPrivateBean.DataBean.ElectricPileEntity getElectricPileEntity() {
            return electricPileEntity;
        }

        public void setElectricPileEntity(UserPrivateBean.DataBean.ElectricPileEntity electricPileEntity) {
            this.electricPileEntity = electricPileEntity;
        }
    }
}
