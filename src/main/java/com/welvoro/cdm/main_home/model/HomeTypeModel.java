/*
 * Describes one shortcut entry: a shortNumber int, a local icon resource id, a name, a URL and an
 * optional picture URL. HomeFragmentTypeAdapter shows the picture when present and falls back to
 * the icon id otherwise.
 */
package com.welvoro.cdm.main_home.model;

public class HomeTypeModel {
    private int shortNumber;
    /**
     * A drawable resource id, not a URL.
     */
    private int icon;
    private String name;
    private String url;
    private String picture;

    public int getShortNumber() {
        return shortNumber;
    }

    public void setShortNumber(int shortNumber) {
        this.shortNumber = shortNumber;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }
}
