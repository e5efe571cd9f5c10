/*
 * Bean for one selectable model of a product, used by ProductSkuNewDialog. The dialog reports id
 * on select, shows price, modelTile and url when the model is chosen, bounds quantity by
 * stockQuantity, and labels the tag with the first attribute's value.
 */
package com.welvoro.cdm.Shop;

import java.util.List;

public class Sku {
    private int id;
    private String name;
    private String modelTile;
    private String url;
    private String price;
    /**
     * A value of zero or less disables this model's tag; the dialog caps quantity here but never
     * below 1.
     */
    private int stockQuantity;
    /**
     * 1 marks this model for preselection in the dialog's setData.
     */
    private int idDefault;
    private List<SkuAttribute> attributes;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getModelTile() {
        return modelTile;
    }

    public void setModelTile(String modelTile) {
        this.modelTile = modelTile;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getStockQuantity() {
        return stockQuantity;
    }

    public void setStockQuantity(int stockQuantity) {
        this.stockQuantity = stockQuantity;
    }

    public int getIdDefault() {
        return idDefault;
    }

    public void setIdDefault(int idDefault) {
        this.idDefault = idDefault;
    }

    public List<SkuAttribute> getAttributes() {
        return attributes;
    }

    public void setAttributes(List<SkuAttribute> attributes) {
        this.attributes = attributes;
    }
}
