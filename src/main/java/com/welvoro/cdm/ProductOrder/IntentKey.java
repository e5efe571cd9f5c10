/*
 * Holds the string keys used to put and read extras in Intents passed between screens.
 */
package com.welvoro.cdm.ProductOrder;

public class IntentKey {

    public final static String FLAG_CITY_NAME    =   "flag_city_name";
    public final static String FLAG_CITY_CODE    =   "flag_city_code";
    public final static String FLAG_CITY_CENTER_LON = "flag_city_center_lon";
    public final static String FLAG_CITY_CENTER_LAT = "flag_city_center_lat";
    public  static  final  String FLAG_IS_SEARCH = "flag_is_search";
    public static final String FLAG_STATION_CHOOSE = "flag_station_choose";

    public static final String FLAG_ORDER_CODE = "flag_order_code";
    /**
     * Shares its string with FLAG_ADDRESS_DETAIL, so both names address the same extra; one Intent
     * holds a single value under them, and the later put wins.
     */
    public static final String FLAG_PAY_ORDER = "flag_address_detail";
    public static final String FLAG_ORDER_STATUS = "flag_order_status";

    public static final String FLAG_PRODUCT_HTML_URL = "flag_product_html_url";

    public static final String FLAG_PRODUCT_POSTER_TITLE = "flag_product_poster_title";
    public static final String FLAG_PRODUCT_ID = "flag_product_id";
    public static final String FLAG_STATION_ID = "flag_station_id";

    public static final String FLAG_ADDRESS_DETAIL = "flag_address_detail";
    public static final String FLAG_ADDRESS_USERNAME = "flag_address_username";
    public static final String FLAG_ADDRESS_USER_PHONE = "flag_address_user_phone";

    /**
     * Same string as FLAG_STATION_ID, so these two keys also read and write one shared extra.
     */
    public static final String FLAG_STATION_SHORT_TYPE = "flag_station_id";

    public static final String FLAG_LICENSE_PLATE = "flag_license_plate";
}
