/*
 * Turns order and delivery status codes from OrderStatusConst and DeliverStatusConst into Chinese
 * display labels, returning null for any code that no case matches. The one-argument order lookup
 * gives the payment state only. The two-argument version replaces the paid label with a delivery
 * stage, and getSendStatus labels delivery on its own.
 */
package com.welvoro.cdm.ProductOrder;

/**
 * Describe：处理响应的字典值
 *
 */
public class DictionaryServiceUtil {

    public static String getOrderStatus(int value) {
        String status = null;

        // Case labels must be compile-time constants, which holds because the status constants are
        // static final ints.
        switch (value) {
            case OrderStatusConst.ORDER_CANCEL:
                status = "已取消";
                break;
            case OrderStatusConst.ORDER_WAIT_PAY:
                status = "待支付";
                break;
            case OrderStatusConst.ORDER_ALREADY_PAY:
                status = "已支付";
                break;
            case OrderStatusConst.ORDER_REFUNDING:
                status = "退款中";
                break;
            case OrderStatusConst.ORDER_REFUND_SUCCESS:
                status = "退款成功";
                break;
            default:
                break;

        }
        return status;

    }

    public static void setViable(int value, int dispatchStatus){


    }

    public static String getOrderStatus(int value, int dispatchStatus) {
        String status = null;

        switch (value) {
            case OrderStatusConst.ORDER_CANCEL:
                status = "已取消";
                break;
            case OrderStatusConst.ORDER_WAIT_PAY:
                status = "待支付";
                break;
            case OrderStatusConst.ORDER_ALREADY_PAY:
                // A paid order is labelled by its delivery stage: status 2 with dispatch 3 gives
                // 已完成, while getSendStatus(3) gives 已收货. A dispatch value outside 1 to 3 leaves
                // status null even though the order is paid.
                switch (dispatchStatus){
                    case DeliverStatusConst.DELIVER_WAIT_SEND_GOODS:
                        status = "未发货";
                        break;
                    case DeliverStatusConst.ORDER_ALREADY_SEND_GOODS:
                        status = "已发货";
                        break;
                    case DeliverStatusConst.ORDER_ALREADY_TAKE_GOODS:
                        status = "已完成";
                        break;
                }
                break;
            case OrderStatusConst.ORDER_REFUNDING:
                status = "退款中";
                break;
            case OrderStatusConst.ORDER_REFUND_SUCCESS:
                status = "退款成功";
                break;
            default:
                break;

        }
        return status;

    }

    /**
     * Callers must handle null, since any value other than 1, 2 or 3 falls through to default.
     */
    public static String getSendStatus(int value) {
        String status = null;
        switch (value) {
            case DeliverStatusConst.DELIVER_WAIT_SEND_GOODS:
                status = "未发货";
                break;
            case DeliverStatusConst.ORDER_ALREADY_SEND_GOODS:
                status = "已发货";
                break;
            case DeliverStatusConst.ORDER_ALREADY_TAKE_GOODS:
                status = "已收货";
                break;
            default:
                break;

        }
        return status;

    }
}
