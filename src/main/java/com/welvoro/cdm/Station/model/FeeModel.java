/*
 * Holds one pricing period as numbers: electricity and service rates as doubles, the period's
 * start and end times as strings, a sortIndex for ordering and a separate fee value, all behind
 * plain getters and setters.
 */
package com.welvoro.cdm.Station.model;

public class FeeModel {
    private double electricityFee;
    private double serviceFee;
    private String  startFeeTime;
    private String endFeeTime;
    /**
     * Defaults to 0 when never set, so entries that were not given an index all share position 0
     * when sorted by it.
     */
    private int sortIndex;
    /**
     * fee is stored on its own; nothing here derives it from electricityFee and serviceFee, so
     * whoever sets the rates must also set it.
     */
    private double fee;

    public double getElectricityFee() {
        return electricityFee;
    }

    public void setElectricityFee(double electricityFee) {
        this.electricityFee = electricityFee;
    }

    public double getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(double serviceFee) {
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
