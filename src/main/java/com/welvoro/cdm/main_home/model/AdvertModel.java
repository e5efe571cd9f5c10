/*
 * Describes one advert: id, title, link, picture URL, a skip type and a skip function string. The
 * adapters read only title and picture; on a tap the whole object goes to CommonRouteUtil, which
 * may read the rest.
 */
package com.welvoro.cdm.main_home.model;

public class AdvertModel {
    private int id;
    private String title;
    private String link;
    private String picUrl;
    /**
     * An int, so a missing value reads zero.
     */
    private int skipType;
    private String skipFunction;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getSkipType() {
        return skipType;
    }

    public void setSkipType(int skipType) {
        this.skipType = skipType;
    }

    public String getSkipFunction() {
        return skipFunction;
    }

    public void setSkipFunction(String skipFunction) {
        this.skipFunction = skipFunction;
    }
}
