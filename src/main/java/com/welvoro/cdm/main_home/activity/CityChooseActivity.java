/*
 * Fetches every city from the server, reshapes the response into the list the city picker takes,
 * and then opens the picker with a fixed set of hot cities. onCreate starts the request. Only a
 * response whose code is "0" fills cityList and citySize, builds hotCities and calls showCityView,
 * so the picker does not open on a failure, on another code or on a parse error. A pick writes the
 * chosen name and code into the current-city text view. A locate request answers after three
 * seconds with one fixed located city.
 */
package com.welvoro.cdm.main_home.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welvoro.cdm.R;
import com.welvoro.cdm.base.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zaaach.citypicker.CityPicker;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocatedCity;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CityChooseActivity extends BaseActivity {
    private CheckBox hotCB;
    private CheckBox enableCB;
    private CheckBox animCB;
    private Button themeBtn;
    private TextView currentTV;

    private static final String KEY = "current_theme";
    private int theme;
    private boolean enable;
    private int anim;
    private List<HotCity> hotCities;

    /**
     * Filled only by the success handler, with one City for each entry in each array of the
     * response's data object.
     */
    private List<City> cityList = new ArrayList<>();//城市集合
    /**
     * Set from cityList.size() after parsing and passed together with the list to setAllCities.
     */
    private int citySize = 0;//城市的个数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_choose);
        initUI();

        getCityListData();
    }

    private void showCityView() {
        // Called only from the success handler, so cityList, citySize and hotCities are already
        // filled; setLocatedCity(null) starts without a located city, which onLocate supplies
        // later.
        CityPicker.from(CityChooseActivity.this).enableAnimation(false)
                .setAnimationStyle(R.style.DefaultCityPickerAnimation)
                .setAllCities(cityList,citySize)
                .setLocatedCity(null)
                .setHotCities(hotCities)
                .setOnPickListener(new OnPickListener() {
                    @Override
                    public void onPick(int position, City data) {
                        currentTV.setText(String.format("当前城市：%s，%s", data.getName(), data.getCode()));
                        Toast.makeText(getApplicationContext(), String.format("点击的数据：%s，%s", data.getName(), data.getCode()), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel() {
                        Toast.makeText(getApplicationContext(), "取消选择", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onLocate() {
                        //模拟定位，3秒后返回固定城市
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //定位完成之后更新数据
                                CityPicker.from(CityChooseActivity.this)
                                        .locateComplete(new LocatedCity("深圳", "广东", "101280601"), 132);
                            }
                        }, 3000);
                    }
                })
                .show();
    }

    @Override
    protected void initUI() {
        setHeaderTitle("选择城市");
        currentTV = findViewById(R.id.tv_current_city);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY, theme);
    }

    private void getCityListData() {
        RequestParams params = new RequestParams();

        Get("http://api.example/shop/area/selectAllCity", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                try {
                    // A failure only dismisses the dialog; no picker and no message follow.
                    disMisDialog();
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject nJSON = JSON.parseObject(responseString);
                    // A missing code field makes getString return null, so equals throws and the
                    // catch below ends the handler without opening the picker.
                    if (nJSON.getString("code").equals("0")) {
                        // data is an object of key to array, for example {"A":[...],"B":[...]};
                        // each array is parsed on its own below, and its key is passed along with
                        // every city in it.
                        JSONObject dataJson = JSONObject.parseObject(nJSON.getString("data"));//不是json数组
                        Map<String, Object> pairs = dataJson.getInnerMap();
                        Log.e( "111城市", "" + dataJson.toString());
                        for (Map.Entry<String, Object> entry : pairs.entrySet()) {
                            String key = entry.getKey();
                            Object value = entry.getValue();//这个东西就是json数组
                            Gson gson = new Gson();
                            List<City> groupCities = gson.fromJson(value.toString(), new TypeToken<List<City>>() {
                            }.getType());//返回json数组的字符串  转gson集合
                            int iSize = groupCities.size();
                            for (int i = 0; i < iSize; i++) {
                                // The name fills the first two arguments, the group key the third,
                                // and the numeric id becomes a string code; for example an entry
                                // with id 7 under key "B" becomes a City with "B" and "7".
                                City item = new City(groupCities.get(i).getName(), groupCities.get(i).getName(), key, groupCities.get(i).getId() + "");
                                cityList.add(item);
                            }
                        }
                        // Counted after all groups are added, so it equals the total number of
                        // cities from every key.
                        citySize = cityList.size();
                        // The hot cities are a fixed list built here, not read from the response.
                        hotCities = new ArrayList<>();
                        hotCities.add(new HotCity("北京", "北京", "101010100"));
                        hotCities.add(new HotCity("上海", "上海", "101020100"));
                        hotCities.add(new HotCity("广州", "广东", "101280101"));
                        hotCities.add(new HotCity("深圳", "广东", "101280601"));
                        hotCities.add(new HotCity("杭州", "浙江", "101210101"));

                        // Opening the picker here ties it to a full parse; an exception in any
                        // step above skips it.
                        showCityView();
                        Log.e( "111城市个数", "" + cityList.size());

                    } else {
                        toast(nJSON.getString("msg"));
                    }
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }
        });
    }
}
