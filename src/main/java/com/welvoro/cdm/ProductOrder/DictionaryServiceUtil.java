package com.welvoro.cdm.ProductOrder;

/**
 * Describe：处理响应的字典值
 *
 */
public class DictionaryServiceUtil {

    /**
     * Maps the codes in OrderStatusConst to display labels. Any other value returns null.
     */
    public static String getOrderStatus(int value) {
        String status = null;

        switch (value) {
            case -1:
                status = "已取消";
                break;
            case 1:
                status = "待支付";
                break;
            case 2:
                status = "已支付";
                break;
            case 3:
                status = "退款中";
                break;
            case 4:
                status = "退款成功";
                break;
            default:
                break;

        }
        return status;

    }

    public static void setViable(int value, int dispatchStatus){


    }

    /**
     * Paid orders (2) are labelled by dispatchStatus (see DeliverStatusConst). A paid order whose
     * dispatch status is not 1 to 3 yields null. Dispatch 3 reads differently here than in
     * getSendStatus.
     */
    public static String getOrderStatus(int value, int dispatchStatus) {
        String status = null;

        switch (value) {
            case -1:
                status = "已取消";
                break;
            case 1:
                status = "待支付";
                break;
            case 2:
                switch (dispatchStatus){
                    case 1:
                        status = "未发货";
                        break;
                    case 2:
                        status = "已发货";
                        break;
                    case 3:
                        status = "已完成";
                        break;
                }
                break;
            case 3:
                status = "退款中";
                break;
            case 4:
                status = "退款成功";
                break;
            default:
                break;

        }
        return status;

    }

    /**
     * Maps dispatch codes 1 to 3 to labels. Any other value returns null.
     */
    public static String getSendStatus(int value) {
        String status = null;
        switch (value) {
            case 1:
                status = "未发货";
                break;
            case 2:
                status = "已发货";
                break;
            case 3:
                status = "已收货";
                break;
            default:
                break;

        }
        return status;

    }
}
