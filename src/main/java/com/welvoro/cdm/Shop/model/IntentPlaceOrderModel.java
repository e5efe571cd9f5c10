/*
 * Serializable so it can travel as the flag_address_detail intent extra into
 * ProductOrderDetailActivity. That screen renders the display fields on its confirm view and sends
 * goodsId, skuId, goodsNum and the address fields to placeOrder.
 */
package com.welvoro.cdm.Shop.model;

import java.io.Serializable;

/**
 * 立即购买时带到下单页的商品、型号和收货信息
 */
public class IntentPlaceOrderModel implements Serializable {
    /**
     * Null makes the confirm screen ask for an address instead of showing a recipient.
     */
    private String consignee;
    private String phone;
    private String address;
    /**
     * Shipping fee; exactly 0 shows as free, otherwise it is added to the total.
     */
    private double postalRates;
    /**
     * Multiplied by price for the total and sent as goodsNum when ordering.
     */
    private int goodsNum;
    /**
     * Unit price as decimal text parsed by BigDecimal on the confirm screen, so it must be
     * numeric, such as 12.50.
     */
    private String price;
    private String skuName;
    /**
     * Sent as skuId when the order is placed.
     */
    private int skuId;
    private String url;
    private int goodsId;
    private String goodsName;
    private String goodsService;

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getPostalRates() {
        return postalRates;
    }

    public void setPostalRates(double postalRates) {
        this.postalRates = postalRates;
    }

    public int getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(int goodsNum) {
        this.goodsNum = goodsNum;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsService() {
        return goodsService;
    }

    public void setGoodsService(String goodsService) {
        this.goodsService = goodsService;
    }
}
