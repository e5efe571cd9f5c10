// Stand-in for the citypickerview library (com.lljjcoder, not served by the registry): the wheel picker's settings.
package com.lljjcoder.citywheel;

/**
 * What the picker shows: title bar texts, colours and sizes, the item layout, the selection colour (the wheel's line
 * colour), the number of visible rows, and whether Hong Kong, Macao and Taiwan are listed. The wheel-drawing
 * settings (cyclic wheels, shadows, line height, background) have nothing to draw in the list-based stand-in.
 */
public class CityConfig {

    public enum WheelType {
        PRO_CITY_DIS
    }

    String title = "选择城市";
    int titleTextSize = 18;
    String titleTextColor = "#585858";
    String titleBackgroundColor = "#E9E9E9";
    String confirmText = "确定";
    String confirmTextColor = "#0000FF";
    int confirmTextSize = 16;
    String cancelText = "取消";
    String cancelTextColor = "#000000";
    int cancelTextSize = 16;
    int customItemLayout;
    int customItemTextViewId;
    int visibleItems = 5;
    String lineColor = "#C7C7C7";
    boolean showGAT;

    public static class Builder {
        private final CityConfig c = new CityConfig();

        public Builder title(String title) {
            c.title = title;
            return this;
        }

        public Builder titleTextSize(int size) {
            c.titleTextSize = size;
            return this;
        }

        public Builder titleTextColor(String color) {
            c.titleTextColor = color;
            return this;
        }

        public Builder titleBackgroundColor(String color) {
            c.titleBackgroundColor = color;
            return this;
        }

        public Builder confirTextColor(String color) {
            c.confirmTextColor = color;
            return this;
        }

        public Builder confirmText(String text) {
            c.confirmText = text;
            return this;
        }

        public Builder confirmTextSize(int size) {
            c.confirmTextSize = size;
            return this;
        }

        public Builder cancelTextColor(String color) {
            c.cancelTextColor = color;
            return this;
        }

        public Builder cancelText(String text) {
            c.cancelText = text;
            return this;
        }

        public Builder cancelTextSize(int size) {
            c.cancelTextSize = size;
            return this;
        }

        public Builder setCustomItemLayout(int layout) {
            c.customItemLayout = layout;
            return this;
        }

        public Builder setCustomItemTextViewId(int id) {
            c.customItemTextViewId = id;
            return this;
        }

        /** Province, city and district: the only kind the app shows. */
        public Builder setCityWheelType(WheelType type) {
            return this;
        }

        public Builder showBackground(boolean show) {
            return this;
        }

        public Builder visibleItemsCount(int count) {
            c.visibleItems = count;
            return this;
        }

        public Builder provinceCyclic(boolean cyclic) {
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            return this;
        }

        public Builder drawShadows(boolean draw) {
            return this;
        }

        public Builder setLineColor(String color) {
            c.lineColor = color;
            return this;
        }

        public Builder setLineHeigh(int height) {
            return this;
        }

        public Builder setShowGAT(boolean show) {
            c.showGAT = show;
            return this;
        }

        public CityConfig build() {
            return c;
        }
    }
}
