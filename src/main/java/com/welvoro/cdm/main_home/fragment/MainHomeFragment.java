/*
 * Drives a home screen: a scroll view whose title bar fades in, a grid of eight shortcut entries,
 * a picture banner, hot and group-picture lists, and a top panel that shows a charging order in
 * progress, the nearest station, or a default title. initUI binds the views, then initAdapter,
 * initLister and initData run in that order, because the listeners and the first data load use the
 * adapters that initAdapter creates. getDataAll fires independent HTTP requests whose callbacks
 * fill the shared lists and adapters, and setValue supplies coordinates for the nearest-station
 * request. A timer started in onResume and stopped in onPause and onDestroyView repeats the
 * charging-order query. Both the order query and the station query pass the stationOrderSize and
 * stationSize counters to setHeaderIsVisible.
 */
package com.welvoro.cdm.main_home.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welvoro.cdm.Home.ApplicationForPileConstructionActivity;
import com.welvoro.cdm.Home.MessageActivity;
import com.welvoro.cdm.Home.MyElectricPileActivity;
import com.welvoro.cdm.R;
import com.welvoro.cdm.Shop.activity.ProductDetailHtmlActivity;
import com.welvoro.cdm.Shop.activity.ProductShopMainActivity;
import com.welvoro.cdm.Station.activity.StationDetailActivity;
import com.welvoro.cdm.Station.activity.StationMainActivity;
import com.welvoro.cdm.Station.model.StationListModel;
import com.welvoro.cdm.Station.model.StationModel;
import com.welvoro.cdm.adapter.ImageAdapter;
import com.welvoro.cdm.base.BaseFragment;
import com.welvoro.cdm.bean.MessageBean;
import com.welvoro.cdm.main_home.activity.HomeCarDirectBuyActivity;
import com.welvoro.cdm.main_home.activity.HomeHotActivity;
import com.welvoro.cdm.main_home.activity.HomeKeyActivity;
import com.welvoro.cdm.main_home.adapter.HomeFragmentHotHomeAdapter;
import com.welvoro.cdm.main_home.adapter.HomeFragmentKeyNoteAdapter;
import com.welvoro.cdm.main_home.adapter.HomeFragmentTypeAdapter;
import com.welvoro.cdm.main_home.model.AdvertModel;
import com.welvoro.cdm.main_home.model.HomeTypeModel;
import com.welvoro.cdm.utils.Constant;
import com.welvoro.cdm.utils.LocalSaveUtils;
import com.welvoro.cdm.utils.map.GPSUtil;
import com.welvoro.cdm.view.TextRoundProgress;
import com.welvoro.cdm.view.utils.CommonMethodUtil;
import com.welvoro.cdm.view.utils.CommonRouteUtil;
import com.welvoro.cdm.view.utils.GridSpacingItemDecoration;
import com.welvoro.cdm.view.utils.MyTimer;
import com.welvoro.cdm.view.utils.ObjectUtils;
import com.welvoro.cdm.view.utils.TextUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.youth.banner.Banner;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.RectangleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.transformer.DepthPageTransformer;
import com.youth.banner.util.BannerUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the scroll listener itself so initUI can register this fragment on the
 * NestedScrollView, and onScrollChange then recolours the title bar.
 */
