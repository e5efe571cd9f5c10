/*
 * Drives ProductOrderDetailActivity in its two modes, chosen by the extras. A new order is given
 * as an IntentPlaceOrderModel under "flag_address_detail", and an existing order is given by
 * "flag_order_code" and "flag_order_status". open puts the activity class on whatever intent a
 * test builds. After a submit, the tests read the backend's shopOrders, products and shopPayments
 * lists to see what the request stored.
 */
package com.welvoro.cdm.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.welvoro.cdm.ProductOrder.OrderStatusConst;
import com.welvoro.cdm.ProductOrder.activity.ProductOrderDetailActivity;
import com.welvoro.cdm.R;
import com.welvoro.cdm.Shop.model.IntentPlaceOrderModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Placing an order and paying it (nothing is paid here: only a pending payment is recorded), and an order's detail. */
public class ProductOrderDetailTest extends ShopTestBase {

    /** The order model as ProductDetailActivity hands it over: two of model 12 of product 1, to the default address. */
    private static IntentPlaceOrderModel newOrder(String consignee) {
        // A null consignee stands for a user with no saved address; see anOrderNeedsAnAddress.
        IntentPlaceOrderModel model = new IntentPlaceOrderModel();
        model.setGoodsId(1);
        model.setGoodsName("7kW家用交流充电桩");
        model.setSkuId(12);
        model.setSkuName("7kW 刷卡版");
        model.setPrice("2299.00");
        model.setGoodsNum(2);
        // Zero postage is shown as free delivery, and it adds nothing to the total.
        model.setPostalRates(0.00);
        model.setConsignee(consignee);
        model.setPhone("13800000000");
        model.setAddress("上海市上海市黄浦区人民大道200号");
        return model;
    }

    private ProductOrderDetailActivity open(Intent intent) {
        return Robolectric.buildActivity(ProductOrderDetailActivity.class, intent.setClass(app, ProductOrderDetailActivity.class))
                .setup().get();
    }

    @Test
    public void placingAnOrderRecordsItAndPayingLeavesItPending() {
        loginAs(PHONE_WITH_PILES);
        ProductOrderDetailActivity activity = open(new Intent().putExtra("flag_address_detail", newOrder("张伟")));
        assertEquals("收货人：张伟", text(activity, R.id.tv_consignee));
        assertEquals("7kW 刷卡版", text(activity, R.id.tv_sku_name));
        assertEquals("x 2", text(activity, R.id.tv_goods_num));
        assertEquals("免运费", text(activity, R.id.tv_fare));
        // The total is price times count plus postage: 2 × 2299.00 + 0.00 = 4598.00.
        assertEquals("合计：¥4598.00", text(activity, R.id.tv_total));

        // Choosing this option is what makes the payment type "B"; the Alipay test below, which
        // chooses nothing, records "A".
        click(activity, R.id.rb_wechat);
        click(activity, R.id.tv_submit);
        loaded("payOrder", 1);
        // The new order gets id 7, after the six fixture orders counted in anOrderNeedsAnAddress.
        JSONObject order = backend.find("shopOrders", "id", "7");
        // Status "1" is the unpaid state, the same status the unpaid order below is opened with
        // and shown as awaiting payment.
        assertEquals("1", order.getString("status"));
        assertEquals("13800000000", order.getString("userId"));
        assertEquals("12", order.getString("skuId"));
        assertEquals("4598.00", order.getString("totalPrice"));
        // Placing the order also lowers the stock of product 1's second model.
        assertEquals("3", backend.find("products", "id", "1").getJSONArray("skuList").getJSONObject(1).getString("stockQuantity"));
        JSONObject payment = backend.list("shopPayments").getJSONObject(0);
        assertEquals("7", payment.getString("shopOrderId"));
        assertEquals("B", payment.getString("type"));
        // State "0" means the payment is only recorded and not completed, and the activity stays
        // open.
        assertEquals("0", payment.getString("state"));
        assertEquals("pay_order", OrderStatusConst.PAY_TYPE_FUNCTION);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anOrderNeedsAnAddress() {
        loginAs(PHONE_NO_PILES);
        ProductOrderDetailActivity activity = open(new Intent().putExtra("flag_address_detail", newOrder(null)));
        // Without an address the consignee line shows the prompt, and submitting is refused with
        // the same words.
        assertEquals("请先添加收货地址", text(activity, R.id.tv_consignee));
        click(activity, R.id.tv_submit);
        waitForToast("请先添加收货地址");
        // Still the six fixture orders, so the refused submit created no order.
        assertEquals(6, backend.list("shopOrders").size());
    }

    @Test
    public void anUnpaidOrderOfTheListIsPaidByAlipay() {
        loginAs(PHONE_WITH_PILES);
        ProductOrderDetailActivity activity = open(new Intent().putExtra("flag_order_code", 6).putExtra("flag_order_status", 1));
        waitFor("the order", () -> text(activity, R.id.tv_order_status).equals("待支付"));
        assertEquals("11kW三相交流充电桩", text(activity, R.id.tv_goods_name));
        // 3299.00 for one product plus 50.00 postage gives 3349.00, the same price and fare the
        // product detail shows for product 2.
        assertEquals("合计：¥3349.00", text(activity, R.id.tv_total));
        click(activity, R.id.tv_submit);
        // Without choosing an option the payment is made by Alipay, recorded as type "A" for order
        // 6.
        waitFor("the payment", () -> backend.list("shopPayments").size() == 1);
        assertEquals("A", backend.list("shopPayments").getJSONObject(0).getString("type"));
        assertEquals("6", backend.list("shopPayments").getJSONObject(0).getString("shopOrderId"));
        // no Alipay app here: the SDK's answer is unpaid
        waitFor("Alipay's answer", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "支付失败".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // A failed payment keeps the screen open, so the order can be paid again.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aPaidOrderShowsItsStateAndCannotBePaid() {
        loginAs(PHONE_WITH_PILES);
        // Status 2 opens a shipped order; the payment area is hidden so it cannot be paid again.
        ProductOrderDetailActivity activity = open(new Intent().putExtra("flag_order_code", 2).putExtra("flag_order_status", 2));
        waitFor("the order", () -> text(activity, R.id.tv_order_status).equals("已发货"));
        assertEquals("收货人：张伟", text(activity, R.id.tv_consignee));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_pay).getVisibility());
    }
}
