/*
 * Drives MainActivity's first tab through Robolectric against the test backend. Each test logs in
 * as a user with or without private piles, opens the activity and waits for the asynchronous
 * loads. It then checks what the tab shows and which activity a click starts. Helpers read a
 * TextView by id and tap RecyclerView rows once they are laid out.
 */
package com.welvoro.cdm.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvoro.cdm.AppTest;
import com.welvoro.cdm.Home.MainActivity;
import com.welvoro.cdm.Home.MessageActivity;
import com.welvoro.cdm.R;
import com.welvoro.cdm.Shop.activity.ProductDetailHtmlActivity;
import com.welvoro.cdm.Station.activity.StationDetailActivity;
import com.welvoro.cdm.main_home.activity.HomeCarDirectBuyActivity;
import com.welvoro.cdm.main_home.activity.HomeHotActivity;
import com.welvoro.cdm.main_home.activity.HomeKeyActivity;
import com.welvoro.cdm.main_home.activity.WebDetailActivity;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The home tab, MainActivity's first: adverts, shortcuts, the running charge or the nearest station, and where they lead. */
public class MainHomeFragmentTest extends AppTest {

    /**
     * setup runs the activity through create, start and resume, so the home tab's fragment is
     * attached and its requests are sent.
     */
    private MainActivity open() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * findViewHolderForAdapterPosition returns null until the row is laid out, hence the wait
     * before the click.
     */
    private static void tap(MainActivity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void homeShowsTheAdvertsShortcutsUnreadMessagesAndTheRunningCharge() {
        loginAs(PHONE_WITH_PILES);
        MainActivity activity = open();
        Banner<?, ?> banner = activity.findViewById(R.id.banner);
        // Waits until all three advert lists are filled: three banner pages, two hot adverts and
        // one keynote advert.
        waitFor("adverts", () -> banner.getRealCount() == 3
                && ((RecyclerView) activity.findViewById(R.id.rv_content_hot)).getAdapter().getItemCount() == 2
                && ((RecyclerView) activity.findViewById(R.id.rv_content_keynote)).getAdapter().getItemCount() == 1);
        // There are eight shortcuts; the next test taps positions 4 and 5.
        assertEquals(8, ((RecyclerView) activity.findViewById(R.id.rv_content_type)).getAdapter().getItemCount());
        ImageView picture = ((RecyclerView) activity.findViewById(R.id.rv_content_hot)).findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.iv_advert);
        waitFor("the hot advert's picture", () -> picture.getDrawable() != null);
        // The loaded picture must not be the fallback mipmap that a failed image load sets.
        assertNotEquals("the failed-load picture", R.mipmap.iv_shop_left_default, shadowOf(picture.getDrawable()).getCreatedFromResId());
        // The user with piles has a running charge, so the charging card shows and the default
        // station card is hidden.
        waitFor("charging card", () -> activity.findViewById(R.id.cl_state_ing).getVisibility() == View.VISIBLE);
        assertEquals("阳光花园B区05号车位", text(activity, R.id.tv_title_sub));
        assertEquals(View.GONE, activity.findViewById(R.id.cl_state_default).getVisibility());
        waitFor("unread dot", () -> activity.findViewById(R.id.iv_hint).getVisibility() == View.VISIBLE);
        // The unread dot comes from the message list call, which must have gone over TLS.
        assertOverTls("/Charge/message/list");
        // Scrolling far down should turn the title bar's background into the solid colour rgb(0,
        // 87, 75).
        activity.findViewById(R.id.scrollView).scrollTo(0, 10000);
        assertEquals(Color.rgb(0, 87, 75), ((ColorDrawable) activity.findViewById(R.id.cl_title).getBackground()).getColor());

        click(activity, R.id.view_click_ing);
        // The ongoing-charge page URL carries the phone and the charge id 4.
        assertTrue(waitForStarted(ProductDetailHtmlActivity.class).getStringExtra("flag_product_html_url")
                .endsWith("/sweepcode/ongoing?phone=" + PHONE_WITH_PILES + "&id=4"));
        click(activity, R.id.iv_message);
        waitForStarted(MessageActivity.class);
    }

