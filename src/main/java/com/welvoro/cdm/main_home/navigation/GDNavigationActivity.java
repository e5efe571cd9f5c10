/*
 * Shows the navigation mode and the start and end coordinates passed in the launching intent, all
 * as text.
 */
package com.welvoro.cdm.main_home.navigation;

import android.os.Bundle;
import android.widget.TextView;

import com.amap.api.navi.model.NaviLatLng;
import com.welvoro.cdm.R;
import com.welvoro.cdm.base.BaseActivity;

/**
 * 导航：显示传入路线的起点与终点；gps 为 true 时实时导航，否则模拟导航
 */
public class GDNavigationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gd_navigation);
        initUI();
    }

    @Override
    protected void initUI() {
        setHeaderTitle("导航");
        // Start and end are read as NaviLatLng parcelables and both coordinates are printed below,
        // so the launcher must supply both; a missing gps extra defaults to false and shows the
        // simulated mode.
        NaviLatLng start = getIntent().getParcelableExtra("start");
        NaviLatLng end = getIntent().getParcelableExtra("end");
        ((TextView) findViewById(R.id.tv_navi_type)).setText(getIntent().getBooleanExtra("gps", false) ? "实时导航" : "模拟导航");
        ((TextView) findViewById(R.id.tv_navi_start)).setText("起点：" + start.getLatitude() + "," + start.getLongitude());
        ((TextView) findViewById(R.id.tv_navi_end)).setText("终点：" + end.getLatitude() + "," + end.getLongitude());
    }
}
