/*
 * Defines the integer order status codes that the label and button logic switch on, with
 * ORDER_CANCEL as -1, plus static fields shared across the whole process.
 */
package com.welvoro.cdm.ProductOrder;

/**
 * Describe：订单状态的值
 */
public class OrderStatusConst {

    /**
     * token
     */
    public final static String TOKEN_NEW = "YOUR_TOKEN_HERE";

    //已取消
    public static final int ORDER_CANCEL = -1;

    /**
     * 1待支付”
     */
    public static final int ORDER_WAIT_PAY = 1;
    /**
     * 2已支付
     */
    public static final int ORDER_ALREADY_PAY = 2;
    /**
     * 退款中
     */
    public static final int ORDER_REFUNDING = 3;
    /**
     * 退款成功
     */
    public static final int ORDER_REFUND_SUCCESS = 4;

    public static final String PRODUCT_STATUS_UNDER_CARRIAGE = "10008";

    /**
     * These fields are not final, so any code can overwrite them and every reader sees the latest
     * value.
     */
    public static String PAY_TYPE_FUNCTION = "";
    public static int SCREEN_WIDTH;

    public static String LON = "";
    public static String LAT = "";
    public static String CITY = "";
    public static String CITY_CODE = "";


}
