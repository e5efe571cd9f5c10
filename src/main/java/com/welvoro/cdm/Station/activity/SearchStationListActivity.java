/*
 * Lets the user search for a place within a city and lists charging stations near it, page by
 * page, from the server. Typing runs onQueryTextChange, which shows the suggestion list and
 * requests AMap input tips limited to the city in tv_title_city, and onGetInputtips fills that
 * list. Tapping a suggestion stores its point as both the query and the map coordinates and loads
 * page 1 through getStationListData. Pull-to-refresh and load-more reuse that method through the
 * shared currentPage and pageCount. Tapping the city title fetches all cities into a CityPicker,
 * and a pick updates areaCode, the title and the stored recent-city history.
 */
package com.welvoro.cdm.Station.activity;

import android.app.SearchManager;
import android.content.Context;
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
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.welvoro.cdm.ProductOrder.OrderStatusConst;
import com.welvoro.cdm.R;
import com.welvoro.cdm.Station.adapter.SearchAddressListAdapter;
import com.welvoro.cdm.Station.adapter.StationHomeListAdapter;
import com.welvoro.cdm.Station.model.StationListModel;
import com.welvoro.cdm.Station.model.StationModel;
import com.welvoro.cdm.Station.model.order.SearchAddressModel;
import com.welvoro.cdm.base.BaseActivity;
import com.welvoro.cdm.utils.LocalSaveUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.facebook.stetho.common.LogUtil;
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * des:搜索站点列表
 **/
public class SearchStationListActivity extends BaseActivity implements SearchView.OnQueryTextListener, Inputtips.InputtipsListener {
    /**
     * Sent with every station request and to the map screen. It starts from the "flag_city_code"
     * extra and is replaced by the code of a picked city.
     */
    private String areaCode;
    /**
     * Only used to set the first city title. Later picks change the title text, not this field.
     */
    private String areaName;
    /**
     * Set from the server's page count. Load-more stops once currentPage reaches or passes it.
     */
    private int pageCount;
    /**
     * 1-based page sent as pageNum. A pull or a picked suggestion sets it back to 1, load-more
     * raises it, and it is lowered again when that page fails.
     */
    private int currentPage = 1;
    private RecyclerView rv_content;
    private RecyclerView rv_content_search;
    private SwipeRefreshLayout refreshLayout;
    private StationHomeListAdapter stationHomeListAdapter;
    /**
     * Holds only the records of the latest response. The adapter keeps the accumulated rows.
     */
    List<StationModel> listStationModel = new ArrayList<>();
    private SearchAddressListAdapter searchAddressListAdapter;
    /**
     * Suggestions built from the last input-tip answer. The list is cleared on every answer and
     * whenever the query becomes blank.
     */
    private List<SearchAddressModel> listSearch = new ArrayList<>();
    private TextView tv_title_city,tv_back,tv_cancel;
    private ImageView iv_local_right,iv_map;
    private View notDataView;

    private PoiSearch poiSearch;
    private PoiSearch.Query query;
    private String  mKeyWords = "";
    private PoiResult poiResult;
    private SearchView mSearchView;
    /**
     * Number of cities parsed by getCityListData, handed to the picker along with the list.
     */
    private  int citySize  = 0;
    /**
     * Recently picked cities read from local storage, oldest first and newest last. onPick caps
     * the list at six.
     */
    private List<HotCity> hotCities = new ArrayList<>();
    /**
     * Reversed copy of hotCities, so the latest pick is listed first in the picker.
     */
    private List<HotCity> hotShowCities = new ArrayList<>();
    private List<City> cityList;
    //     站点经纬度
    private String stationLng,stationLat;
    private LinearLayout layoutZanwushuju;
    private TextView tvZanwushuju;
//    地图中心点经纬度
    private String searchLng,searchLat;
    /**
     * Value sent as the "flag_is_search" extra when the map opens from this screen.
     */
    private String  isSearch = "isSearch";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_station_list);
        // The extras are read before initData, which puts areaName into the title.
        areaName = getIntent().getStringExtra("flag_city_name");
        areaCode = getIntent().getStringExtra("flag_city_code");
        initUI();
        initListener();
        initData();
    }

