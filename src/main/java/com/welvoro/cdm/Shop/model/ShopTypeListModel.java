/*
 * Nested DataBean holds one shop category entry: a numeric id, a display name and an integer
 * displayRule. The outer class only groups it and has no logic.
 */
package com.welvoro.cdm.Shop.model;

public class ShopTypeListModel {

    /**
     * Static nested, so it can be instantiated without an outer instance.
     */
    public static class DataBean {
        private int id;
        private String displayName;
        private int displayRule;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getDisplayName() {
            return displayName;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public int getDisplayRule() {
            return displayRule;
        }

        public void setDisplayRule(int displayRule) {
            this.displayRule = displayRule;
        }
    }
}
