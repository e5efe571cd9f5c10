/*
 * Carries what is shown about one charging station: identity, position, pricing, pile counts,
 * contact details, facilities and the user's collect flag. Each value sits in a field behind a
 * getter and setter with no validation or derivation between fields. Distance, pile counts and fee
 * rates are kept as text ready to display, while coordinates, discount and the combined fee are
 * numeric. The fee setter is overloaded and the two overloads write to different fields.
 */
package com.welvoro.cdm.Station.model;

public class StationModel {

    /**
     * 充电站ID
     * stationId
     * 充电站名称
     * stationName
     * 经度
     * stationLng
     * 纬度
     * stationLat
     * 距离
     * disatance
     * 图片
     * pictures : "test.jpg,test1.jpg"
     * 电费（元/kWh），竖杠隔开
     * electricityFee": "0.89|0.89|0.89",
     * 服务费 （元/kWh），竖杠隔开
     * serviceFee": "0.8|0.8|0.8",
     * 界面需求
     * countPile : 交流桩：n + 直流桩（大于等于60kw）:m + 直流桩（小于60kW）：c.
     * 界面需求
     * totalPile : 交流桩总数+直流桩总数
     * <p>
     * operateDiscount : 运营商电费折扣
     * 是否是优选场站
     * 如果标签等于1，那么就是优选服务：，否则都不是。
     * isBoutique : 0,
     * 机构id+场站id
     * id
     * <p>
     * fee : 综合总电费
     * <p>
     * filterProperties : "高速", "有空闲"
     * 充电等级
     * powerLevel
     * address	详细地址
     * startFeeTime: 00:00:00,
     * endFeeTime: 07:59:00
     */

    private int id;
    private String platformAccount;
    private String stationId;
    private String stationName;
    /**
     * Coordinates are doubles, but disatance below is a String, and nothing here computes it from
     * these coordinates; it must be filled in already formatted.
     */
    private double stationLng;
    private double stationLat;
    private String disatance;
    private String pictures;
    /**
     * electricityFee and serviceFee hold the raw multi-period strings, while showElectricityFee
     * and showEerviceFee are separate fields, so the displayed text is not kept in step with these
     * automatically.
     */
    private String electricityFee;
    private String serviceFee;
    private String filterProperties;
    private int powerLevel;
    /**
     * Stored as a plain double; no method here applies it to fee or to the rate strings.
     */
    private double operateDiscount;
    /**
     * Held as an int rather than a boolean, so it reads as 0 until set.
     */
    private int isBoutique;
    /**
     * Two fields differ only in case: fee is the double behind getFee and setFee(double), while
     * Fee is written only by setFee(String) and has no getter in this class.
     */
    private double fee;
    private String Fee;
    private String address;
    private String showEerviceFee;
    private String showElectricityFee;
    /**
     * Period bounds are plain strings; no parsing, format check or start-before-end check happens
     * in this class.
     */
    private String startFeeTime;
    private String endFeeTime;
    private String serviceTel;
    private String platformName;
    private String parkFee;
    private String customizePictures;
    /**
     * Exposed through isCollect() and setCollect(boolean), so bean-style property naming sees this
     * as collect rather than isCollect.
     */
    private boolean isCollect;
    private String busineHours;
    /**
     * Both pile values are Strings, and totalPile is not summed from countPile here, so each must
     * be set separately.
     */
    private String countPile;
    private String totalPile;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPlatformAccount() {
        return platformAccount;
    }

    public void setPlatformAccount(String platformAccount) {
        this.platformAccount = platformAccount;
    }

    public String getStationId() {
        return stationId;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public double getStationLng() {
        return stationLng;
    }

    public void setStationLng(double stationLng) {
        this.stationLng = stationLng;
    }

    public double getStationLat() {
        return stationLat;
    }

    public void setStationLat(double stationLat) {
        this.stationLat = stationLat;
    }

    public String getDisatance() {
        return disatance;
    }

    public void setDisatance(String disatance) {
        this.disatance = disatance;
    }

    public String getPictures() {
        return pictures;
    }

    public void setPictures(String pictures) {
        this.pictures = pictures;
    }

    public String getElectricityFee() {
        return electricityFee;
    }

    public void setElectricityFee(String electricityFee) {
        this.electricityFee = electricityFee;
    }

    public String getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(String serviceFee) {
        this.serviceFee = serviceFee;
    }

    public String getFilterProperties() {
        return filterProperties;
    }

    public void setFilterProperties(String filterProperties) {
        this.filterProperties = filterProperties;
    }

    public int getPowerLevel() {
        return powerLevel;
    }

    public void setPowerLevel(int powerLevel) {
        this.powerLevel = powerLevel;
    }

    public double getOperateDiscount() {
        return operateDiscount;
    }

    public void setOperateDiscount(double operateDiscount) {
        this.operateDiscount = operateDiscount;
    }

    public int getIsBoutique() {
        return isBoutique;
    }

    public void setIsBoutique(int isBoutique) {
        this.isBoutique = isBoutique;
    }

    public double getFee() {
        return fee;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    /**
     * Writes the String field Fee, not fee, so getFee still returns the last double passed to
     * setFee(double), or 0.0 if none was.
     */
    public void setFee(String fee) {
        Fee = fee;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getShowEerviceFee() {
        return showEerviceFee;
    }

    public void setShowEerviceFee(String showEerviceFee) {
        this.showEerviceFee = showEerviceFee;
    }

    public String getShowElectricityFee() {
        return showElectricityFee;
    }

    public void setShowElectricityFee(String showElectricityFee) {
        this.showElectricityFee = showElectricityFee;
    }

    public String getStartFeeTime() {
        return startFeeTime;
    }

    public void setStartFeeTime(String startFeeTime) {
        this.startFeeTime = startFeeTime;
    }

    public String getEndFeeTime() {
        return endFeeTime;
    }

    public void setEndFeeTime(String endFeeTime) {
        this.endFeeTime = endFeeTime;
    }

    public String getServiceTel() {
        return serviceTel;
    }

    public void setServiceTel(String serviceTel) {
        this.serviceTel = serviceTel;
    }

    public String getPlatformName() {
        return platformName;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public String getParkFee() {
        return parkFee;
    }

    public void setParkFee(String parkFee) {
        this.parkFee = parkFee;
    }

    public String getCustomizePictures() {
        return customizePictures;
    }

    public void setCustomizePictures(String customizePictures) {
        this.customizePictures = customizePictures;
    }

    public boolean isCollect() {
        return isCollect;
    }

    public void setCollect(boolean collect) {
        isCollect = collect;
    }

    public String getBusineHours() {
        return busineHours;
    }

    public void setBusineHours(String busineHours) {
        this.busineHours = busineHours;
    }

    public String getCountPile() {
        return countPile;
    }

    public void setCountPile(String countPile) {
        this.countPile = countPile;
    }

    public String getTotalPile() {
        return totalPile;
    }

    public void setTotalPile(String totalPile) {
        this.totalPile = totalPile;
    }

}