//    显示主页面 or 显示搜索输入后相关界面
    private void showMainView(boolean isMain){
        // true shows the station list with the back and map buttons. false shows the suggestion
        // list with cancel, the city title and its arrow, so the city can only be changed while
        // searching.
        if (isMain){
            tv_back.setVisibility(View.VISIBLE);
            iv_map.setVisibility(View.VISIBLE);

            refreshLayout.setVisibility(View.VISIBLE);
            rv_content_search.setVisibility(View.GONE);

            tv_cancel.setVisibility(View.GONE);
            tv_title_city.setVisibility(View.GONE);
            iv_local_right.setVisibility(View.GONE);
        }else {
            tv_back.setVisibility(View.GONE);
            iv_map.setVisibility(View.GONE);

            refreshLayout.setVisibility(View.GONE);
            rv_content_search.setVisibility(View.VISIBLE);

            tv_cancel.setVisibility(View.VISIBLE);
            tv_title_city.setVisibility(View.VISIBLE);
            iv_local_right.setVisibility(View.VISIBLE);

        }
    }

    @Override
    protected void initUI() {
        tv_back = findViewById(R.id.tv_back);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_title_city = findViewById(R.id.tv_title_city);
        iv_local_right = findViewById(R.id.iv_local_right);
        iv_map = findViewById(R.id.iv_map);
        layoutZanwushuju = findViewById(R.id.layout_zanwushuju);
        tvZanwushuju = findViewById(R.id.tv_zanwushuju);

        rv_content = findViewById(R.id.rv_content);
        refreshLayout = findViewById(R.id.swipe_refresh);
        refreshLayout.setBackgroundColor(getResources().getColor(R.color.white));
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        rv_content.setLayoutManager(new LinearLayoutManager(this));
        stationHomeListAdapter = new StationHomeListAdapter();
        rv_content.setAdapter(stationHomeListAdapter);

        rv_content_search = findViewById(R.id.rv_content_search);
        rv_content_search.setLayoutManager(new LinearLayoutManager(this));
        searchAddressListAdapter = new SearchAddressListAdapter();
        rv_content_search.setAdapter(searchAddressListAdapter);

//     设置搜索数据为空布局
        notDataView = getLayoutInflater().inflate(R.layout.view_system_empty, (ViewGroup) rv_content_search.getParent(), false);

        // 初始化搜索控件
        initSearchView();
    }

    private void initSearchView() {
        mSearchView = findViewById(R.id.tv_search);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // search_button and search_src_text are view ids from the appcompat SearchView layout,
        // used here to swap the icon and shrink the text.
        ImageView searchButton = mSearchView.findViewById(R.id.search_button);
        searchButton.setImageResource(R.mipmap.ic_search);
//        设置输入字体大小
        TextView textView = mSearchView.findViewById(R.id.search_src_text);
        textView.setTextSize(14);

        mSearchView.setOnQueryTextListener(this);
        // These calls open the field already expanded, and with the submit button off the search
        // is driven by text changes rather than a button.
        mSearchView.setIconified(false);
        mSearchView.onActionViewExpanded();
        mSearchView.setIconifiedByDefault(false);
        mSearchView.setSubmitButtonEnabled(false);
    }




    private void initListener() {
//        选择城市列表
        tv_title_city.setOnClickListener(v -> {
            getCityListData();
        });

        // The map opens centred on searchLat/searchLng, which hold the setValue defaults until a
        // suggestion is picked.
        iv_map.setOnClickListener(v -> {
            Intent intent = new Intent(SearchStationListActivity.this, StationMapNewActivity.class);
            intent.putExtra("flag_city_code", areaCode);
            intent.putExtra("flag_city_center_lat", searchLat);
            intent.putExtra("flag_city_center_lon", searchLng);
//            isSearch表示是搜索界面跳转过去
            intent.putExtra("flag_is_search", isSearch);
            startActivity(intent);
        });

        // Back and cancel both close the screen. Back is shown in the station view and cancel in
        // the suggestion view.
        tv_back.setOnClickListener(v -> {
            finish();
        });

        tv_cancel.setOnClickListener(v -> {
            finish();
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                currentPage = 1;
                getStationListData();
            }
        });
        stationHomeListAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more only fetches while pages remain. With 3 pages it fetches 2 and then 3,
                // and at 3 onSuccess has already ended the footer.
                if (currentPage < pageCount) {
                    currentPage = currentPage + 1;
                    getStationListData();
                }
            }
        });

        // Only view_click is registered for child clicks, so the switch handles just that id. The
        // row position indexes the adapter's accumulated data to get the station id for
        // StationDetailActivity.
        stationHomeListAdapter.addChildClickViewIds(R.id.view_click);
        stationHomeListAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                switch (view.getId()) {
                    case R.id.view_click:
                        Intent intent = new Intent(mContext, StationDetailActivity.class);
                        intent.putExtra("flag_station_id", stationHomeListAdapter.getData().get(position).getId());
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        });

        searchAddressListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                showMainView(true);

                // The tip's point becomes both the station query point and the map centre. For
                // example, picking a tip at 30.5, 114.3 sends stationLat 30.5 and later opens the
                // map there.
                stationLat = searchAddressListAdapter.getData().get(position).getLat();
                stationLng = searchAddressListAdapter.getData().get(position).getLng();

                searchLat = stationLat;
                searchLng = stationLng;
