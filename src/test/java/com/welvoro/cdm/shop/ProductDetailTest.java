/*
 * Drives ProductDetailActivity against the test backend. Each test opens a product by id and
 * checks what the screen shows: the service-area check, the choice of address, the model dialog
 * and the IntentPlaceOrderModel handed to ProductOrderDetailActivity. open waits until the screen
 * has settled before any test taps, and buy reads the model passed to the order screen. Requests
 * are counted through requests(), so a count of 2 means one further area check after the one made
 * on opening. Tests that log in have saved addresses, while the others depend on the location or
 * its fallback.
 */
package com.welvoro.cdm.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.impl.ConfirmPopupView;
import com.lxj.xpopup.impl.ImageViewerPopupView;
import com.welvoro.cdm.ProductOrder.activity.ProductOrderDetailActivity;
import com.welvoro.cdm.R;
import com.welvoro.cdm.Shop.ProductSkuNewDialog;
import com.welvoro.cdm.Shop.activity.ProductDetailActivity;
import com.welvoro.cdm.Shop.model.IntentPlaceOrderModel;
import com.welvoro.cdm.view.CustomPopup;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The product detail: what it shows, the delivery area, the address, the model dialog, buying. */
public class ProductDetailTest extends ShopTestBase {

    /**
     * Builds the activity for a product id and returns it only once the first load has finished,
     * so every test starts from the same settled state.
     */
    private ProductDetailActivity open(int productId) {
        ProductDetailActivity activity = Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent(app, ProductDetailActivity.class).putExtra("flag_product_id", productId)).setup().get();
        // All three conditions are needed because they finish separately: the area check is its
        // own request, and the tags come from the detail. Waiting for the latest dialog to close
        // means a later getLatestDialog lookup finds a new dialog, not this one.
        waitFor("the detail, the service tags and the area check", () -> requests("/spu/checkOutServiceArea") == 1
                && ((TagFlowLayout) activity.findViewById(R.id.flow_layout)).getChildCount() > 0
                && !ShadowDialog.getLatestDialog().isShowing());
        loaded("/Charge/address/list", 1);
        return activity;
    }

    private IntentPlaceOrderModel buy(ProductDetailActivity activity) {
        click(activity, R.id.tv_buy);
        // The model travels under the same "flag_address_detail" key that ProductOrderDetailTest
        // uses to open the order screen, so this is the handover between the two screens.
        return (IntentPlaceOrderModel) waitForStarted(ProductOrderDetailActivity.class).getSerializableExtra("flag_address_detail");
    }

    @Test
    public void detailShowsTheProductAndBuysItsDefaultModelForTheDefaultAddress() {
        loginAs(PHONE_WITH_PILES);
        ProductDetailActivity activity = open(2);
        assertEquals("11kW三相交流充电桩", text(activity, R.id.tv_product_title));
        assertEquals("¥ 3299.00", text(activity, R.id.tv_product_price));
        assertEquals("¥50.0", text(activity, R.id.tv_fare));
        assertEquals("11kW 三相版", text(activity, R.id.tv_checked_type));
        TagFlowLayout tags = activity.findViewById(R.id.flow_layout);
        assertEquals("正品保障", ((TextView) tags.getChildAt(0)).getText().toString());
        assertEquals("免费安装", ((TextView) tags.getChildAt(1)).getText().toString());
        assertEquals("上海市 上海市", text(activity, R.id.tv_address));
        assertEquals("立即购买", text(activity, R.id.tv_buy));

        // One tap takes the quantity from 1 to 2, and the order below carries that 2 as goodsNum.
        click(activity, R.id.iv_plus);
        assertEquals("2", text(activity, R.id.tv_buy_num));
        // The order takes the default model's sku 21, the price as a string and the postage as a
        // double. The 50.0 postage matches the "¥50.0" fare shown above, and the address is the
        // default saved address written as one string.
        IntentPlaceOrderModel order = buy(activity);
        assertEquals(2, order.getGoodsNum());
        assertEquals(21, order.getSkuId());
        assertEquals("3299.00", order.getPrice());
        assertEquals(50.0, order.getPostalRates(), 0);
        assertEquals("张伟", order.getConsignee());
        assertEquals("上海市上海市黄浦区人民大道200号", order.getAddress());
        assertOverTls("/Charge/address/list");
    }

    @Test
    public void aProductIsSoldOnlyInItsServiceArea() {
        loginAs(PHONE_WITH_PILES);
        // Product 3 is refused in the located area, so the buy button changes its text and stops
        // taking clicks.
        ProductDetailActivity activity = open(3); // sold in 广东省 only; the location is in Shanghai
        TextView buy = activity.findViewById(R.id.tv_buy);
        waitFor("the area refused", () -> "此区域暂无售卖".equals(buy.getText().toString()));
        assertFalse(buy.isClickable());

        // the city picker: 广东省 深圳市 福田区
        click(activity, R.id.cl_address);
        // In this flow the popup's confirm button leads on to the city picker. The picker is a
        // dialog, so its entries are searched under the dialog's decor view rather than the
        // activity's.
        tap(popup(activity, CustomPopup.class).findViewById(R.id.btn_sure));
        ViewGroup picker = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView();
        tap(withText(picker, "广东省"));
        tap(withText(picker, "深圳市"));
        tap(withText(picker, "福田区"));
        // A picked area joins province and city with no space, while the located address at the
        // start of the first test shows them with a space.
        assertEquals("广东省深圳市", text(activity, R.id.tv_address));
        // Choosing a new area makes a second area check; buying is only enabled again once that
        // check accepts the new area.
        waitFor("the second area check", () -> requests("/spu/checkOutServiceArea") == 2 && buy.isClickable());
        assertEquals("立即购买", buy.getText().toString());
    }

    @Test
    public void withoutALocationFixTheAreaIsShenzhen() {
        // Set before open and cleared in finally, so the property cannot reach later tests in the
        // same run, even when an assertion fails.
        System.setProperty("amap.location", "none");
        try {
            ProductDetailActivity activity = open(3);
            // Without a login or a location, the area falls back to this one, where product 3 is
            // sold, so buying is enabled here.
            assertEquals("广东省深圳市", text(activity, R.id.tv_address));
            assertEquals("立即购买", text(activity, R.id.tv_buy));
        } finally {
            System.clearProperty("amap.location");
        }
    }

    @Test
    public void anotherSavedAddressIsCheckedAndReceivesTheOrder() {
        loginAs(PHONE_WITH_PILES);
        ProductDetailActivity activity = open(1);
        click(activity, R.id.cl_address);
        RecyclerView rows = popup(activity, CustomPopup.class).findViewById(R.id.rv_content);
        // The logged-in user has two saved addresses, and row 1 is the second.
        waitFor("the addresses", () -> rows.getAdapter().getItemCount() == 2);
        tap(row(rows, 1));
        assertEquals("浙江省杭州市西湖区", text(activity, R.id.tv_address));
        // A different address makes a second area check; the dialog wait keeps the later popup
        // lookup clear of it.
        waitFor("the area check", () -> requests("/spu/checkOutServiceArea") == 2 && !ShadowDialog.getLatestDialog().isShowing());
        // 3 models: buying asks for the model first
        click(activity, R.id.tv_buy);
        ProductSkuNewDialog dialog = popup(activity, ProductSkuNewDialog.class);
        // Submitting without tapping a model buys sku 11, so the dialog opens with a model already
        // selected.
        tap(dialog.findViewById(R.id.btn_submit));
        IntentPlaceOrderModel order = (IntentPlaceOrderModel) waitForStarted(ProductOrderDetailActivity.class)
                .getSerializableExtra("flag_address_detail");
        assertEquals(11, order.getSkuId());
        assertEquals("浙江省杭州市西湖区文三路90号", order.getAddress());
    }

    @Test
    public void theModelDialogChoosesModelAndQuantity() {
        loginAs(PHONE_WITH_PILES);
        ProductDetailActivity activity = open(4); // two models, none chosen
        // Changing the quantity before a model is chosen is refused with a toast.
        click(activity, R.id.iv_plus);
        waitForToast("请选择型号！");

        click(activity, R.id.cl_checked_type);
        ProductSkuNewDialog dialog = popup(activity, ProductSkuNewDialog.class);
        // Submitting the dialog with nothing chosen gives the same toast.
        tap(dialog.findViewById(R.id.btn_submit));
        waitForToast("请选择型号！");
        tap(withText(dialog.findViewById(R.id.flow_layout), "10米线缆"));
        // Choosing a model shows its stock; one tap on the dialog's plus and a submit copy the
        // model name, its price and the count 2 back to the screen.
        assertEquals("库存8件", text(dialog, R.id.tv_sku_quantity));
        tap(dialog.findViewById(R.id.iv_sku_plus));
        tap(dialog.findViewById(R.id.btn_submit));
        assertEquals("10米线缆", text(activity, R.id.tv_checked_type));
        assertEquals("¥999.00", text(activity, R.id.tv_product_price));
        assertEquals("2", text(activity, R.id.tv_change_num));

        click(activity, R.id.tv_buy);
        // Buying still opens the dialog, and submitting it carries sku 42 and the count 2 chosen
        // before.
        tap(popup(activity, ProductSkuNewDialog.class).findViewById(R.id.btn_submit));
        IntentPlaceOrderModel order = (IntentPlaceOrderModel) waitForStarted(ProductOrderDetailActivity.class)
                .getSerializableExtra("flag_address_detail");
        assertEquals(42, order.getSkuId());
        assertEquals(2, order.getGoodsNum());
        assertEquals("10米线缆", order.getSkuName());
    }

    @Test
    public void withoutADefaultModelBuyingAsksForOne() throws Exception {
        loginAs(PHONE_WITH_PILES);
        // The fixture is edited before open, so the detail response marks its only model as not
        // the default.
        backend.find("products", "id", "5").getJSONArray("skuList").getJSONObject(0).put("idDefault", "0");
        ProductDetailActivity activity = open(5); // one model, not the default
        click(activity, R.id.tv_buy);
        ProductSkuNewDialog dialog = popup(activity, ProductSkuNewDialog.class);
        tap(withText(dialog.findViewById(R.id.flow_layout), "通用款"));
        tap(dialog.findViewById(R.id.btn_submit));
        assertEquals(51, ((IntentPlaceOrderModel) waitForStarted(ProductOrderDetailActivity.class)
                .getSerializableExtra("flag_address_detail")).getSkuId());

        backend.find("products", "id", "5").remove("skuList"); // no models at all
        // After the models are removed from the fixture, a refresh makes a second detail request,
        // so the screen now has no model to choose.
        pull(activity.findViewById(R.id.swipe_refresh));
        loaded("/spu/findSpuDetail", 2);
        click(activity, R.id.tv_buy);
        waitForToast("请选择型号！");
        // Nothing is asserted after this click; the test passes as long as opening the model
        // picker with no models does not throw.
        click(activity, R.id.cl_checked_type);
    }

    @Test
    public void anOffShelfProductBlocksTheScreen() {
        // Built directly instead of through open, whose waits are for a product on sale; this test
        // waits for the notice popup instead.
        ProductDetailActivity activity = Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent(app, ProductDetailActivity.class).putExtra("flag_product_id", 7)).setup().get();
        waitFor("the notice", () -> popup(activity, ConfirmPopupView.class) != null);
        ConfirmPopupView notice = popup(activity, ConfirmPopupView.class);
        assertEquals("此商品已下架，点击返回", text(notice, android.R.id.message));
        // Confirming the notice finishes the activity, so the user cannot stay on a product that
        // is off the shelf.
        tap(notice.findViewById(android.R.id.button1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void detailPicturesOpenFullScreenAndServiceCanBeCalled() {
        ProductDetailActivity activity = open(1);
        ViewGroup pictures = activity.findViewById(R.id.ll_detail_img);
        // Product 1 has two detail pictures, and tapping either one opens the full-screen image
        // viewer.
        assertEquals(2, pictures.getChildCount());
        tap(pictures.getChildAt(1));
        assertNotNull(popup(activity, ImageViewerPopupView.class));

        click(activity, R.id.iv_contract);
        // Confirming the service question starts a dial intent to the service number instead of
        // calling it directly.
        tap(popup(activity, ConfirmPopupView.class).findViewById(android.R.id.button1));
        Intent dial = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:000-0000 0000", dial.getDataString());
    }
}
