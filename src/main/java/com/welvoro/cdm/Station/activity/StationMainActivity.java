/*
 * Shows a paged list of public charging stations for one city, with a sort popup, multi-select
 * property filters, an advert banner and a city picker. onCreate finds the views, attaches
 * listeners, then calls initData, which fires the first station page, the filter-property request
 * and the advert request. Pull to refresh, a new sort choice, a filter change and a geocoded city
 * pick each reset currentPage to 1 and call getStationListData, while load-more increments it
 * first. The response handler replaces the list on page 1 and appends on later pages. The shared
 * fields areaCode, shortType and filteProperties feed every station request and are also handed to
 * the search and map screens, and recent city picks are kept as a short history in local storage.
 */
package com.welvoro.cdm.Station.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.welvoro.cdm.ProductOrder.OrderStatusConst;
import com.welvoro.cdm.ProductOrder.PublicTypeModel;
import com.welvoro.cdm.R;
import com.welvoro.cdm.Station.adapter.StationHomeListAdapter;
import com.welvoro.cdm.Station.model.StationListModel;
import com.welvoro.cdm.Station.model.StationModel;
import com.welvoro.cdm.adapter.ImageAdapter;
import com.welvoro.cdm.base.BaseActivity;
import com.welvoro.cdm.main_home.model.AdvertModel;
import com.welvoro.cdm.utils.LocalSaveUtils;
import com.welvoro.cdm.view.customview.CustomPopupViewChoosePart;
import com.welvoro.cdm.view.customview.CustomPopupViewChoosePartTwo;
import com.welvoro.cdm.view.customview.OnSelectTypeListener;
import com.welvoro.cdm.view.customview.TypeChooseModel;
import com.welvoro.cdm.view.utils.CommonRouteUtil;
import com.welvoro.cdm.view.utils.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.facebook.stetho.common.LogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ihidea.multilinechooselib.MultiLineChooseLayout;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.youth.banner.Banner;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.transformer.DepthPageTransformer;
import com.youth.banner.util.BannerUtils;
import com.zaaach.citypicker.CityPicker;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocatedCity;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class StationMainActivity extends BaseActivity {
    private ImageView iv_top;
    private LinearLayout layoutZanwushuju;
    private TextView tvZanwushuju;
    private RecyclerView rv_content;
    private LinearLayoutManager linearLayoutManager;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Total page count from the last successful station response; load-more only asks for another
     * page while currentPage is below it, and 0 means the server found no records.
     */
    private int pageCount;
    private Banner banner;
    private StationHomeListAdapter stationHomeListAdapter;
    private TextView tv_city;
    private ImageView iv_local_right;
    TextView tv_tab_recommend;
    private TextView tv_tab_check;
    private TextView tv_search;
    private ImageView iv_map;
    CityPicker cityPicker;
    /**
     * Filter property names in server order; a selected index from singleChoose or the filter
     * popup is turned into a name by its position in this list.
     */
    List<String> filterNames = new ArrayList<>();
    MultiLineChooseLayout singleChoose;
    /**
     * Longitude of the chosen city's centre, first the default from OrderStatusConst and then the
     * geocoded value; handed to the map screen as a string.
     */
    private String stationLng;
    private String stationLat;
    /**
     * Code of the selected city, sent as areaCode with each station request and set directly from
     * the picked City.
     */
    private String areaCode;
    /**
     * Number of entries in cityList, passed to the picker together with the list.
     */
    private int citySize = 0;
    /**
     * Stays null until the city list has been fetched once; after that the city label reuses it
     * and opens the picker without another request.
     */
    private List<City> cityList;
    /**
     * Recent city picks with the oldest first, trimmed to six after each pick and saved as JSON
     * under local storage.
     */
    private List<HotCity> hotCities = new ArrayList<>();
    /**
     * Reversed copy of hotCities given to the picker, so the newest pick is shown first while
     * hotCities keeps its oldest-first order for trimming.
     */
    private List<HotCity> hotShowCities = new ArrayList<>();
    private String cityName;
    private boolean isShowCityDialog;

    private LinearLayout ll_choose_center;

    List<Integer> typeChooseListNum;
    private List<TypeChooseModel> typeChooseList = new ArrayList<>();
    private CustomPopupViewChoosePart popupView;
    private GeocodeSearch geocoderSearch;
    List<StationModel> listStationModel = new ArrayList<>();
    /**
     * Sort option sent as shortType; the sort popup's 0-based position is stored plus one, so the
     * first option is 1.
     */
    int shortType = 1;
    /**
     * Comma-style joined names of the selected filter properties; left out of the request when
     * empty.
     */
    String filteProperties;
    private List<PublicTypeModel> typeListModel = new ArrayList<>();
    List<AdvertModel> listBannerData = new ArrayList<>();
    /**
     * Width in pixels given to each filter chip when sizing the filter row in getFilterProperties.
     */
    private int widthItem = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_main_station);
        // Screens narrower than 1440 px use 220 per chip, wider ones 300; for example 5 filters on
        // a 1080 px screen give a 1100 px row.
        if (getResources().getDisplayMetrics().widthPixels < 1440) {
            widthItem = 220;
        } else {
            widthItem = 300;
        }
        // Order matters: initUI creates the views and the geocoder that initListener attaches to,
        // and initData comes last because it starts requests whose callbacks write to those views.
        initUI();
        initListener();
        initData();
    }

    @Override
    public void initUI() {
        setHeaderTitle("公共电站");
        // Created here so initListener can register the geocode callback before any city is
        // picked.
        geocoderSearch = new GeocodeSearch(this);
        iv_top = findViewById(R.id.iv_top);
        layoutZanwushuju = findViewById(R.id.layout_zanwushuju);
        tvZanwushuju = findViewById(R.id.tv_zanwushuju);
        rv_content = findViewById(R.id.rv_content);
        banner = findViewById(R.id.banner);
        tv_city = findViewById(R.id.tv_title_city);
        iv_local_right = findViewById(R.id.iv_local_right);
        tv_tab_recommend = findViewById(R.id.tv_tab_recommend);
        tv_tab_check = findViewById(R.id.tv_tab_check);
        tv_search = findViewById(R.id.tv_search);
        iv_map = findViewById(R.id.iv_map);
        singleChoose = findViewById(R.id.flowLayout);
        ll_choose_center = findViewById(R.id.ll_choose_center);

        refreshLayout = findViewById(R.id.swipe_refresh);
        refreshLayout.setBackgroundColor(getResources().getColor(R.color.white));
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        linearLayoutManager = new LinearLayoutManager(mContext);
        rv_content.setLayoutManager(linearLayoutManager);
        stationHomeListAdapter = new StationHomeListAdapter();
        rv_content.setAdapter(stationHomeListAdapter);
        // A single picker instance is built once and reconfigured each time showCityView opens it.
        cityPicker = CityPicker.from(mContext);
        //关闭动画效果
        cityPicker.enableAnimation(false).setAnimationStyle(R.style.DefaultCityPickerAnimation);
    }

    public void initListener() {
        iv_top.setOnClickListener(v -> {
            rv_content.scrollToPosition(0);
        });
        // Shows the back-to-top button only once the list has moved away from its start.
        rv_content.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!stationHomeListAdapter.getData().isEmpty()) {
                    int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    View firstVisibleView = linearLayoutManager.findViewByPosition(firstVisibleItemPosition);
                    // Estimates the scroll offset as position times the first visible row's height
                    // minus its top; for example position 0 with top 0 gives 0, which hides the
                    // button. The empty-list check above avoids measuring when there is no row.
                    int itemTop = firstVisibleItemPosition * firstVisibleView.getHeight() -
                            firstVisibleView.getTop();
                    //列表在顶部时隐藏回到顶部按钮
                    if (itemTop == 0) {
                        iv_top.setVisibility(View.GONE);
                    } else {
                        iv_top.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Only forward geocoding is used; the reverse-geocode callback is left empty.
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
                // With no match the method returns early, so the list is not reloaded, although
                // onPick has already stored the new areaCode and label.
                if (geocodeResult == null || geocodeResult.getGeocodeAddressList() == null
                        || geocodeResult.getGeocodeAddressList().isEmpty()) {
                    return;
                }
                // Takes the first match's coordinates as strings and then reloads from page 1.
                stationLng = geocodeResult.getGeocodeAddressList().get(0).getLatLonPoint().getLongitude() + "";
                stationLat = geocodeResult.getGeocodeAddressList().get(0).getLatLonPoint().getLatitude() + "";
                Log.e("1111111坐标areaId", areaCode);
                cityName = geocodeResult.getGeocodeAddressList().get(0).getCity();
                currentPage = 1;
                getStationListData();
                Log.e("111111要执行", "4444444444");
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                currentPage = 1;
                getStationListData();
            }
        });
        // Advances one page per load-more event until currentPage reaches pageCount; with
        // pageCount 3, pages 2 and 3 are fetched and then nothing more.
        stationHomeListAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (currentPage < pageCount) {
                    currentPage++;
                    getStationListData();
                    Log.e("111111要执行", "222222222");
                }
            }
        });
        // The row's click target has to be registered by id, or the child-click listener below is
        // never called for it.
        stationHomeListAdapter.addChildClickViewIds(R.id.view_click);
        stationHomeListAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                switch (view.getId()) {
                    case R.id.view_click:
                        Intent intent = new Intent(mContext, StationDetailActivity.class);
                        // Opens the detail screen with the id of the tapped row's station, taken
                        // from the adapter's current data.
                        intent.putExtra("flag_station_id", stationHomeListAdapter.getData().get(position).getId());
                        startActivity(intent);
                        break;
                }
            }
        });
        // The first tap fetches the city list, whose success handler opens the picker itself;
        // later taps open it directly with the cached list.
        tv_city.setOnClickListener(v -> {
            if (ObjectUtils.isNull(cityList)) {
                Log.e("1111111执行到这了1111111", "object.toString()");
                getCityListData();
            } else {
                Log.e("1111111执行到这了22222222", "object.toString()");
                showCityView();
            }
        });
        tv_search.setOnClickListener(v -> {
            Intent intent = new Intent(this, SearchStationListActivity.class);
            // Passes the city name as shown in the label and the current areaCode so the search
            // screen searches the same city.
            intent.putExtra("flag_city_name", tv_city.getText().toString());
            intent.putExtra("flag_city_code", areaCode);
            startActivity(intent);
        });
        iv_map.setOnClickListener(v -> {
            Intent intent = new Intent(this, StationMapNewActivity.class);
            intent.putExtra("flag_city_code", areaCode);
            intent.putExtra("flag_city_center_lat", stationLat);
            intent.putExtra("flag_city_center_lon", stationLng);
            // The current sort option is sent under the key flag_station_id, next to the filter
            // string and the city centre.
            intent.putExtra("flag_station_id", shortType);
            intent.putExtra("flag_station_choose", filteProperties);
            startActivity(intent);
        });

        tv_tab_recommend.setOnClickListener(v -> {
            // A new sort popup is built on each tap and preselected with the current shortType.
            CustomPopupViewChoosePart popupView = new CustomPopupViewChoosePart(this);
            popupView.setShortType(shortType);
            popupView.setListener(new OnSelectListener() {
                @Override
                public void onSelect(int position, String text) {
                    shortType = position + 1;
                    tv_tab_recommend.setText(text);
                    currentPage = 1;
                    getStationListData();
                }
            });
            new XPopup.Builder(this).atView(v).popupPosition(PopupPosition.Bottom).asCustom(popupView).show();
        });
        tv_tab_check.setOnClickListener(v -> {
            // Seeds the filter popup with the flow layout's current selection so both controls
            // start from the same choices.
            typeChooseListNum = singleChoose.getAllItemSelectedIndex();
            CustomPopupViewChoosePartTwo popupView2 = new CustomPopupViewChoosePartTwo(this);
            popupView2.setListName(filterNames);
            popupView2.setSelectIndexList(typeChooseListNum);
            popupView2.setListener(new OnSelectTypeListener() {
                @Override
                public void onSelect(ArrayList<Integer> selectIndexList) {
                    typeChooseListNum = selectIndexList;
                    // Clears and reselects the flow layout's items so it mirrors what was chosen
                    // in the popup before the filter string is rebuilt.
                    singleChoose.cancelAllSelectedItems();
                    for (int i = 0; i < selectIndexList.size(); i++) {
                        singleChoose.setIndexItemSelected(selectIndexList.get(i), true);
                    }
                    // Selected indices are turned into names by position in filterNames, so
                    // filterNames must stay in the same order as the list given to singleChoose.
                    filteProperties = ObjectUtils.joinStringToString(selectIndexList, filterNames);
                    currentPage = 1;
                    getStationListData();
                }
            });
            new XPopup.Builder(this).atView(v).popupPosition(PopupPosition.Bottom).asCustom(popupView2).show();
        });

    }

    public void initData() {
        // setValue sets the default city and fires the first station request; the filter and
        // advert requests run alongside it, and their answers may arrive in any order.
        setValue();
        getFilterProperties(999);
        getHomeAdvertList(7, 0);
        Log.e("111111111111hotValue", "hotValue");
        String hotValue = LocalSaveUtils.getValueByKey(this, "historyCities");
        Type type = new TypeToken<ArrayList<HotCity>>() {
        }.getType();
        // Gson gives null for a missing or empty stored value, hence the empty-list fallback
        // below.
        hotCities = new Gson().fromJson(hotValue, type);
        if (hotCities == null) {
            hotCities = new ArrayList<>();
        }
        // Tapping a chip rebuilds the filter string from every selected index, not just the tapped
        // one, and reloads page 1.
        singleChoose.setOnItemClickListener(new MultiLineChooseLayout.onItemClickListener() {
            @Override
            public void onItemClick(int index, String str) {
                filteProperties = ObjectUtils.joinStringToString(singleChoose.getAllItemSelectedIndex(), filterNames);
                currentPage = 1;
                getStationListData();
            }
        });
    }

    /**
     * 初始化广告轮播布局
     */
    private void initBanner(List<String> listImg) {
        // listImg holds the picture URLs in the same order as listBannerData, so a click position
        // indexes listBannerData directly.
        banner.setAdapter(new ImageAdapter(listImg));
        banner.setIndicator(new CircleIndicator(mContext));
        banner.setIndicatorGravity(IndicatorConfig.Direction.LEFT);
        banner.setIndicatorMargins(new IndicatorConfig.Margins(BannerUtils.dp2px(10f)));
        banner.setIndicatorWidth(10, 20);
        banner.setPageTransformer(new DepthPageTransformer());
        banner.start();
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                CommonRouteUtil.startNewActivity(mContext, listBannerData.get(position), false);
            }
        });
    }

    /**
     * 获取站点列表数据
     */
    final void getStationListData() {
        // The progress dialog opened here is closed in both the failure and success callbacks.
        showProgress();
        Log.e("1111111要传坐标经度", "" + stationLat);
        Log.e("1111111要传坐标纬度", "" + stationLng);
        Log.e("1111111要传areaCode", "" + areaCode);
        Log.e("1111111要传pageNum", "" + currentPage);
        Log.e("1111111要传filteProperties", "" + filteProperties);
        RequestParams params = new RequestParams();
        params.add("pageNum", "" + currentPage);
        params.add("pageSize", "" + pageSize);
        // The coordinates sent are the values held in OrderStatusConst; the city itself is chosen
        // by areaCode.
        params.add("stationLat", OrderStatusConst.LAT);
        params.add("stationLng", OrderStatusConst.LON);
        params.add("areaCode", areaCode);
        params.add("shortType", "" + shortType);
        // The filter parameter is only sent when at least one property is selected.
        if (ObjectUtils.isNotEmpty(filteProperties)) {
            params.add("filteProperties", filteProperties);
        }
        params.add("isAPP", "true");
        Get("http://api.charging.example/shop/stationInfo/selectAPPStationPage", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                try {
                    disMisDialog();
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    // A failed later page is marked failed and its number taken back, so tapping
                    // the footer asks for the same page again.
                    if (currentPage > 1) {
                        currentPage--;
                        stationHomeListAdapter.getLoadMoreModule().loadMoreFail();
                    }
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    disMisDialog();
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    com.alibaba.fastjson.JSONObject object = JSON.parseObject(responseString);
                    Log.e("111站点", "" + object.toString());
                    // For this request a code of "0" means success; any other code shows the
                    // server's message field.
                    if (object.getString("code").equals("0")) {
                        StationListModel stationListModel = JSONObject.parseObject(object.getString("data"), StationListModel.class);
                        pageCount = stationListModel.getPages();
                        listStationModel = stationListModel.getRecords();
                        // A page count of 0 shows the empty-state layout and hides the back-to-top
                        // button.
                        if (pageCount == 0) {
                            layoutZanwushuju.setVisibility(View.VISIBLE);
                            iv_top.setVisibility(View.GONE);
                            tvZanwushuju.setText("暂无站点记录！");
                        } else {
                            layoutZanwushuju.setVisibility(View.GONE);
                        }
                        // Page 1 replaces the adapter's data, so a refresh, sort or filter change
                        // never mixes in rows from the previous query.
                        if (currentPage == 1) {
                            stationHomeListAdapter.setNewInstance(listStationModel);
                        } else {
                            stationHomeListAdapter.addData(listStationModel);
                        }
                        // Marks the current load finished, then ends loading when this was the
                        // last page; with pages 2, page 2 calls loadMoreEnd, and with pages 0 page
                        // 1 does too.
                        stationHomeListAdapter.getLoadMoreModule().loadMoreComplete();
                        if (currentPage >= pageCount) {
                            stationHomeListAdapter.getLoadMoreModule().loadMoreEnd();
                        }
                    } else {
                        toast(object.getString("message"));
                    }
                } catch (Exception e) {
                    Log.e("111站点", Log.getStackTraceString(e));
                    // An unreadable answer to a later page fails it as onFailure does.
                    if (currentPage > 1) {
                        currentPage--;
                        stationHomeListAdapter.getLoadMoreModule().loadMoreFail();
                    }
                }
            }
        });
    }

    /**
     * Fetches every city once, grouped by key, and builds the picker's City list from it.
     */
    private void getCityListData() {
        showProgress();
        Get("http://api.charging.example/shop/area/selectAllCity", new RequestParams(), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                try {
                    disMisDialog();
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    disMisDialog();
                    com.alibaba.fastjson.JSONObject object = JSON.parseObject(responseString);
                    if (object.getString("code").equals("0")) {
                        cityList = new ArrayList<>();
                        // The data object maps each key to a JSON array of cities; each array is
                        // parsed with Gson into City objects.
                        JSONObject jsonObject = JSONObject.parseObject(object.getString("data"));
                        Map<String, Object> map = jsonObject.getInnerMap();
                        Log.e("111城市", "" + jsonObject.toString());
                        for (Map.Entry<String, Object> entry : map.entrySet()) {
                            String mapKey = entry.getKey();
                            Object mapValue = entry.getValue();
                            List<City> cityListModel = new Gson().fromJson(mapValue.toString(), new TypeToken<List<City>>() {
                            }.getType());
                            int size = cityListModel.size();
                            for (int i = 0; i < size; i++) {
                                // Each city's name is used for both of the first two arguments,
                                // the group key is passed as the third, and the area code is made
                                // into a string for the fourth.
                                City cityModel = new City(cityListModel.get(i).getName(), cityListModel.get(i).getName(), mapKey, cityListModel.get(i).getAreaCode() + "");
                                cityList.add(cityModel);
                            }
                        }
                        // Opens the picker straight after loading, which completes the first tap
                        // on the city label.
                        citySize = cityList.size();
                        showCityView();
                    } else {
                        toast(object.getString("message"));
                    }
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }
        });
    }

    /**
     * Rebuilds hotShowCities on each opening so the picker shows the newest picks first.
     */
    private void showCityView() {
        if (hotCities != null) {
            hotShowCities.clear();
            hotShowCities.addAll(hotCities);
            Collections.reverse(hotShowCities);
        }
        // No located city is set up front; onLocate supplies one when the picker asks for it.
        cityPicker.setAllCities(cityList, citySize).setLocatedCity(null).setHotCities(hotShowCities).setOnPickListener(new OnPickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onPick(int position, City data) {
                //选择了某个城市
                areaCode = data.getCode();
                LogUtil.e("111111选择之后的areaCode", data.getCode() + "1231" + data.getName());
                GeocodeQuery query = new GeocodeQuery(data.getName(),
                        data.getName());
                geocoderSearch.getFromLocationNameAsyn(query);
                // Removes an earlier entry with the same name so the re-picked city moves to the
                // end instead of being listed twice.
                for (int i = 0; i < hotCities.size(); i++) {
                    if (data.getName().equals(hotCities.get(i).getName())) {
                        hotCities.remove(i);
                        break;
                    }
                }
                hotCities.add(new HotCity(data.getName(), data.getName(), data.getCode()));
                // Caps the history at six by dropping the oldest; with six stored, a new pick
                // makes seven and index 0 is removed.
                if (hotCities.size() > 6) {
                    hotCities.remove(0);
                }
                Gson gson = new Gson();
                // The history is saved on every pick, so initData can restore it the next time the
                // screen opens.
                LocalSaveUtils.saveHistoryCities(mContext, gson.toJson(hotCities));
                tv_city.setText(data.getName());
            }

            @Override
            public void onLocate() {
                //定位城市
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CityPicker.from(mContext).locateComplete(new LocatedCity(OrderStatusConst.CITY, OrderStatusConst.CITY, OrderStatusConst.CITY_CODE), 132);
                    }
                }, 100);
            }

            @Override
            public void onCancel() {
            }
        }).show();
    }

    /**
     * Shows the default city and sets the coordinates and areaCode used until the user picks
     * another city; it reads tv_city, so it must run after initUI.
     */
    public void setValue() {
        tv_city.setText(OrderStatusConst.CITY);
        Log.e("111111stationLng", OrderStatusConst.LON);
        Log.e("111111stationLat", OrderStatusConst.LAT);
        Log.e("111111areaId", OrderStatusConst.CITY_CODE);
        stationLng = OrderStatusConst.LON;
        stationLat = OrderStatusConst.LAT;
        areaCode = OrderStatusConst.CITY_CODE;
        // Fires the first station request with the default values.
        getStationListData();
        Log.e("111111要执行", "111111");
    }

    /**
     * 获取筛选属性
     */
    private void getFilterProperties(int type) {
        RequestParams params = new RequestParams();
        // Builds typeChooseList and filterNames in the server's order, which keeps name positions
        // matching chip indices.
        params.add("type", "999");
        Get("http://api.charging.example/shop/constant/selectByType", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    com.alibaba.fastjson.JSONObject object = JSON.parseObject(responseString);
                    Log.e("1111111筛选属性", object.toString());
                    if (object.getString("code").equals("0")) {
                        // Parsed with fastjson into PublicTypeModel items; each one gives an id
                        // and a name for a TypeChooseModel and its name for filterNames.
                        typeListModel = JSON.parseArray(object.getString("data"), PublicTypeModel.class);
                        int size = typeListModel.size();
                        for (int i = 0; i < size; i++) {
                            TypeChooseModel model = new TypeChooseModel();
                            model.setTypeId(typeListModel.get(i).getConstantId());
                            model.setTypeName(typeListModel.get(i).getConstantName());
                            typeChooseList.add(model);
                            filterNames.add(typeListModel.get(i).getConstantName());
                        }
                        // Sizes the filter row to the chip count times widthItem, for example 4
                        // filters at 300 px give a 1200 px row.
                        ll_choose_center.setLayoutParams(new ConstraintLayout.LayoutParams(filterNames.size() * widthItem, ViewGroup.LayoutParams.WRAP_CONTENT));
                        singleChoose.setList(filterNames);
                    } else {
                        // This request reads its error text from msg, while the station and city
                        // requests read message.
                        toast(object.getString("msg"));
                    }
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }
        });
    }

    /**
     * 获取首页广告列表
     */
    private void getHomeAdvertList(int location, int limit) {
        // location selects the advert slot; a limit of 0 means no limit parameter is sent.
        RequestParams params = new RequestParams();
        params.add("location", location + "");
        if (limit != 0) {
            params.add("limit", limit + "");
        }
        Get("http://api.charging.example/Charge/advert/list", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                try {
                    disMisDialog();
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    com.alibaba.fastjson.JSONObject object = JSON.parseObject(responseString);
                    Log.e("广告位置", object.toString());
                    // Success here is code "200", unlike the "0" used by the station, city and
                    // filter requests.
                    if (object.getString("code").equals("200")) {
                        List<String> advertList = new ArrayList<>();
                        listBannerData = JSONObject.parseArray(object.getString("data"), AdvertModel.class);
                        Log.e("111111", listBannerData.size() + "");
                        // Collects the picture URLs in list order for the banner adapter, matching
                        // positions with listBannerData.
                        for (int i = 0; i < listBannerData.size(); i++) {
                            advertList.add(listBannerData.get(i).getPicUrl());
                        }
                        initBanner(advertList);
                    } else {
                        toast(object.getString("msg"));
                    }
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }
        });
    }
}
