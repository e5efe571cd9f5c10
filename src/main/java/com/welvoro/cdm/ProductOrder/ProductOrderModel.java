/*
 * Plain bean for one shop order. ProductOrderDetailActivity fills it with fastjson from the data
 * field of its responses: it reads only id after placing an order, and the address, goods, price
 * and status fields when showing an existing order.
 */
package com.welvoro.cdm.ProductOrder;

public class ProductOrderModel {
    /**
     * Order id; after placeOrder succeeds it becomes the activity's orderId, which payOrder then
     * sends as shopOrderId.
     */
    private int id;
    /**
     * The detail screen passes this together with dispatchStatus to
     * DictionaryServiceUtil.getOrderStatus to build the status label.
     */
    private int status;
    private int dispatchStatus;
    private int goodsId;
    private String goodsName;
    private String skuName;
    /**
     * Unit price as decimal text; the detail screen feeds it to new BigDecimal, so it must be a
     * plain number such as 12.50 or the total cannot be computed.
     */
    private String price;
    private int goodsNum;
    private String logisticsOrderNum;
    /**
     * Product image address loaded into the order's picture with Glide.
     */
    private String url;
    private String consignee;
    private String phone;
    private String address;
    /**
     * Shipping fee; exactly 0 shows as free shipping, and any other value is added to price times
     * goodsNum for the total.
     */
    private double postalRates;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDispatchStatus() {
        return dispatchStatus;
    }

    public void setDispatchStatus(int dispatchStatus) {
        this.dispatchStatus = dispatchStatus;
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

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(int goodsNum) {
        this.goodsNum = goodsNum;
    }

    public String getLogisticsOrderNum() {
        return logisticsOrderNum;
    }

    public void setLogisticsOrderNum(String logisticsOrderNum) {
        this.logisticsOrderNum = logisticsOrderNum;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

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
}
