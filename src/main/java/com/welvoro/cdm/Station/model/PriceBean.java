/*
 * Holds the same pricing-period fields as FeeModel, but keeps the electricity and service rates as
 * strings, with plain getters and setters and no conversion between them.
 */
package com.welvoro.cdm.Station.model;

public class PriceBean {
    /**
     * Rates stay as raw text, unlike FeeModel's doubles, so they must be parsed before any
     * arithmetic, while sortIndex and fee remain numeric.
     */
    private String electricityFee;
    private String serviceFee;
    private String  startFeeTime;
    private String endFeeTime;
    private int sortIndex;
    private double fee;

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

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public double getFee() {
        return fee;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }
}