    @Test
    public void shortcutsAndAdvertsOpenTheirScreens() {
        loginAs(PHONE_NO_PILES);
        MainActivity activity = open();
        // Shortcut 5 opens the direct-buy screen, which fetches /H5Short/List once. Shortcut 4
        // opens the insurance page with the phone in its URL.
        tap(activity, R.id.rv_content_type, 5);
        waitForStarted(HomeCarDirectBuyActivity.class);
        loaded("/H5Short/List", 1);
        tap(activity, R.id.rv_content_type, 4);
        assertTrue(waitForStarted(ProductDetailHtmlActivity.class).getStringExtra("flag_product_html_url")
                .endsWith("/insurance?phone=" + PHONE_NO_PILES));
        tap(activity, R.id.rv_content_hot, 0);
        assertEquals("5", waitForStarted(WebDetailActivity.class).getStringExtra("contentId"));
        Banner<?, ?> banner = activity.findViewById(R.id.banner);
        // ViewPager2's first child is its internal RecyclerView, whose view holders are the banner
        // pages.
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        waitFor("banner page", () -> pages.findViewHolderForAdapterPosition(banner.getCurrentItem()) != null);
        pages.findViewHolderForAdapterPosition(banner.getCurrentItem()).itemView.performClick();
        // The banner page passes its content id 2, which differs from the hot advert's 5.
        assertEquals("2", waitForStarted(WebDetailActivity.class).getStringExtra("contentId"));
        click(activity, R.id.tv_more_hot);
        waitForStarted(HomeHotActivity.class);
        click(activity, R.id.tv_more_keynote);
        waitForStarted(HomeKeyActivity.class);
    }

    @Test
    public void anOddMessageAnswerAndARebuiltViewLeaveTheHomeAsItWas() {
        loginAs(PHONE_WITH_PILES);
        // A non-JSON answer for the message list must leave the unread dot hidden rather than
        // crash the tab.
        backend.override("/Charge/message/list", r -> "<html>");
        MainActivity activity = open();
        loaded("/Charge/message/list", 2); // the view's and onResume's
        assertEquals(View.GONE, activity.findViewById(R.id.iv_hint).getVisibility());

        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment home = manager.findFragmentByTag("tab0");
        // Detaching and reattaching the fragment tagged tab0 destroys and recreates its view,
        // which must rebuild the shortcut grid with all eight entries.
        manager.beginTransaction().detach(home).commitNow();
        manager.beginTransaction().attach(home).commitNow();
        assertEquals(8, ((RecyclerView) activity.findViewById(R.id.rv_content_type)).getAdapter().getItemCount());
    }

    @Test
    public void theNearestStationOpensAndNavigatesWithTheMapAppWhenInstalled() {
        loginAs(PHONE_NO_PILES);
        MainActivity activity = open();
        // Without a running charge, the nearest-station card shows instead.
        waitFor("station card", () -> activity.findViewById(R.id.cl_state_default).getVisibility() == View.VISIBLE);
        assertEquals("人民广场公共充电站", text(activity, R.id.tv_station_title_first));
        click(activity, R.id.cl_state_default);
        // The click passes station id 1; 0 is only getIntExtra's default.
        assertEquals(1, waitForStarted(StationDetailActivity.class).getIntExtra("flag_station_id", 0));

        click(activity, R.id.iv_nav_first);
        // The map app is looked up by package name, and without it the click only shows a
        // not-installed toast.
        waitForToast("高德地图未安装");
        PackageInfo map = new PackageInfo();
        map.packageName = "com.autonavi.minimap";
        // Registering a package with that name in the shadow package manager is enough for the
        // second click to launch navigation.
        shadowOf(app.getPackageManager()).installPackage(map);
        click(activity, R.id.iv_nav_first);
        Intent navi = shadowOf(app).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", navi.getPackage());
        // The navigation URI carries the station's destination latitude and longitude.
        assertTrue(navi.getDataString(), navi.getDataString().contains("dlat=31.230416&dlon=121.473701"));
    }
}