public class MainHomeFragment extends BaseFragment implements View.OnScrollChangeListener {
    /**
     * 进度条刷新消息
     */
    private static final int MSG_REFRESH_PROGRESS = 1001;
    /**
     * 充电订单轮询间隔8s
     */
    private static final int TIME_REFRESH = 8 * 1000;
    /**
     * 当前系统参数
     **/
    private static final float DENSITY = Resources.getSystem().getDisplayMetrics().density;
    /**
     * Icons for the eight shortcut entries. Index i pairs with typeName[i], and initData reads
     * exactly eight of each, so both arrays must keep the same length and the order the click
     * switch relies on.
     */
    private int[] typeIcon = {
            R.mipmap.iv_home_two, R.mipmap.iv_home_three,
            R.mipmap.iv_my_station, R.mipmap.iv_home_four,
            R.mipmap.iv_home_five, R.mipmap.iv_home_six,
            R.mipmap.iv_home_seven, R.mipmap.iv_home_eight};
    /**
     * Default labels, replaced per position when getHomeType receives server entries. Position 0
     * is scan charging, 5 direct car purchase, 6 the pile shop and 7 the build application,
     * matching the fixed cases of the click switch.
     */
    private String[] typeName = {"扫码充电", "公共电站", "电费充值", "收藏电站", "保险服务", "汽车直购", "电桩商城", "申请建桩",};
    private TagFlowLayout flow_layout_first;
    /**
     * Scroll distance over which the title bar fades from transparent to opaque: 200 dp converted
     * to pixels with the system density, so 400 px at density 2.0.
     */
    private int imageHeight = Math.round(200 * DENSITY);
    /**
     * Hot items from the last location-2 response of getHomeAdvertList. The hot adapter's click
     * handler indexes this list by position, so it is always replaced together with the adapter
     * data.
     */
    List<AdvertModel> listHotData = new ArrayList<>();
    /**
     * Group-picture items from the last location-4 response, indexed by position in the keynote
     * click handler.
     */
    List<AdvertModel> listKeyNoteData = new ArrayList<>();
    /**
     * Banner models from the last location-1 response, in the same order as the picture urls
     * handed to the banner, so a banner click position maps back to its model.
     */
    List<AdvertModel> listBannerData = new ArrayList<>();
    /**
     * The eight shortcut entries built by initData. getHomeType edits these objects in place,
     * using each server entry's one-based shortNumber.
     */
    List<HomeTypeModel> listType = new ArrayList<>();
    /**
     * Reset to false at the start of each fetchMessageData, and set to true when any returned
     * message has state 0. It decides whether the unread dot shows.
     */
    boolean hasUnread = false;
    /**
     * Account read in initData and passed to every charging-order query, including the ones the
     * timer starts.
     */
    private String userPhone;
    /**
     * Records from the last nearest-station response. Only the first record is shown.
     */
    List<StationModel> listStationModel = new ArrayList<>();
    /**
     * Counts passed to setHeaderIsVisible. stationSize is the number of nearest-station records,
     * and stationOrderSize is 1 when a charging order exists and 0 otherwise. Each request reads
     * the other's last value, so whichever response arrives last decides the panel.
     */
    private int stationSize = 0;
    private int stationOrderSize = 0;
    /**
     * Code of the charging order in progress, copied from the order query and appended to the page
     * opened by the charging panel. It stays null until an order is seen.
     */
    private String chargeOrderCode;
    /**
     * Coordinates stored by setValue and sent with each nearest-station request, including the
     * ones started by swipe-to-refresh.
     */
    private String stationLng;
    private String stationLat;
    /**
     * Id of the station shown in the nearest-station card, passed to the detail screen when the
     * card is tapped. It is 0 until setFirstStationValue runs.
     */
    private int stationId;
    private TextView tv_station_distance_first;

    private SwipeRefreshLayout refreshLayout;
    private HomeFragmentHotHomeAdapter homeFragmentHotAdapter;
    private HomeFragmentKeyNoteAdapter homeFragmentKeyNoteAdapter;
    private HomeFragmentTypeAdapter homeFragmentTypeAdapter;
    private RecyclerView rv_content_hot;
    private RecyclerView rv_content_keynote;
    private RecyclerView rv_content_type;
    private Banner banner;
    /**
     * Round progress view that the handler animates up to the battery state of charge.
     */
    private TextRoundProgress srp_stroke_ing;
    private TextView tv_more_hot, tv_more_keynote, tv_price_power, tv_price_now, tv_price_surplus;
    private ImageView iv_message, iv_nav_first;
    /**
     * Title bar whose background alpha follows the scroll position.
     */
    private ConstraintLayout cl_title;
    private TextView tv_station_title_first;
    private TextView tv_station_num_first;
    private TextView tv_station_power_first;
    private TextView tv_station_price_first;


    /**
     * The three header views switched by setHeaderIsVisible: the nearest-station card, the
     * charging-in-progress panel and a default title.
     */
    private ConstraintLayout cl_state_default;
    private ConstraintLayout cl_state_ing;
    private TextView tv_default_title;
    private NestedScrollView scrollView;
    private TextView tv_station_title;
    private TextView tv_title_sub;
    /**
     * Unread-message dot toggled by fetchMessageData.
     */
    private ImageView ivStatus;
    /**
     * Tap target over the charging panel that opens the in-progress order page.
     */
    private View view_click_ing;


    @Override
    public int getRootViewId() {
        return R.layout.fragment_main_home;
    }

