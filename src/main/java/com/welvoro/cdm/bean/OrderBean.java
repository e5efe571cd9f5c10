/*
 * The outer class has no fields. Its nested DataBean describes one order: id, charge state,
 * amount, start and end times, province, city and area, a boolean flage, and an attached
 * UserPrivateBean.DataBean.ElectricPileEntity.
 */
package com.welvoro.cdm.bean;

public class OrderBean {

    public static class DataBean {
        private String olId;
        /**
         * Kept as text; no state values are interpreted here.
         */
        private String chargestate;
        /**
         * The amount is text, so a total over several orders needs each olMoney parsed first.
         */
        private String olMoney;
        /**
         * Times are strings; comparing them as text gives time order only when every value uses
         * the same fixed-width format.
         */
        private String starttime;
        private String endtime;
        private String province;
        private String city;
        private String area;
        /**
         * Defaults to false for each new entry until setFlage is called.
         */
        private boolean flage;
        /**
         * This is the nested type from UserPrivateBean, not
         * com.welvoro.cdm.bean.ElectricPileEntity, and it stays null until set.
         */
        private UserPrivateBean.DataBean.ElectricPileEntity electricPileEntity;

        public String getOlId() {
            return olId;
        }

        public void setOlId(String olId) {
            this.olId = olId;
        }

        public String getChargestate() {
            return chargestate;
        }

        public void setChargestate(String chargestate) {
            this.chargestate = chargestate;
        }

        public String getOlMoney() {
            return olMoney;
        }

        public void setOlMoney(String olMoney) {
            this.olMoney = olMoney;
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

        public boolean getFlage() {
            return flage;
        }

        public void setFlage(boolean flage) {
            this.flage = flage;
        }

        public UserPrivateBean.DataBean.ElectricPileEntity getElectricPileEntity() {
            return electricPileEntity;
        }

        public void setElectricPileEntity(UserPrivateBean.DataBean.ElectricPileEntity electricPileEntity) {
            this.electricPileEntity = electricPileEntity;
        }
    }
}