//                已获取到里面的经纬度，调用列表接口
                currentPage = 1;
                getStationListData();

            }
        });


    }

    private void initData() {
        tv_title_city.setText(areaName);
        // Resets both coordinate pairs to the OrderStatusConst defaults. initData itself sends no
        // station request.
        setValue();
        String value = LocalSaveUtils.getValueByKey(SearchStationListActivity.this, "historyCities");
//        历史城市
        Type listType = new TypeToken<ArrayList<HotCity>>() {
        }.getType();
        // Gson returns null for a missing or empty stored value, so the list is replaced with an
        // empty one before onPick appends to it.
        hotCities = new Gson().fromJson(value, listType);
        if (hotCities == null) {
            hotCities = new ArrayList<>();
        }

    }


    /**
     * 输入后的回调
     * @param tipList
     * @param rCode
     */
    @Override
    public void onGetInputtips(List<Tip> tipList, int rCode) {
        listSearch.clear();
        searchAddressListAdapter.notifyDataSetChanged();
        // A failed request hands no list, which leaves no suggestions.
        if (tipList == null) {
            return;
        }
        Log.e("1111111返回名称",""+tipList.size());
        for (int i = 0; i <tipList.size() ; i++) {
            // A keyword-only tip has no point, so it has no place to list stations around.
            if (tipList.get(i).getPoint() == null) {
                continue;
            }
            SearchAddressModel searchAddressModel = new SearchAddressModel();
            searchAddressModel.setName(tipList.get(i).getName());
            // District and address are joined with no separator, so district "D" and address "A"
            // give "DA".
            searchAddressModel.setAddress(tipList.get(i).getDistrict()+tipList.get(i).getAddress());
            // Coordinates are kept as decimal strings because the station request sends them as
            // text parameters.
            searchAddressModel.setLat(tipList.get(i).getPoint().getLatitude()+"");
            searchAddressModel.setLng(tipList.get(i).getPoint().getLongitude()+"");

            listSearch.add(searchAddressModel);
        }
        // The list is handed to the adapter only after the loop, so the adapter is refreshed once
        // per answer.
        searchAddressListAdapter.setNewInstance(listSearch);

    }

    /**
     * 点击键盘词的回调
     * @param query
     * @return
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        toast("点击键盘搜索，执行到这里了");
        // Returning false leaves the SearchView's default submit handling in place.
        return false;
    }

    /**
     * 输入词变化的回调
     * @param query
     * @return
     */
    @Override
    public boolean onQueryTextChange(String query) {
        Log.e("1111111返回名称输入文字",query);
        // Every change, blank or not, switches to the suggestion view.
        showMainView(false);
        // Blank or whitespace-only text sends no request. Instead it clears the suggestions and
        // shows the empty view.
        if (!IsEmptyOrNullString(query)) {
//       1、查询关键字；2、查询城市；只在该城市内查询
            InputtipsQuery inputquery = new InputtipsQuery(query, tv_title_city.getText().toString());
            inputquery.setCityLimit(true);
            Inputtips inputTips = new Inputtips(getApplicationContext(), inputquery);
            inputTips.setInputtipsListener(this);
//       异步调用，该方法要求 sdk 显示声明 INTERNET 权限：
            inputTips.requestInputtipsAsyn();
        }else {
            if (searchAddressListAdapter != null){
                if (listSearch != null){
                    listSearch.clear();
                    searchAddressListAdapter.notifyDataSetChanged();
                    searchAddressListAdapter.setEmptyView(notDataView);
                }
            }
        }
        return false;
    }

    /**
     * 判断字符串是否是null 或 空
     * @param s
     * @return
     */
    public static boolean IsEmptyOrNullString(String s) {
        // For example, null and "   " give true, and " a " gives false.
        return (s == null) || (s.trim().length() == 0);
    }

    private void getStationListData() {
        // Every call sends the current page, the inherited pageSize, the query point and areaCode,
        // so callers set currentPage and the coordinates before calling.
        RequestParams params = new RequestParams();
        params.add("pageNum", currentPage + "");
        params.add("pageSize", pageSize + "");
        params.add("stationLng", stationLng );
        params.add("stationLat", stationLat );
        params.add("areaCode", areaCode);
//        站点类型区分是否是APP端的
        params.add("isAPP", "true");
        Get("http://api.example/shop/stationInfo/selectAPPStationPage", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int status, Header[] headers, String responseString, Throwable throwable) {
                try {
                    // On failure the dialog and the spinner are dismissed, and a later page is
                    // marked failed and its number taken back, so tapping the footer asks for it
                    // again. Exceptions are only logged.
                    disMisDialog();
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    if (currentPage > 1) {
                        currentPage = currentPage - 1;
                        stationHomeListAdapter.getLoadMoreModule().loadMoreFail();
                    }
                } catch (Exception ez) {
                    Log.getStackTraceString(ez);
                }
            }

            @Override
            public void onSuccess(int status, Header[] headers, String responseString) {
                try {
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    JSONObject parseObject = JSON.parseObject(responseString);
                    Log.e("111站点",""+parseObject.toString());
                    // Only the string code "0" counts as success. Any other code shows the
                    // server's "msg" text and leaves the list and page as they are.
                    if (parseObject.getString("code").equals("0")) {
                        StationListModel model = JSONObject.parseObject(parseObject.getString("data"), StationListModel.class);
                        // pageCount comes from the response's pages field and drives both the
                        // placeholder and the end-of-list footer below.
                        pageCount = model.getPages();
                        listStationModel = model.getRecords();


                        // A page count of 0 shows the "暂无站点记录！" placeholder.
                        if (pageCount == 0) {
                            layoutZanwushuju.setVisibility(View.VISIBLE);
                            tvZanwushuju.setText("暂无站点记录！");
                        } else {
                            layoutZanwushuju.setVisibility(View.GONE);
                        }

                        // Page 1 replaces the rows, so a refresh or a new suggestion drops earlier
                        // results. Later pages append.
                        if (currentPage == 1) {
                            stationHomeListAdapter.setNewInstance(listStationModel);
                        } else {
                            stationHomeListAdapter.addData(listStationModel);
                        }
                        stationHomeListAdapter.getLoadMoreModule().loadMoreComplete();
                        // With 3 pages, pages 1 and 2 leave load-more open and page 3 ends it.
                        // With 0 pages, page 1 already ends it.
                        if (currentPage >= pageCount) {
                            stationHomeListAdapter.getLoadMoreModule().loadMoreEnd();
                        }
                    } else {
                        toast(parseObject.getString("msg"));
                    }
                } catch (Exception e) {
                    Log.e("111站点", Log.getStackTraceString(e));
                    // An unreadable answer to a later page fails it as onFailure does.
                    if (currentPage > 1) {
                        currentPage = currentPage - 1;
                        stationHomeListAdapter.getLoadMoreModule().loadMoreFail();
                    }
                }
            }
        });
    }