    /**
     * Called with the inflated root view. It binds every view before the adapters, listeners and
     * data requests need them.
     */
    @Override
    public void initUI(View mContentView) {
        view_click_ing = mContentView.findViewById(R.id.view_click_ing);
        ivStatus = mContentView.findViewById(R.id.iv_hint);
        rv_content_type = mContentView.findViewById(R.id.rv_content_type);
        rv_content_hot = mContentView.findViewById(R.id.rv_content_hot);
        rv_content_keynote = mContentView.findViewById(R.id.rv_content_keynote);
        banner = mContentView.findViewById(R.id.banner);
        srp_stroke_ing = mContentView.findViewById(R.id.srp_stroke_ing);
        tv_more_hot = mContentView.findViewById(R.id.tv_more_hot);
        tv_more_keynote = mContentView.findViewById(R.id.tv_more_keynote);
        tv_price_power = mContentView.findViewById(R.id.tv_price_power);
        tv_price_now = mContentView.findViewById(R.id.tv_price_now);
        tv_price_surplus = mContentView.findViewById(R.id.tv_price_surplus);
        iv_message = mContentView.findViewById(R.id.iv_message);
        cl_title = mContentView.findViewById(R.id.cl_title);
        tv_station_title_first = mContentView.findViewById(R.id.tv_station_title_first);
        tv_station_num_first = mContentView.findViewById(R.id.tv_station_num_first);
        tv_station_power_first = mContentView.findViewById(R.id.tv_station_power_first);
        flow_layout_first = mContentView.findViewById(R.id.flow_layout_first);
        tv_station_price_first = mContentView.findViewById(R.id.tv_station_price_first);
        iv_nav_first = mContentView.findViewById(R.id.iv_nav_first);
        tv_station_distance_first = mContentView.findViewById(R.id.tv_station_distance_first);
        scrollView = mContentView.findViewById(R.id.scrollView);
        // Registers this fragment as the listener, so onScrollChange can drive the title colour.
        scrollView.setOnScrollChangeListener(this);
        tv_station_title = mContentView.findViewById(R.id.tv_station_title);
        tv_title_sub = mContentView.findViewById(R.id.tv_title_sub);
        refreshLayout = mContentView.findViewById(R.id.swipe_refresh);
        refreshLayout.setBackgroundColor(getResources().getColor(R.color.white));
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        // Lets the refresh spinner scale while it travels to 100 px from the top.
        refreshLayout.setProgressViewEndTarget(true, 100);

        tv_default_title = mContentView.findViewById(R.id.tv_default_title);
        cl_state_default = mContentView.findViewById(R.id.cl_state_default);
        cl_state_ing = mContentView.findViewById(R.id.cl_state_ing);

        // Order matters here. initLister attaches listeners to the adapters created by
        // initAdapter, and initData hands the shortcut list to the type adapter.
        initAdapter();
        initLister();
        initData();

    }

    public void initData() {
        // Account stored locally. It is read before getDataAll so the first order query carries
        // it.
        userPhone = LocalSaveUtils.getAccount(getContext());

        // Starts the banner, list, shortcut-name, charging-order and message requests. The nearest
        // station is requested separately, through setValue.
        getDataAll();

        // Rebuilds the eight default entries from the two parallel arrays. Clearing first stops a
        // repeated call from appending a second set.
        listType.clear();
        for (int i = 0; i < 8; i++) {
            HomeTypeModel model = new HomeTypeModel();
            model.setIcon(typeIcon[i]);
            model.setName(typeName[i]);
            listType.add(model);
        }
        // Hands the list to the adapter. getHomeType later edits these same objects and notifies
        // the changed positions.
        homeFragmentTypeAdapter.setNewInstance(listType);
    }

