/*
 * Covers the shop tab of MainActivity and ProductShopMainActivity, where the category tabs come
 * from the backend and each tab is a paged product list. page selects a pager page and waits first
 * for its fragment's view, then for its list data. addProducts clones product 1 ten times so that
 * its charge type needs a second page. The tests tap rows to open native or HTML details, and they
 * check refresh, load-more, retrying a failed page and rebuilding the tab after the activity is
 * recreated.
 */
package com.welvoro.cdm.shop;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.flyco.tablayout.SlidingTabLayout;
import com.welvoro.cdm.Home.MainActivity;
import com.welvoro.cdm.R;
import com.welvoro.cdm.Shop.activity.ProductDetailActivity;
import com.welvoro.cdm.Shop.activity.ProductDetailHtmlActivity;
import com.welvoro.cdm.Shop.activity.ProductShopMainActivity;
import com.welvoro.cdm.Shop.model.ProductListModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;

/** The shop tab and the pile shop: category tabs from the backend, each a paged product list that opens products. */
public class ShopCatalogueTest extends ShopTestBase {

    /**
     * Returns the product list of a page only once it has data, so the callers can read rows
     * straight away.
     */
    private static RecyclerView page(View root, int index) {
        ViewPager pager = root.findViewById(R.id.vp_news_content);
        pager.setCurrentItem(index);
        // The fragment's view and then its list data arrive later, so each is waited for in turn.
        // A page whose list stays empty would time out here.
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        waitFor("page " + index, () -> page.getView() != null);
        RecyclerView list = page.getView().findViewById(R.id.rv_content);
        waitFor("the products of page " + index, () -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() > 0);
        return list;
    }

    /** Ten more AC piles like product 1 (12 on the shelf in that charge type); returns product 1. */
    private JSONObject addProducts() {
        // The template stays in the list and is returned so a test can remove it later; each clone
        // gets its own id and title.
        JSONObject template = backend.find("products", "id", "1");
        for (int i = 0; i < 10; i++) {
            JSONObject more = (JSONObject) template.clone();
            // Ids 100 to 109 are the new products' ids.
            more.put("id", String.valueOf(100 + i));
            more.put("posterTitle", "交流桩 " + i);
            backend.list("products").add(more);
        }
        return template;
    }

    @Test
    public void theShopTabListsTheCategoriesAndOpensProductsAndPages() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tv_tab_shop);
        SlidingTabLayout tabs = main.findViewById(R.id.tab_layout);
        // The categories come from the backend, and three tabs means they have all loaded.
        waitFor("the categories", () -> tabs.getTabCount() == 3);
        assertEquals("充电配件", tabs.getTitleView(1).getText().toString());

        RecyclerView piles = page(main.findViewById(R.id.fl_main_content), 0);
        assertEquals(3, ((BaseQuickAdapter<?, ?>) piles.getAdapter()).getData().size()); // the old one is off the shelf
        View first = row(piles, 0);
        assertEquals("7kW家用交流充电桩", text(first, R.id.tv_product_title));
        assertEquals("¥ 1999", text(first, R.id.tv_product_price));
        tap(first);
        // A native product row opens ProductDetailActivity with the product id as an extra.
        assertEquals(1, waitForStarted(ProductDetailActivity.class).getIntExtra("flag_product_id", 0));

        // The first row of page 2 opens an HTML detail instead, passing the poster title and the
        // page URL as extras.
        tap(row(page(main.findViewById(R.id.fl_main_content), 2), 0));
        Intent h5 = waitForStarted(ProductDetailHtmlActivity.class);
        assertEquals("充电桩安装险", h5.getStringExtra("flag_product_poster_title"));
        assertEquals("http://api.shop.example/shoph5/insurance.html", h5.getStringExtra("flag_product_html_url"));
    }

    @Test
    public void thePileShopPagesEachChargeTypeWithRefreshAndLoadMore() throws Exception {
        JSONObject template = addProducts();
        ProductShopMainActivity shop = Robolectric.buildActivity(ProductShopMainActivity.class).setup().get();
        assertEquals("电桩商城", text(shop, R.id.tv_header_title));
        SlidingTabLayout tabs = shop.findViewById(R.id.tab_layout);
        waitFor("the charge types", () -> tabs.getTabCount() == 3);
        assertEquals("直流充电桩", tabs.getTitleView(1).getText().toString());

        RecyclerView ac = page(shop.getWindow().getDecorView(), 0);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) ac.getAdapter();
        assertEquals(10, adapter.getData().size()); // 12 on the shelf, 10 a page
        // Scrolling to the last item triggers load-more, which adds the remaining 2 products: 10 +
        // 2 = 12.
        ac.scrollToPosition(adapter.getItemCount() - 1);
        waitFor("the second page", () -> adapter.getData().size() == 12);
        // Removing product 1 before the refresh shows that a refresh reloads the first page in
        // place of the old data: the first row becomes product 2.
        backend.list("products").remove(template);
        pull((SwipeRefreshLayout) ac.getParent());
        waitFor("a fresh first page, without the product taken off",
                () -> ((ProductListModel.DataBean.RecordsBean) adapter.getData().get(0)).getId() == 2);

        // Page 1 is the second charge type, which has its own first product.
        assertEquals("20kW直流壁挂充电桩", text(row(page(shop.getWindow().getDecorView(), 1), 0), R.id.tv_product_title));
    }

    @Test
    public void aFurtherPageThatFailsIsAskedForAgainFromTheFooter() {
        addProducts();
        ProductShopMainActivity shop = Robolectric.buildActivity(ProductShopMainActivity.class).setup().get();
        RecyclerView ac = page(shop.getWindow().getDecorView(), 0);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) ac.getAdapter();
        // The override is set only after the first page has loaded, so only the further page gets
        // the 503 with an empty body.
        backend.override("/spu/selectByclassifyOrChargeType", r -> new Backend.Raw(503, "text/plain", new byte[0]));
        ac.scrollToPosition(adapter.getItemCount() - 1);
        // The failed load leaves the adapter in the Fail state, which shows a footer row at the
        // end of the list.
        waitFor("the failed page", () -> adapter.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.Fail);
        // The footer is the adapter's last item, and tapping it asks for the same page again.
        tap(row(ac, adapter.getItemCount() - 1));
        // Two requests for page 2 with this tab's filter are the failed request plus the retry.
        waitFor("page 2 again", () -> backend.requests().stream()
                .filter(l -> l.contains("chargeClassType=7") && l.contains("pageNum=2")).count() == 2);
    }

    @Test
    public void theShopTabIsBuiltAgainWithItsActivity() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        click(controller.get(), R.id.tv_tab_shop);
        waitFor("the categories", () -> ((SlidingTabLayout) controller.get().findViewById(R.id.tab_layout)).getTabCount() == 3);
        page(controller.get().findViewById(R.id.fl_main_content), 1);
        // Recreating the activity rebuilds its views, so the shop tab has to be chosen again
        // before its pages exist.
        controller.recreate(); // as after a rotation
        click(controller.get(), R.id.tv_tab_shop);
        ViewPager pager = controller.get().findViewById(R.id.vp_news_content);
        // Lists are looked for among the pager's child views instead of through the adapter as
        // page does, so the check covers what is actually attached after recreation; 3 is the
        // first page's product count.
        waitFor("the first page's products again", () -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                RecyclerView list = pager.getChildAt(i).findViewById(R.id.rv_content);
                if (list != null && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 3) {
                    return true;
                }
            }
            return false;
        });
    }
}
