package com.welvoro.cdm.ProductOrder;

/**
 * Describe：发货状态的值
 */
public class DeliverStatusConst {

    /**
     * 1未发货”
     */
    public static final int DELIVER_WAIT_SEND_GOODS = 1;
    /**
     * 2已发货
     */
    public static final int ORDER_ALREADY_SEND_GOODS = 2;

    /**
     * 3已收货
     */
    public static final int ORDER_ALREADY_TAKE_GOODS = 3;

}