    public void initLister() {
        // Swipe-to-refresh repeats every initial request and the nearest-station query, which
        // reuses the coordinates last passed to setValue.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getDataAll();
                getStationFirstData();
            }
        });
        iv_message.setOnClickListener(view -> launchActivity(MessageActivity.class, null));
        homeFragmentTypeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions 0, 2, 5, 6 and 7 open fixed screens. Positions 1, 3 and 4 fall to the
                // default branch and open the url that getHomeType last set on that entry, if any.
                switch (position) {
                    case 0:
                        startActivity(new Intent(getContext(), StationMainActivity.class));
                        break;
                    case 2:
                        launchActivity(MyElectricPileActivity.class, null);
                        break;
                    //电桩商城
                    case 6:
                        launchActivity(ProductShopMainActivity.class, null);
                        break;
                    //申请建桩
                    case 7:
                        launchActivity(ApplicationForPileConstructionActivity.class, null);
                        break;
                    case 5:
                        startActivity(new Intent(getContext(), HomeCarDirectBuyActivity.class));
                        break;
                    default:
                        // Wraps the shortcut as an advert with skip type 1 and the entry's name as
                        // title, so the shared router can open its link. This call passes true,
                        // while list and banner items pass false.
                        AdvertModel advertModel = new AdvertModel();
                        advertModel.setSkipType(1);
                        advertModel.setTitle(listType.get(position).getName());
                        advertModel.setLink(listType.get(position).getUrl());
                        CommonRouteUtil.startNewActivity(getContext(), advertModel, true);
                        break;
                }
            }
        });

        tv_more_hot.setOnClickListener(view -> {
            startActivity(new Intent(getContext(), HomeHotActivity.class));
        });
        tv_more_keynote.setOnClickListener(view -> {
            startActivity(new Intent(getContext(), HomeKeyActivity.class));
        });
        homeFragmentHotAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes listHotData, the same list object given to the adapter, so
                // the tapped row maps to its model.
                CommonRouteUtil.startNewActivity(getContext(), listHotData.get(position), false);
            }
        });

        homeFragmentKeyNoteAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Same mapping as the hot list, against listKeyNoteData.
                CommonRouteUtil.startNewActivity(getContext(), listKeyNoteData.get(position), false);
            }
        });

        view_click_ing.setOnClickListener(view -> {
            // 正在充电
            Intent intent = new Intent(getContext(), ProductDetailHtmlActivity.class);
            // Opens the in-progress order page with the stored account and chargeOrderCode as
            // query parameters. The code comes from the latest order query.
            intent.putExtra("flag_product_html_url", "http://api.station-service.example/stationh5/#/sweepcode/ongoing?phone=" + LocalSaveUtils.getAccount(getContext()) + "&id=" + chargeOrderCode);
            startActivity(intent);
        });

        cl_state_default.setOnClickListener(view -> {
            Intent intent = new Intent(getContext(), StationDetailActivity.class);
            // Uses the stationId set by setFirstStationValue for the card currently shown.
            intent.putExtra("flag_station_id", stationId);
            startActivity(intent);
        });
    }

    private void initAdapter() {
        // Four columns, so the eight shortcuts form two rows.
        rv_content_type.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        homeFragmentTypeAdapter = new HomeFragmentTypeAdapter();
        rv_content_type.setAdapter(homeFragmentTypeAdapter);

        // Two columns, and getDataAll asks for two hot items, which fill one row.
        rv_content_hot.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        rv_content_hot.addItemDecoration(new GridSpacingItemDecoration(2, 20, false));
        homeFragmentHotAdapter = new HomeFragmentHotHomeAdapter(R.layout.fragment_main_home_hot_item);
        rv_content_hot.setAdapter(homeFragmentHotAdapter);

        // Vertical list for the group-picture section, which getDataAll requests with a limit of
        // one.
        rv_content_keynote.setLayoutManager(new LinearLayoutManager(getActivity()));
        homeFragmentKeyNoteAdapter = new HomeFragmentKeyNoteAdapter(R.layout.fragment_main_home_keynote_home_item);
        rv_content_keynote.setAdapter(homeFragmentKeyNoteAdapter);
    }

    /**
     * Rebuilt on every successful banner response: a new ImageAdapter over the picture urls,
     * indicator styling, depth page transform, then start. The click listener maps the position
     * back to listBannerData.
     */
    private void initBanner(List<String> bannerList) {
        banner.setAdapter(new ImageAdapter(bannerList));
        banner.setIndicator(new RectangleIndicator(getContext()));
        banner.setIndicatorGravity(IndicatorConfig.Direction.CENTER);
        banner.setIndicatorSelectedColorRes(R.color.white);
        banner.setIndicatorMargins(new IndicatorConfig.Margins(BannerUtils.dp2px(10)));
        banner.setPageTransformer(new DepthPageTransformer());
        banner.start();
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                CommonRouteUtil.startNewActivity(getContext(), listBannerData.get(position), false);
            }
        });
    }

    /**
     * Animates the round progress from 0 up to percent on a new background thread. Each step sends
     * one message with the step value in arg1 and then sleeps about 2 ms, so a percent of 60
     * produces 61 messages over roughly 120 ms. A negative percent sends nothing, and every call
     * starts again from 0.
     */
    private void refresh(int percent) {
        new Thread(new Runnable() {
            Message msg = null;

            @Override
            public void run() {
                int p = 0;
                while (p <= percent) {
                    //消息信息
                    msg = new Message();
                    msg.what = MSG_REFRESH_PROGRESS;
                    msg.arg1 = p;
                    //发送当前进度
                    handler.sendMessage(msg);
                    p++;
                    //休眠
                    try {
                        // Paces the animation. An interrupt only ends this pause early, and the
                        // loop carries on.
                        Thread.sleep(2);
                    } catch (InterruptedException e) {
                    }
                }
            }
        }).start();
    }

    /**
     * A Handler built with no looper argument binds to the looper of the thread that constructs
     * the fragment. setProgress therefore runs on that thread, not on the worker thread started by
     * refresh.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only the progress message code is acted on. Any other message is ignored.
            if (msg.what == MSG_REFRESH_PROGRESS) {
                srp_stroke_ing.setProgress(msg.arg1);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Each time the screen resumes, polling of the charging order restarts at TIME_REFRESH (8
        // s), and the unread dot is checked again.
        timer.startLoopTimer(TIME_REFRESH);
        fetchMessageData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops polling once the view is gone. onPause has normally stopped it already, so this
        // second stop covers the teardown path.
        timer.stopTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops polling while the fragment is not in the foreground, so no order queries run until
        // onResume restarts the timer.
        timer.stopTimer();
    }

    /**
     * Maps the scroll position to the title bar alpha across imageHeight pixels. At the top or
     * above it is transparent, beyond imageHeight it is fully opaque, and in between it is linear.
     * With imageHeight 400, scrollY 100 gives scale 0.25 and alpha 63.75, which is cast to 63. The
     * RGB part stays the same in every branch.
     */
    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        /* onScrollChange为onScroll返回当前滚动量，你需要什么滚动量可以自己下去找刚才的参数*/
        if (scrollY <= 0) {   //设置标题的背景颜色
            cl_title.setBackgroundColor(Color.argb(0, 0, 87, 75));
        } else if (scrollY > 0 && scrollY <= imageHeight) { //滑动距离小于图片高度；注意imageHeight为我图片的高度，如果要在BigImage下面预留一部分空间。需要具体测量，
            float scale = (float) scrollY / imageHeight;
            float alpha = (255 * scale);
            cl_title.setBackgroundColor(Color.argb((int) alpha, 0, 87, 75));
        } else {
            cl_title.setBackgroundColor(Color.argb(255, 0, 87, 75));
        }
    }

    /**
     * 获取首页类型
     */
    private void getHomeType() {
        RequestParams params = new RequestParams();
        // Requests the type-2 entries. Each carries a one-based shortNumber naming which of the
        // eight shortcuts to relabel.
        params.put("type", "2");
        Get("http://api.station-service.example/shop/H5Short/List", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                try {
                    // Stops the swipe spinner whether the request failed or succeeded.
                    refreshLayout.setRefreshing(false);
                    disMisDialog();
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String s) {
                try {
                    refreshLayout.setRefreshing(false);
                    JSONObject obj = JSON.parseObject(s);
                    Log.e("h5首页查询", obj.toString());
                    // This endpoint reports success as "0". If the code field is missing,
                    // getString yields null, equals throws, and the catch logs it.
                    if (obj.getString("code").equals("0")) {
                        List<HomeTypeModel> list = JSONObject.parseArray(obj.getString("data"), HomeTypeModel.class);
                        for (int i = 0; i < list.size(); i++) {
                            // shortNumber is one-based, so 3 updates index 2. A value outside 1..8
                            // throws, and the catch ends the loop, so later entries in that
                            // response are not applied.
                            listType.get(list.get(i).getShortNumber() - 1).setName(list.get(i).getName());
                            listType.get(list.get(i).getShortNumber() - 1).setUrl(list.get(i).getUrl());
                            listType.get(list.get(i).getShortNumber() - 1).setPicture(list.get(i).getPicture());
                            //刷新首页
                            homeFragmentTypeAdapter.notifyItemChanged(list.get(i).getShortNumber() - 1);
                        }
                    } else {
                        // Any other code shows the server's message instead.
                        toast(obj.getString("msg"));
                    }
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }
        });
    }

    /***
     * 获取首页热点  组图   广告  内容
     */
    private void getHomeAdvertList(int location, int limit) {
        RequestParams params = new RequestParams();
        //1广告  2热点  3活动  4组图
        params.add("location", location + "");

        // A limit of 0 means the parameter is left out, so the server chooses the count.
        if (limit != 0) {
            params.add("limit", limit + "");
        }
        Get("http://api.station-service.example/Charge/advert/list", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                try {
                    disMisDialog();
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    JSONObject obj = JSON.parseObject(s);
                    Log.e("广告位置", obj.toString());
                    // Unlike the type and order endpoints, this one reports success as "200".
                    if (obj.getString("code").equals("200")) {
                        // Only locations 1, 2 and 4 are handled. A response for any other location
                        // is checked for its code and then ignored.
                        switch (location) {
                            case 1:
                                //广告
                                List<String> bannerList = new ArrayList<>();
                                // Replaces the list object rather than clearing it, so the banner
                                // click handler and the url list built next refer to the same
                                // response.
                                listBannerData = JSONObject.parseArray(obj.getString("data"), AdvertModel.class);
                                Log.e("111111", listBannerData.size() + "");
                                for (int i1 = 0; i1 < listBannerData.size(); i1++) {
                                    bannerList.add(listBannerData.get(i1).getPicUrl());
                                }
                                // Re-creates the banner adapter each time, including on swipe
                                // refresh.
                                initBanner(bannerList);
                                break;
                            case 2:
                                //热点
                                listHotData = JSONObject.parseArray(obj.getString("data"), AdvertModel.class);
                                Log.e("111111热点", "" + obj.getString("data"));
                                // setNewInstance receives this same list, which keeps click
                                // positions aligned with listHotData.
                                homeFragmentHotAdapter.setNewInstance(listHotData);
                                break;
                            case 4:
                                //组图
                                listKeyNoteData = JSONObject.parseArray(obj.getString("data"), AdvertModel.class);
                                Log.e("111111", listKeyNoteData.size() + "");
                                // Same pairing as the hot list, so keynote clicks index
                                // listKeyNoteData.
                                homeFragmentKeyNoteAdapter.setNewInstance(listKeyNoteData);
                                break;
                        }
                    } else {
                        toast(obj.getString("msg"));
                    }
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }
        });
    }

    /**
     * 获取查询充电中的订单
     */
    private void queryUserCurrentOrder(String phone) {
        RequestParams params = new RequestParams();
        params.add("phone", phone);
        // Fetches the account's charging order in progress. It is called from getDataAll and on
        // every timer tick.
        Get("https://api.station-service.example/shop/chargeOrder/queryUserCurrentOrder", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                try {
                    // On failure the order count drops to 0, but the header views keep their
                    // current visibility until the next response calls setHeaderIsVisible.
                    stationOrderSize = 0;
                    disMisDialog();
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String s) {
                try {
                    disMisDialog();
                    JSONObject obj = JSON.parseObject(s);
                    Log.e("充电中", obj.toString());
                    // Success is "0" here. The nested data object is parsed separately from its
                    // string form.
                    if (obj.getString("code").equals("0")) {
                        JSONObject jsondata = JSONObject.parseObject(obj.getString("data"));
                        // Null data means no charging order. The count is reset, and the header
                        // falls back to the station card or the default title.
                        if (jsondata == null) {
                            stationOrderSize = 0;
                            setHeaderIsVisible(stationOrderSize, stationSize);
                        } else {
                            // An order present always wins in setHeaderIsVisible, and the three
                            // visibility calls below repeat that choice explicitly.
                            stationOrderSize = 1;
                            setHeaderIsVisible(stationOrderSize, stationSize);

                            tv_default_title.setVisibility(View.GONE);
                            cl_state_default.setVisibility(View.GONE);
                            cl_state_ing.setVisibility(View.VISIBLE);
                            // Saved for the charging panel's tap target.
                            chargeOrderCode = jsondata.getString("chargeOrderCode");
                            tv_station_title.setText(jsondata.getString("stationName"));
                            tv_title_sub.setText(jsondata.getString("connectorName"));
                            // Each reading is passed to TextUtil.getValue with its unit label: kw
                            // for power, 度 for energy, 元 for money.
                            tv_price_power.setText(TextUtil.getValue(jsondata.getString("currentW"), "kw"));
                            tv_price_now.setText(TextUtil.getValue(jsondata.getString("currentPower"), "度"));
                            tv_price_surplus.setText(TextUtil.getValue(jsondata.getString("currentMoney"), "元"));
                            // getOrderName turns the status code into a label, and an unknown code
                            // gives an empty label.
                            srp_stroke_ing.setTextWord(getOrderName(jsondata.getString("status")));

                            //进度
                            int currentSoc = jsondata.getInteger("currentSoc");
                            // currentSoc is unboxed to int. If the field is missing, the unboxing
                            // throws after the text above has been set, and the catch logs it.
                            // Otherwise the ring animates from 0 to this value.
                            refresh(currentSoc);
                        }
                    } else {
                        toast(obj.getString("msg"));
                    }
                } catch (Exception e) {
                    Log.e("充电中", Log.getStackTraceString(e));
                }
            }
        });
    }

    /**
     * Fires six independent requests whose callbacks may finish in any order. Each callback writes
     * its own list or views, except the order query, which also changes the shared header
     * counters.
     */
    private void getDataAll() {
        getHomeType();
        // Banner has no limit, hot items are limited to two and group pictures to one.
        getHomeAdvertList(1, 0);
        getHomeAdvertList(2, 2);
        getHomeAdvertList(4, 1);
        //查询充电中的订单
        queryUserCurrentOrder(userPhone);
        //查询消息
        fetchMessageData();
    }


    //获取消息列表
    public void fetchMessageData() {
        // Reset before the request so only the latest response decides the dot. On failure nothing
        // runs, and the dot keeps its previous visibility.
        hasUnread = false;
        RequestParams params = new RequestParams();
        // Sends the stored token together with the current page and page size values.
        params.add("token", LocalSaveUtils.getKey2Value(getContext(), "token"));
        params.add("PageNumber", String.valueOf(currentPage));
        params.add("PageSize", String.valueOf(pageSize));
        Post("https://api.station-service.example" + Constant.GET_MESSAGE_ENTITY, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                try {
                    JSONObject jsonObject = JSON.parseObject(response);
                    if (jsonObject.getString("code").equals("200")) {
                        Log.e("获取消息", jsonObject.toString());
                        List<MessageBean.DataBean> listHome = JSONArray.parseArray(jsonObject.getString("data"), MessageBean.DataBean.class);
                        for (int i = 0; i < listHome.size(); i++) {
                            // State 0 marks an unread message. One such message is enough to show
                            // the dot.
                            if (listHome.get(i).getState() == 0) {
                                hasUnread = true;
                            }
                        }
                        if (hasUnread) {
                            ivStatus.setVisibility(View.VISIBLE);
                        } else {
                            ivStatus.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String throwable, Throwable error) {

            }


        });
    }

    /**
     * 获取最近的第一个场站
     */
    private void getStationFirstData() {
        RequestParams params = new RequestParams();
        // Asks for a single station near the coordinates stored by setValue.
        params.add("returnNum", "1");
        params.add("stationLat", stationLat);
        params.add("stationLng", stationLng);
        Get("http://api.station-service.example/shop/stationInfo/selectFistAPPStation", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                try {
                    disMisDialog();
                    // Stops the swipe spinner if a refresh is still showing it.
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    JSONObject obj = JSON.parseObject(s);
                    Log.e("111站点最近", obj.toString() + "");
                    disMisDialog();
                    if (obj.getString("code").equals("0")) {
                        StationListModel model = JSONObject.parseObject(obj.getString("data"), StationListModel.class);
                        // The records list replaces listStationModel, and its size becomes
                        // stationSize. A null model or null records throws and is logged by the
                        // catch, leaving both unchanged.
                        listStationModel = model.getRecords();
                        stationSize = listStationModel.size();

                        // Uses the last known order count, so an active charge keeps the charging
                        // panel even when a station is found.
                        setHeaderIsVisible(stationOrderSize, stationSize);
                        // With zero records, the card keeps its previous contents and the header
                        // shows the default title, unless an order is active.
                        if (stationSize != 0) {
                            setFirstStationValue(listStationModel.get(0));
                        }
                    }
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }
        });
    }

    /**
     * Shows exactly one of the three header views and gives priority to an active order. (1, 5)
     * shows the charging panel, (0, 3) the station card and (0, 0) the default title. Any nonzero
     * count is treated the same as 1.
     */
    private void setHeaderIsVisible(int orderCount, int stationCount) {
        if (orderCount == 0 && stationCount == 0) {
            //默认部分展示
            tv_default_title.setVisibility(View.VISIBLE);
            cl_state_default.setVisibility(View.GONE);
            cl_state_ing.setVisibility(View.GONE);
        } else if (orderCount != 0) {
            //充电中展示
            cl_state_ing.setVisibility(View.VISIBLE);
            tv_default_title.setVisibility(View.GONE);
            cl_state_default.setVisibility(View.GONE);
        } else if (stationCount != 0) {
            //展示场站列表
            cl_state_default.setVisibility(View.VISIBLE);
            cl_state_ing.setVisibility(View.GONE);
            tv_default_title.setVisibility(View.GONE);
        }
    }

    //首页定位成功后调用
    public void setValue(String stationLng, String stationLat) {
        // Stores the coordinates for this request and for later swipe-refresh station requests,
        // then requests the nearest station at once.
        this.stationLng = stationLng;
        this.stationLat = stationLat;
        //获取场站数据
        getStationFirstData();
    }

    /**
     * Tags of the displayed station card. The list is kept across calls, so a station without
     * filter properties shows the previous station's tags.
     */
    List<String> stationTags = new ArrayList<>();

    /**
     * Fills the station card from the first record, remembers its id for the detail tap, and
     * rebinds the navigation button to this model.
     */
    private void setFirstStationValue(StationModel model) {
        tv_station_title_first.setText(model.getStationName());   //名字
        stationId = model.getId();
        tv_station_num_first.setText(ObjectUtils.getStationNumber(model.getCountPile(), model.getTotalPile()));  //数量
        tv_station_power_first.setText(" ｜" + model.getPowerLevel() + "kw");  //功率
        tv_station_price_first.setText(TextUtil.getValue(model.getFee() + "", " / 度", "¥ ")); //价格
        tv_station_distance_first.setText("距离" + ObjectUtils.stringToDouble(model.getDisatance()) + "km"); //距离

        // Splits the comma-separated properties and keeps at most the first three. Six tags give
        // three, and two tags give two.
        if (ObjectUtils.isNotEmpty(model.getFilterProperties())) {
            List<String> list = ObjectUtils.joinStringToArray(model.getFilterProperties(), ",");
            if (list.size() > 3) {
                stationTags = list.subList(0, 3);
            } else {
                stationTags = list;
            }
        }
        // A new TagAdapter is set on every call, and each tag inflates its own TextView from
        // item_text_view_fl_type.
        flow_layout_first.setAdapter(new TagAdapter<String>(stationTags) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(getActivity())
                        .inflate(R.layout.item_text_view_fl_type, flow_layout_first, false);
                tv.setText(s);
                return tv;
            }
        });

        // The listener captures this model, so navigation always targets the station currently
        // shown.
        iv_nav_first.setOnClickListener(view -> CommonMethodUtil.startAMapNavi(getContext(), model.getStationLat(), model.getStationLng()));
    }

    /**
     * Opens a route to the given point in the external map app whose package is checked first. If
     * that app is missing, a short toast is shown instead.
     */
    public void openGaoDeMap(double lat, double lng, String stationName) {
        if (GPSUtil.checkMapAppsIsExist(getActivity(), "com.autonavi.minimap")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // 此处不输出起点坐标，高德地图则获取初始位置
            intent.setPackage("com.autonavi.minimap");
            // 如果您的系统中有多个app可以处理此uri, 系统会弹出一个选择框以供选择
            // 如果您想指定某个app处理此uri, 可以将app的包名与一个uri一同传给 intent, sname应为当前位置 dname应为目标位置
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // No start coordinates are passed, so the app begins from the current position. The
            // destination's latitude, longitude and name go into the route uri.
            intent.setData(Uri.parse("androidamap://route?sourceApplication=2131755036&sname=我的位置&dlat=" + lat + "&dlon=" + lng + "&dname="
                    + stationName + "&dev=0&m=0&t=0"));
            getActivity().startActivity(intent);
        } else {
            ToastUtils.showShortToast(getActivity(), "高德地图未安装");
        }
    }

    /**
     * 充电状态转换显示
     */
    private String getOrderName(String statusBreak) {
        // Maps the status codes "-1" through "5" to display labels. Any other code returns the
        // empty string, and a null code throws from the string switch.
        String orderBreakName = "";
        switch (statusBreak) {
            case "-1":
                orderBreakName = "待支付";
                break;
            case "0":
                orderBreakName = "空闲";
                break;
            case "1":
                orderBreakName = "离网";
                break;
            case "2":
                orderBreakName = "已连接";
                break;
            case "3":
                orderBreakName = "充电中";
                break;
            case "4":
                orderBreakName = "预约锁定";
                break;
            case "5":
                orderBreakName = "故障";
                break;
        }
        return orderBreakName;
    }

    /**
     * 轮询充电中的订单
     */
    private MyTimer timer = new MyTimer(this) {
        // Each tick re-queries the charging order, so the panel and progress ring follow the
        // charge while the fragment is resumed.
        @Override
        public void timerCallBack() {
            queryUserCurrentOrder(userPhone);

        }
    };


}
