/*
 * Covers the paged lists of hot activities and keynotes and the car purchase banner against the
 * test backend. openElevenActivities adds nine activity adverts so that, together with the seeded
 * ones, the list needs two pages. The first page shows ten rows plus the load-more row, and the
 * second raises the count to thirteen. tap scrolls a row into view and clicks its holder. The
 * tests check that paging stops at the last page, that a failed page is asked for again on a tap,
 * and what each tapped item opens.
 */
package com.welvoro.cdm.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.welvoro.cdm.AppTest;
import com.welvoro.cdm.R;
import com.welvoro.cdm.Shop.activity.ProductDetailHtmlActivity;
import com.welvoro.cdm.main_home.activity.HomeCarDirectBuyActivity;
import com.welvoro.cdm.main_home.activity.HomeHotActivity;
import com.welvoro.cdm.main_home.activity.HomeKeyActivity;
import com.welvoro.cdm.main_home.activity.WebDetailActivity;
import com.welvoro.cdm.main_home.adapter.HomeFragmentHotAdapter;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.Backend;

/** All activities and the keynote list (paged), and the car direct purchase banner. */
public class AdvertListsTest extends AppTest {

    private static void tap(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // A holder exists only once its row is laid out, so after scrolling the test waits for it
        // before clicking.
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** All activities over two pages: the first page's ten rows and the load-more row shown. */
    private RecyclerView openElevenActivities() {
        for (int i = 0; i < 9; i++) {
            // JSONObject(true) keeps insertion order; the added adverts get ids 100 to 108,
            // location 3 and skipType 2.
            backend.list("adverts").add(new JSONObject(true).fluentPut("id", "" + (100 + i)).fluentPut("title", "活动" + i)
                    .fluentPut("location", "3").fluentPut("skipType", "2").fluentPut("content", "<p>活动</p>"));
        }
        HomeHotActivity activity = Robolectric.buildActivity(HomeHotActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_content);
        // Eleven items are ten data rows plus the load-more footer.
        waitFor("first page", () -> list.getAdapter().getItemCount() == 11);
        return list;
    }

    @Test
    public void allActivitiesLoadTheNextPageAndStopAtTheLast() {
        RecyclerView list = openElevenActivities();
        list.scrollToPosition(10);
        // Scrolling to the footer triggers the next page; thirteen means two more rows arrived
        // ahead of the footer.
        waitFor("second page", () -> list.getAdapter().getItemCount() == 13);
        list.scrollToPosition(12);
        HomeFragmentHotAdapter adapter = (HomeFragmentHotAdapter) list.getAdapter();
        waitFor("list end", () -> adapter.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.End);
        // The end status must be reached without any request for page 3.
        assertFalse(backend.requests().toString().contains("pageNum=3"));

        tap(list, 0);
        // The first row opens the content of the advert with id 8, one the test did not add.
        assertEquals("8", waitForStarted(WebDetailActivity.class).getStringExtra("contentId"));
    }

    @Test
    public void aFailedNextPageIsAskedForAgainOnATap() {
        RecyclerView list = openElevenActivities();
        // Overriding only after the first page has loaded makes just the later requests fail.
        backend.override("/selectHotOrKeyNotePage", r -> new Backend.Raw(503, "text/plain", new byte[0]));
        list.scrollToPosition(10);
        HomeFragmentHotAdapter adapter = (HomeFragmentHotAdapter) list.getAdapter();
        waitFor("load failed", () -> adapter.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.Fail);
        // Row 10 is the footer in its failed state; tapping it retries, so page 2 is requested
        // twice and three list requests are made in all.
        tap(list, 10);
        loaded("/selectHotOrKeyNotePage", 3);
        assertEquals(2, backend.requests().stream().filter(l -> l.contains("pageNum=2")).count());
    }

    @Test
    public void aKeynoteOpensItsTextPage() {
        HomeKeyActivity activity = Robolectric.buildActivity(HomeKeyActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_content);
        waitFor("keynotes", () -> list.getAdapter().getItemCount() == 3);
        tap(list, 0);
        Intent page = waitForStarted(WebDetailActivity.class);
        assertEquals("W", page.getStringExtra("type"));
        // The started intent is opened through TextPagesTest's helper to check the title of the
        // page the keynote leads to.
        TextView title = TextPagesTest.open(page).findViewById(R.id.tv_header_title);
        waitFor("title", () -> "人民广场充电站焕新开放".equals(title.getText().toString()));
    }

    @Test
    public void carDirectPurchaseOpensTheShownCarsPage() {
        loginAs(PHONE_NO_PILES);
        HomeCarDirectBuyActivity activity = Robolectric.buildActivity(HomeCarDirectBuyActivity.class).setup().get();
        Banner<?, ?> banner = activity.findViewById(R.id.banner);
        // getRealCount excludes the loop pages the banner adds, so two is the number of cars.
        waitFor("cars", () -> banner.getRealCount() == 2);
        click(activity, R.id.tv_look_detail);
        assertEquals("http://api.station-service.example/stationh5/#/car/detail?id=1&phone=" + PHONE_NO_PILES,
                waitForStarted(ProductDetailHtmlActivity.class).getStringExtra("flag_product_html_url"));

        backend.list("adverts").remove(backend.find("adverts", "id", "14")); // a single car: no loop pages
        HomeCarDirectBuyActivity single = Robolectric.buildActivity(HomeCarDirectBuyActivity.class).setup().get();
        Banner<?, ?> one = single.findViewById(R.id.banner);
        waitFor("one car", () -> one.getRealCount() == 1);
        // With a single car the button must still open car 1's page, the same link as with two
        // cars.
        click(single, R.id.tv_look_detail);
        assertEquals("http://api.station-service.example/stationh5/#/car/detail?id=1&phone=" + PHONE_NO_PILES,
                waitForStarted(ProductDetailHtmlActivity.class).getStringExtra("flag_product_html_url"));
    }
}
