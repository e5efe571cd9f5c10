// Stand-in for the citypickerview library (com.lljjcoder, not served by the registry): the JD-style picker's settings.
package com.lljjcoder.style.cityjd;

public class JDCityConfig {

    public enum ShowType {
        PRO_CITY_DIS
    }

    /** Province, city and district: the only kind the app shows. */
    public void setShowType(ShowType showType) {
    }

    public static class Builder {
        public JDCityConfig build() {
            return new JDCityConfig();
        }
    }
}
