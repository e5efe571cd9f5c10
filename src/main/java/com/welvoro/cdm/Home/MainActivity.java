/*
 * Hosts five bottom tabs, each backed by a fragment created the first time its tab is shown, and
 * fetches the device location once at start. switchTab hides every existing fragment and adds or
 * shows the chosen one in a single transaction. Fragments are tagged "tab0" to "tab4" so that
 * initUI can pick up any the fragment manager already restored. The location listener stores
 * coordinates and city in static OrderStatusConst fields and pushes them to every created tab;
 * tabs created later receive them from switchTab.
 */
package com.welvoro.cdm.Home;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.welvoro.cdm.Myself.fragment.PersonCenterFragment;
import com.welvoro.cdm.Order.OrderFragment;
import com.welvoro.cdm.ProductOrder.OrderStatusConst;
import com.welvoro.cdm.R;
import com.welvoro.cdm.Shop.fragment.ShopFragment;
import com.welvoro.cdm.Station.fragment.StationMainFragment;
import com.welvoro.cdm.base.BaseActivity;
import com.welvoro.cdm.main_home.fragment.MainHomeFragment;

/**
 * 主页面：底部标签栏（首页、电站、商城、订单、我的）
 */
public class MainActivity extends BaseActivity {

    /**
     * Indexed like tabs and createFragment: 0 home, 1 station, 2 shop, 3 order, 4 mine. An entry
     * stays null until its tab is first shown.
     */
    private final Fragment[] fragments = new Fragment[5];
    private TextView[] tabs;
    /**
     * Starts at -1 so that the first switchTab(0) is not skipped as a repeat.
     */
    private int currentTab = -1;
    private AMapLocationClient locationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initUI();
    }

    @Override
    protected void initUI() {
        tabs = new TextView[]{findViewById(R.id.tv_tab_home), findViewById(R.id.tv_tab_station),
                findViewById(R.id.tv_tab_shop), findViewById(R.id.tv_tab_order), findViewById(R.id.tv_tab_mine)};
        FragmentManager manager = getSupportFragmentManager();
        for (int i = 0; i < fragments.length; i++) {
            // After a recreation, the manager may already hold fragments under these tags. Reusing
            // them avoids adding a second copy of a tab.
            fragments[i] = manager.findFragmentByTag("tab" + i);
        }
        switchTab(0);
        startLocation();
    }

    @Override
    protected void onDestroy() {
        locationClient.onDestroy();
        super.onDestroy();
    }

    /**
     * 启动时定位一次：记下经纬度与城市，交给已创建的标签页
     */
    private void startLocation() {
        locationClient = new AMapLocationClient(getApplicationContext());
        // One-shot mode: the listener receives a single fix, not a stream of updates.
        locationClient.setLocationOption(new AMapLocationClientOption().setOnceLocation(true));
        locationClient.setLocationListener(location -> {
            // On failure, the error text is shown and the stored location is left as it was.
            if (location.getErrorCode() != AMapLocation.LOCATION_SUCCESS) {
                toast(location.getErrorInfo());
                return;
            }
            OrderStatusConst.LAT = location.getLatitude() + "";
            OrderStatusConst.LON = location.getLongitude() + "";
            OrderStatusConst.CITY = location.getCity();
            OrderStatusConst.CITY_CODE = location.getCityCode();
            for (int i = 0; i < fragments.length; i++) {
                setLocation(i);
            }
        });
        locationClient.startLocation();
    }

    /**
     * 把定位交给该标签页（已定位且页面已创建时）
     */
    private void setLocation(int index) {
        // Nothing is pushed while no latitude has been stored yet.
        if (OrderStatusConst.LAT.isEmpty()) {
            return;
        }
        // Only the home and station tabs take the location; the other tabs are skipped.
        if (fragments[index] instanceof MainHomeFragment) {
            ((MainHomeFragment) fragments[index]).setValue(OrderStatusConst.LON, OrderStatusConst.LAT);
        }
        if (fragments[index] instanceof StationMainFragment) {
            ((StationMainFragment) fragments[index]).setValue(OrderStatusConst.CITY, OrderStatusConst.CITY_CODE,
                    OrderStatusConst.LON, OrderStatusConst.LAT);
        }
    }

    /**
     * 底部标签点击（布局 onClick）
     */
    public void onTabClick(View view) {
        for (int i = 0; i < tabs.length; i++) {
            // Matches the clicked view by identity, so its array position is the tab index.
            if (tabs[i] == view) {
                switchTab(i);
            }
        }
    }

    private void switchTab(int index) {
        if (index == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        boolean created = fragments[index] == null;
        if (created) {
            fragments[index] = createFragment(index);
            transaction.add(R.id.fl_main_content, fragments[index], "tab" + index);
        } else {
            transaction.show(fragments[index]);
        }
        // commitNow attaches the new fragment before setLocation runs on it below.
        transaction.commitNow();
        if (created) {
            setLocation(index);
        }
        currentTab = index;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(ContextCompat.getColor(this, i == index ? R.color.colorPrimary : R.color.tv_gray));
        }
    }

    private Fragment createFragment(int index) {
        switch (index) {
            case 0:
                return new MainHomeFragment();
            case 1:
                return new StationMainFragment();
            case 2:
                return new ShopFragment();
            case 3:
                return new OrderFragment();
            default:
                return new PersonCenterFragment();
        }
    }
}