//    选择城市显示对话框的
    private void getCityListData() {

        // Fetches every city on each tap on the title and opens the picker only after a code "0"
        // answer. A failure only dismisses the dialog.
        RequestParams params = new RequestParams();
        Get("http://api.example/shop/area/selectAllCity", params, new TextHttpResponseHandler() {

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

                    JSONObject parseObject = JSON.parseObject(responseString);
                    if (parseObject.getString("code").equals("0")) {
                        // A new list is built on every fetch, so repeated taps do not duplicate
                        // cities.
                        cityList = new ArrayList<>();

                        // data is an object whose keys group cities. Each value is a JSON array
                        // parsed with Gson into City objects.
                        JSONObject jsonObject = JSONObject.parseObject(parseObject.getString("data"));
                        Map<String, Object> map = jsonObject.getInnerMap();
                        Log.e("111城市",""+jsonObject.toString());
                        for (Map.Entry<String, Object> entry : map.entrySet()) {
                            String mapKey = entry.getKey();
                            Object mapValue = entry.getValue();
                            Gson gson = new Gson();
                            List<City> tempList = gson.fromJson(mapValue.toString(), new TypeToken<List<City>>() {}.getType());
                            for (int i = 0; i <tempList.size() ; i++) {
                                // Each city is rebuilt with its name as the first two arguments,
                                // the group key as the third and its areaCode as text as the
                                // fourth.
                                City city = new City(tempList.get(i).getName(),
                                        tempList.get(i).getName(),
                                        mapKey,tempList.get(i).getAreaCode()+"");
                                cityList.add(city);
                            }
                        }
                        citySize = cityList.size();
                        Log.e("111城市个数",""+citySize);
                        showCityView();
                    } else {
                        // Errors here read the "message" field, not "msg" as in the station
                        // request.
                        toast(parseObject.getString("message"));
                    }
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }
        });
    }

    private void showCityView() {
        if (hotCities != null) {
            // Refilled from hotCities on every opening, so picks made since the last opening
            // appear.
            hotShowCities.clear();
            hotShowCities.addAll(hotCities);
            Collections.reverse(hotShowCities);
        }
        CityPicker.from(mContext)
                .enableAnimation(false)
                .setAnimationStyle(R.style.DefaultCityPickerAnimation)
                .setAllCities(cityList,citySize)
                .setLocatedCity(null)
                .setHotCities(hotShowCities)
                .setOnPickListener(new OnPickListener() {
                    @Override
                    public void onPick(int position, City data) {
                        // The picked code replaces areaCode, so the next station request and map
                        // launch use it.
                        areaCode = data.getCode();
                        LogUtil.e("111111选择之后的areaCode", data.getCode() + "1231" + data.getName());
//                        需要存在就删除 然后再重新添加，每次都到最前面 不能超过6个
                        for (int i = 0; i < hotCities.size(); i++) {
                            HotCity hotCity = hotCities.get(i);
                            if (data.getName().equals(hotCity.getName())){
                                hotCities.remove(i);
                                break;
                            }
                        }
                        hotCities.add(new HotCity(data.getName(),data.getName(),data.getCode()));
                        // At most one entry is added per pick, so removing index 0 drops the
                        // oldest entry once the list reaches seven.
                        if (hotCities.size()>6){
                            hotCities.remove(0);
                        }
                        Gson gson = new Gson();
                        String json = gson.toJson(hotCities);
                        // The whole list is saved as JSON, the form initData parses back with
                        // Gson.
                        LocalSaveUtils.saveHistoryCities(mContext,json);
                        tv_title_city.setText(data.getName());

                    }

                    @Override
                    public void onLocate() {
                        //开始定位，这里模拟一下定位
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // After 100 ms the picker is told that the located city is the
                                // fixed OrderStatusConst city and code.
                                CityPicker.from(mContext).locateComplete(new LocatedCity(OrderStatusConst.CITY, OrderStatusConst.CITY, OrderStatusConst.CITY_CODE), 132);
                            }
                        }, 100);
                    }

                    @Override
                    public void onCancel() {

                    }
                })
                .show();
    }
    public void setValue() {
        // The chained assignment starts the query point and the map centre at the same
        // OrderStatusConst coordinates.
        stationLng = searchLng = OrderStatusConst.LON;
        stationLat = searchLat = OrderStatusConst.LAT;

    }

}
