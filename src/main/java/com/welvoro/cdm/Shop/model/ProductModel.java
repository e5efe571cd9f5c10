/*
 * Bean for one product's detail, read by ProductSkuNewDialog. When no sku is chosen, the dialog
 * shows price and the first image of showUrl. skuList supplies the selectable models and their
 * default.
 */
package com.welvoro.cdm.Shop.model;

import java.util.List;
import com.welvoro.cdm.Shop.Sku;

public class ProductModel {
    private String title;
    private String subTitle;
    private String spuName;
    /**
     * Comma-separated image addresses; the dialog takes the part before the first comma, so
     * a.jpg,b.jpg gives a.jpg.
     */
    private String showUrl;
    private String detailUrl;
    /**
     * Shipping fee as a double.
     */
    private double postalRates;
    private String price;
    private String goodsService;
    /**
     * Must be non-null before it reaches the dialog's setData, which iterates it straight away.
     */
    private List<Sku> skuList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getSpuName() {
        return spuName;
    }

    public void setSpuName(String spuName) {
        this.spuName = spuName;
    }

    public String getShowUrl() {
        return showUrl;
    }

    public void setShowUrl(String showUrl) {
        this.showUrl = showUrl;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public double getPostalRates() {
        return postalRates;
    }

    public void setPostalRates(double postalRates) {
        this.postalRates = postalRates;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getGoodsService() {
        return goodsService;
    }

    public void setGoodsService(String goodsService) {
        this.goodsService = goodsService;
    }

    public List<Sku> getSkuList() {
        return skuList;
    }

    public void setSkuList(List<Sku> skuList) {
        this.skuList = skuList;
    }
}
