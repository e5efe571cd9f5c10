/*
 * Shows one product, chosen by the id in the launching intent, and walks the user from choosing a
 * model (sku), quantity and delivery region to the order-detail screen. onCreate starts a one-shot
 * location request and then wires the views, which launches the product-detail and saved-address
 * requests. The product response fills the page, picks the default sku and then loads service
 * constants for the tag list. Each region change (location fix, saved address or city picker)
 * calls checkOutServiceArea, which turns the buy button on or off. intentPlaceOrderModel collects
 * consignee and postage from these callbacks, and startOrderDetail adds the sku and quantity
 * before launching.
 */
package com.welvoro.cdm.Shop.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.welvoro.cdm.ProductOrder.BaseResponseModel;
import com.welvoro.cdm.ProductOrder.OrderStatusConst;
import com.welvoro.cdm.ProductOrder.PublicTypeModel;
import com.welvoro.cdm.ProductOrder.activity.ProductOrderDetailActivity;
import com.welvoro.cdm.R;
import com.welvoro.cdm.Shop.ImageGlideLoader;
import com.welvoro.cdm.Shop.ProductSkuNewDialog;
import com.welvoro.cdm.Shop.Sku;
import com.welvoro.cdm.Shop.SkuAttribute;
import com.welvoro.cdm.Shop.model.IntentPlaceOrderModel;
import com.welvoro.cdm.Shop.model.ProductModel;
import com.welvoro.cdm.adapter.ImageAdapter;
import com.welvoro.cdm.base.AppManager;
import com.welvoro.cdm.base.BaseActivity;
import com.welvoro.cdm.bean.Addressbean;
import com.welvoro.cdm.utils.Constant;
import com.welvoro.cdm.utils.LocalSaveUtils;
import com.welvoro.cdm.view.CustomPopup;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.style.cityjd.JDCityConfig;
import com.lljjcoder.style.cityjd.JDCityPicker;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.youth.banner.Banner;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.transformer.DepthPageTransformer;
import com.youth.banner.util.BannerUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import cz.msebera.android.httpclient.Header;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.JsonCallBack;
import com.lzy.okgo.model.Response;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 商品详情
 */
public class ProductDetailActivity extends BaseActivity {
    /**
     * Built on the first showSkuDialog call and reused afterwards, so its product data is set only
     * once.
     */
    private ProductSkuNewDialog dialogPopup;
    private TextView tv_buy, tv_checked_type, tv_product_price, tv_title_prompt, tv_product_title;
    private ConstraintLayout cl_checked_type, cl_address;
    /**
     * Null until the product response marks a default sku or the dialog returns one; the plus
     * button, quantity limits and startOrderDetail all read it.
     */
    private Sku selectedSku;
    private int selectSkuId;
    private ImageView iv_reduce, iv_plus, iv_detail_pic, iv_contract;
    private TextView tv_change_num, tv_buy_num, tv_fare, tv_address;
    private SwipeRefreshLayout refreshLayout;
    List<String> images = new ArrayList<>();
    private Banner banner;
    private TagFlowLayout tagFlowLayout;
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * 0 when the intent carries no "flag_product_id" extra; it is sent as-is in the detail,
     * area-check and order requests.
     */
    private int productId;
    /**
     * Starts as an empty model, so taps made before the detail response arrive see a null sku list
     * and only get the model prompt.
     */
    private ProductModel productModel = new ProductModel();
    private List<PublicTypeModel> typeListModel = new ArrayList<>();
    /**
     * Replaced by the address response; an empty list still opens the saved-address popup rather
     * than the city picker.
     */
    List<Addressbean.DataBean> listPositionAddress = new ArrayList<>();
    /**
     * Filled in stages: consignee and address come from the address callbacks, postage from the
     * detail response, and the sku and quantity from startOrderDetail.
     */
    private IntentPlaceOrderModel intentPlaceOrderModel = new IntentPlaceOrderModel();
    private LinearLayout ll_detail_img;

    /**
     * A null location changes nothing; otherwise the region text is set (province and city on
     * success, a fixed fallback region on error) and the service-area check runs on that text.
     */
    AMapLocationListener mLocationListener = location -> {
        if (null != location) {
            if (location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                String address = location.getProvince() + " " + location.getCity();
                tv_address.setText(address);
                // Stopping after the first good fix keeps later callbacks from overwriting a
                // region the user has since picked.
                mLocationClient.stopLocation();
            } else {
                tv_address.setText("广东省深圳市");
            }
            checkOutServiceArea();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        // The id is read before any request is made, because both initAndStartMap and initUI end
        // up sending it.
        productId = getIntent().getIntExtra("flag_product_id", 0);
        // Must run before initUI: it binds tv_address and cl_address, which initUI attaches a
        // listener to and the location callback writes to.
        initAndStartMap();
        initUI();
        AppManager.getAppManager().addActivity(this);
    }

    private void initAndStartMap() {
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationClient.setLocationListener(mLocationListener);
        mLocationOption = new AMapLocationClientOption();
        // Once mode makes the client deliver a single result rather than a stream of updates.
        mLocationOption.setOnceLocation(true);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        banner = findViewById(R.id.banner);
        cl_address = findViewById(R.id.cl_address);
        tv_address = findViewById(R.id.tv_address);
        ll_detail_img = findViewById(R.id.ll_detail_img);
        // The options are applied before startLocation so that the first request already uses once
        // mode.
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    @Override
    protected void initUI() {
        setHeaderTitle("商品详情");
        refreshLayout = findViewById(R.id.swipe_refresh);
        tagFlowLayout = findViewById(R.id.flow_layout);
        refreshLayout.setBackgroundColor(getResources().getColor(R.color.white));
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        refreshLayout.setProgressViewEndTarget(true, 100);
        tv_buy = findViewById(R.id.tv_buy);
        cl_checked_type = findViewById(R.id.cl_checked_type);
        iv_reduce = findViewById(R.id.iv_reduce);
        iv_plus = findViewById(R.id.iv_plus);
        tv_change_num = findViewById(R.id.tv_change_num);
        tv_checked_type = findViewById(R.id.tv_checked_type);
        tv_buy_num = findViewById(R.id.tv_buy_num);
        iv_contract = findViewById(R.id.iv_contract);
        tv_product_title = findViewById(R.id.tv_product_title);
        tv_title_prompt = findViewById(R.id.tv_title_prompt);
        tv_fare = findViewById(R.id.tv_fare);
        tv_product_price = findViewById(R.id.tv_product_price);
        tv_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a chosen model (none is the default) the dialog asks for one first.
                if (productModel.getSkuList() == null || productModel.getSkuList().size() > 1 || selectedSku == null) {
                    // The dialog opens when there is no sku list, more than one sku, or no
                    // selected sku. For example, a product with three skus opens the dialog even
                    // when a default is preselected; a single default sku goes straight to the
                    // order.
                    showSkuDialog(1);
                } else {
                    startOrderDetail();
                }

            }
        });

        cl_checked_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flag 0 only updates the selection; the dialog callback does not continue to the
                // order.
                showSkuDialog(0);
            }
        });

        cl_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is null only if the address response parsed to null. Otherwise the
                // saved addresses are shown, and the popup's confirm action opens the region
                // picker for a new region.
                if (listPositionAddress == null) {
                    showAddressChoose();
                } else {
                    CustomPopup customPopup = new CustomPopup(ProductDetailActivity.this);
                    customPopup.setContent(listPositionAddress);
                    customPopup.setListener(new OnSelectListener() {
                        @Override
                        public void onSelect(int position, String text) {
                            tv_address.setText(text);
                            // The picked saved address replaces the consignee, phone and address
                            // that getAddressData set from the state-"1" entry.
                            Addressbean.DataBean chosen = listPositionAddress.get(position);
                            intentPlaceOrderModel.setConsignee(chosen.getFullname());
                            intentPlaceOrderModel.setPhone(chosen.getMobile());
                            intentPlaceOrderModel.setAddress(chosen.getArea() + chosen.getDetailed());
                            // The area check sends the displayed text, so it runs only after
                            // tv_address holds the new choice.
                            checkOutServiceArea();
                        }
                    }, new OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            showAddressChoose();
                        }
                    });
                    new XPopup.Builder(ProductDetailActivity.this).asCustom(customPopup).show();
                }
            }
        });

        // Lowers the count by one but never below 1; for example, 3 becomes 2 and 1 stays 1. Both
        // count views and the button states are updated together.
        iv_reduce.setOnClickListener(view -> {
            String quantityString = tv_change_num.getText().toString();
            // Empty text returns early so that parseInt is never given an empty string.
            if (TextUtils.isEmpty(quantityString)) return;
            int quantity = Integer.parseInt(quantityString);
            if (quantity > 1) {
                quantity--;
                String quantityReduces = String.valueOf(quantity);
                tv_change_num.setText(quantityReduces);
                tv_buy_num.setText("" + quantityReduces);
                updateQuantityOperator(quantity);
            }
        });

        iv_plus.setOnClickListener(view -> {
            String quantityString = tv_change_num.getText().toString();
            // Without a selected sku there is no stock limit to check against, so the user is
            // asked to choose a model first.
            if (TextUtils.isEmpty(quantityString) || selectedSku == null) {
                toast("请选择型号！");
                return;
            }
            int quantity = Integer.parseInt(quantityString);
            // Capped by the sku's stock: with stock 5, a count of 4 becomes 5 and a count of 5
            // stays 5.
            if (quantity < selectedSku.getStockQuantity()) {
                quantity++;
                String quantityAdd = String.valueOf(quantity);
                tv_change_num.setText(quantityAdd);
                tv_buy_num.setText("" + quantityAdd);
                updateQuantityOperator(quantity);
            }
        });

        // Both requests run at the same time and may finish in either order; neither callback
        // depends on the other's result.
        getProductDetailData();
        getAddressData();
        iv_contract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new XPopup.Builder(ProductDetailActivity.this).asConfirm("联系客服", "000-0000 0000",
                        new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_DIAL);
                                // ACTION_DIAL opens the dialer with the number filled in but does
                                // not place the call.
                                intent.setData(Uri.parse("tel:000-0000 0000"));
                                startActivity(intent);
                            }
                        }).show();
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads only the product; saved addresses and the area check are
                // not requested again.
                getProductDetailData();
            }
        });
    }

    /**
     * 滚动图
     */
    private void initBanner(List<String> images) {
        // Each call installs a new adapter with the given URLs, so a refresh replaces the previous
        // slides.
        banner.setAdapter(new ImageAdapter(images))
                .setIndicator(new CircleIndicator(this))
                .setIndicatorGravity(IndicatorConfig.Direction.LEFT)
                .setIndicatorMargins(new IndicatorConfig.Margins(BannerUtils.dp2px(10)))
                .setIndicatorWidth(10, 20)
                .setPageTransformer(new DepthPageTransformer())
                .start();
    }


    /**
     * Needs a non-null selectedSku; the quantity is parsed from tv_buy_num, and the goods service
     * string is passed on unparsed.
     */
    private void startOrderDetail() {
        intentPlaceOrderModel.setGoodsNum(Integer.parseInt(tv_buy_num.getText().toString()));
        intentPlaceOrderModel.setPrice(selectedSku.getPrice());
        intentPlaceOrderModel.setSkuName(selectedSku.getName());
        intentPlaceOrderModel.setSkuId(selectedSku.getId());
        intentPlaceOrderModel.setUrl(selectedSku.getUrl());
        intentPlaceOrderModel.setGoodsId(productId);
        intentPlaceOrderModel.setGoodsName(productModel.getSpuName());
        intentPlaceOrderModel.setGoodsService(productModel.getGoodsService());
        Intent intent = new Intent(ProductDetailActivity.this, ProductOrderDetailActivity.class);
        intent.putExtra("flag_address_detail", intentPlaceOrderModel);
        startActivity(intent);
    }

    /**
     * Flag 1 means that confirming in the dialog continues straight to the order screen; flag 0
     * only records the choice.
     */
    private void showSkuDialog(int flag) {
        // A product with no sku list cannot be bought, so the user gets the model prompt instead
        // of an empty dialog.
        if (productModel.getSkuList() == null) {
            toast("请选择型号！");
            return;
        }
        // Only on first open: each sku gets its attributes and the dialog receives the product.
        // Later opens reuse this data.
        if (dialogPopup == null) {
            dialogPopup = new ProductSkuNewDialog(this);
            int number = productModel.getSkuList().size();
            for (int i = 0; i < number; i++) {
                List<SkuAttribute> skuList = new ArrayList<>();
                // Each sku gets exactly one attribute, the specification label paired with its
                // model title, which the dialog shows as its choices.
                skuList.add(new SkuAttribute("规格", productModel.getSkuList().get(i).getModelTile()));
                productModel.getSkuList().get(i).setAttributes(skuList);
            }
            dialogPopup.setData(productModel);
            dialogPopup.setBuyNum(tv_buy_num.getText().toString());
            dialogPopup.setFlag(flag);
        }
        // The callback is set again on every open so that it captures this call's flag.
        dialogPopup.setListener(new ProductSkuNewDialog.Callback() {
            @Override
            public void onAdded(Sku sku, int buyNum) {
                // The chosen sku, count and price are copied into the page views so that the plus
                // button and startOrderDetail use the new choice.
                selectedSku = sku;
                tv_checked_type.setText(sku.getModelTile());
                selectSkuId = sku.getId();
                tv_buy_num.setText("" + buyNum);
                tv_change_num.setText("" + buyNum);
                tv_product_price.setText("¥" + sku.getPrice());
                if (flag == 1) {
                    startOrderDetail();
                }
            }

            @Override
            public void onSelect(String id) {
            }

            @Override
            public void reUnSelect() {
            }
        });
        // Flag and count are set again here because the reused dialog would otherwise keep the
        // values from its first open.
        dialogPopup.setFlag(flag);
        dialogPopup.setBuyNum(tv_buy_num.getText().toString());
        new XPopup.Builder(this).asCustom(dialogPopup).show();
    }

    /**
     * Opens a province, city and district picker. Only the province and city names are written to
     * tv_address, and the consignee fields in intentPlaceOrderModel are left unchanged.
     */
    private void showAddressChoose() {
        JDCityPicker cityPicker = new JDCityPicker();
        JDCityConfig jdCityConfig = new JDCityConfig.Builder().build();
        jdCityConfig.setShowType(JDCityConfig.ShowType.PRO_CITY_DIS);
        cityPicker.init(this);
        cityPicker.setConfig(jdCityConfig);  //城市级联
        cityPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                tv_address.setText(province.getName() + city.getName());
                checkOutServiceArea();
            }

            @Override
            public void onCancel() {
            }
        });
        cityPicker.showCityPicker();
    }

    /**
     * Enables or disables the quantity buttons. With stock 5: a count of 1 disables minus, 5
     * disables plus, and 3 enables both. With no sku selected, both are disabled.
     */
    private void updateQuantityOperator(int num) {
        if (selectedSku == null) {
            toast("请选择型号！");
            iv_reduce.setEnabled(false);
            iv_plus.setEnabled(false);
            return;
        }
        //如果小于等于1  减少按钮置灰，增加按钮解锁
        if (num <= 1) {
            iv_reduce.setEnabled(false);
            iv_plus.setEnabled(true);
        }
        //如果大于等于库存总数
        else if (num >= selectedSku.getStockQuantity()) {
            iv_reduce.setEnabled(true);
            iv_plus.setEnabled(false);
        } else {
            iv_reduce.setEnabled(true);
            iv_plus.setEnabled(true);
        }
    }

    /**
     * Fetches saved addresses using the stored token; this endpoint reports success with code
     * "200" and puts the error text under "msg".
     */
    private void getAddressData() {
        RequestParams params = new RequestParams();
        params.add("token", LocalSaveUtils.getKey2Value(this, "token"));
        Post("https://prod.shopcentre.example" + Constant.GET_ADDRESS_ENTITY_lIST, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    JSONObject jsonObject = JSON.parseObject(s);
                    Log.e("1111111地址管理", jsonObject.toString());
                    if (jsonObject.getString("code").equals("200")) {
                        listPositionAddress = JSONArray.parseArray(jsonObject.getString("data"), Addressbean.DataBean.class);
                        // An empty data string shows only a province-level default region and
                        // leaves the consignee fields unset.
                        if (jsonObject.getString("data").equals("")) {
                            tv_address.setText("广东省");
                        } else {
                            // Every entry with state "1" is copied into the order model, so if
                            // more than one has that state the last one wins.
                            for (int j = 0; j < listPositionAddress.size(); j++) {
                                if (listPositionAddress.get(j).getState().equals("1")) {
                                    intentPlaceOrderModel.setConsignee(listPositionAddress.get(j).getFullname());
                                    intentPlaceOrderModel.setPhone(listPositionAddress.get(j).getMobile());
                                    intentPlaceOrderModel.setAddress(listPositionAddress.get(j).getArea() + listPositionAddress.get(j).getDetailed());
                                }
                            }
                        }
                        // The address row is made clickable once the address request has
                        // succeeded.
                        cl_address.setClickable(true);
                    } else {
                        toast(jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    // Any parse or field error ends handling here without notifying the user.
                    Log.getStackTraceString(e);
                }
            }
        });
    }

    /**
     * Loads the product by id. Code "0" fills the page, the off-shelf status code shows a blocking
     * return dialog, and any other code shows the "message" text.
     */
    private void getProductDetailData() {
        Log.e("11商品详情ID", productId + "");
        RequestParams params = new RequestParams();
        params.add("id", productId + "");
        Get("http://prod.shopcentre.example/shopcentreapi/spu/findSpuDetail", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // On failure the refresh spinner is stopped so the pull gesture can be used again.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    // Stopped first, so the spinner also ends when parsing below throws.
                    refreshLayout.setRefreshing(false);
                    JSONObject jsonObject = JSON.parseObject(s);
                    Log.e("11商品详情", jsonObject.toString());
                    if (jsonObject.getString("code").equals("0")) {
                        // Replaces the whole model; the default-sku scan below runs against this
                        // new data.
                        productModel = JSON.parseObject(jsonObject.getString("data"), ProductModel.class);
                        Log.e("1111111商品详情id", productId + "");
                        tv_product_title.setText(productModel.getTitle());
                        tv_title_prompt.setText(productModel.getSubTitle());
                        // Both image fields are comma-separated URL strings; a null field throws
                        // and skips the rest of this block.
                        initBanner(joinStringToArray(productModel.getShowUrl(), ","));
                        addDetailPic(joinStringToArray(productModel.getDetailUrl(), ","));
                        // A postage of 0 shows the free-shipping label; any other value shows the
                        // amount with a currency sign.
                        tv_fare.setText(productModel.getPostalRates() == 0.00 ? "免运费" : "¥" + productModel.getPostalRates());
                        tv_product_price.setText("¥ " + productModel.getPrice());
                        intentPlaceOrderModel.setPostalRates(productModel.getPostalRates());
                        // The first sku with idDefault 1 is selected and its price and model
                        // replace the product-level ones. If none is marked, selectedSku keeps its
                        // previous value.
                        if (productModel.getSkuList() != null) {
                            for (int j = 0; j < productModel.getSkuList().size(); j++) {
                                if (productModel.getSkuList().get(j).getIdDefault() == 1) {
                                    selectedSku = productModel.getSkuList().get(j);
                                    tv_product_price.setText("¥ " + selectedSku.getPrice());
                                    tv_checked_type.setText(selectedSku.getModelTile());
                                    break;
                                }
                            }
                        }
                        // The service tags are requested only after the product has loaded,
                        // because the tags are built from the product's goodsService ids.
                        getLogistics(0, 2);
                    } else if (jsonObject.getString("code").equals(OrderStatusConst.PRODUCT_STATUS_UNDER_CARRIAGE)) {
                        // Tapping outside cannot close it, so the return button, which finishes
                        // the activity, is the only way out.
                        new XPopup.Builder(ProductDetailActivity.this).dismissOnTouchOutside(false)
                                .asConfirm("提示", "此商品已下架，点击返回", null, "返回", new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        finish();
                                    }
                                }, null, true).show();
                    } else {
                        toast(jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }
        });
    }

    /**
     * Sends the product id and the displayed region text as JSON. The response's Boolean data
     * decides the buy button: true restores the colour, click and purchase label, false greys it
     * out with a not-sold-here label.
     */
    private void checkOutServiceArea() {
        // The progress dialog is dismissed in both the success and error callbacks.
        showProgressWithMsg("正在加载中");
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            object.put("id", productId);
            object.put("detailAddress", tv_address.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGo.<BaseResponseModel>post("https://prod.shopcentre.example/shopcentreapi/spu/checkOutServiceArea")
                .upJson(object)
                .execute(new JsonCallBack<BaseResponseModel>() {
                    @Override
                    public void onSuccess(Response<BaseResponseModel> response) {
                        disMisDialog();
                        try {
                            Log.e("1111111判断商品", response.body().getData() + "");
                            if (response.body().getCode().equals("0")) {
                                // The untyped data field is cast to Boolean; any other type throws
                                // and is caught below, leaving the button unchanged.
                                if ((Boolean) response.body().getData()) {
                                    tv_buy.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                                    // setClickable(false) on the other branch is what blocks
                                    // purchase in unsupported regions, since the click listener
                                    // itself does not check the area.
                                    tv_buy.setClickable(true);
                                    tv_buy.setText("立即购买");
                                } else {
                                    tv_buy.setBackgroundColor(getResources().getColor(R.color.tv_gray));
                                    tv_buy.setClickable(false);
                                    tv_buy.setText("此区域暂无售卖");
                                }
                                Log.e("1111111判断商品是否可以购买根据省市区", response.body().getData() + "");
                            } else {
                                toast(response.body().getMessage());
                            }
                        } catch (Exception e) {
                            Log.getStackTraceString(e);
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponseModel> response) {
                        // The base handling runs first; the dialog is then dismissed even if
                        // reading the error body fails.
                        super.onError(response);
                        disMisDialog();
                        try {
                            toast(response.body().getMessage());
                        } catch (Exception e) {
                            Log.getStackTraceString(e);
                        }
                    }
                });
    }

    /**
     * Splits on the condition, which is treated as a regular expression. For example,
     * "a.jpg,b.jpg" gives [a.jpg, b.jpg], trailing empty pieces are dropped, and an empty string
     * gives a single empty entry.
     */
    public static ArrayList<String> joinStringToArray(String str, String condition) {
        String[] s = str.split(condition);
        ArrayList<String> list = new ArrayList<>();
        for (String value : s) {
            list.add(value);
        }
        return list;
    }

    /**
     * Clears the old images first so that a refresh does not stack duplicates. Each URL gets an
     * ImageView that Glide loads and that opens a full-screen viewer when tapped.
     */
    private void addDetailPic(List<String> pic) {
        ll_detail_img.removeAllViews();
        for (int i = 0; i < pic.size(); i++) {
            ImageView imageView = new ImageView(this);
            ll_detail_img.addView(imageView);
            Glide.with(mContext).load(pic.get(i)).into(imageView);
            // Captured per iteration so that each click handler opens its own image.
            String picItemUrl = pic.get(i);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new XPopup.Builder(ProductDetailActivity.this)
                            .asImageViewer(imageView, picItemUrl, new ImageGlideLoader()).show();
                }
            });
        }

    }

    /**
     * Only flag is sent, as the "type" parameter; the response constants translate the product's
     * service ids into tag text.
     */
    private void getLogistics(int type, int flag) {
        RequestParams params = new RequestParams();
        params.add("type", flag + "");
        Get("http://prod.shopcentre.example/shopcentreapi/constant/selectByType", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    JSONObject jsonObject = JSON.parseObject(s);
                    Log.e("1111111快递公司", jsonObject.toString());
                    if (jsonObject.getString("code").equals("0")) {
                        typeListModel = JSON.parseArray(jsonObject.getString("data"), PublicTypeModel.class);
                        // Reads productModel at response time, which is set because this request
                        // starts only after the detail response.
                        tagFlowLayout.setAdapter(new TagAdapter<String>(joinValueToArray(productModel.getGoodsService(), ",", typeListModel)) {
                            @Override
                            public View getView(FlowLayout parent, int position, String s) {
                                // Inflated with attachToRoot false because TagFlowLayout adds the
                                // returned view itself.
                                TextView view = (TextView) LayoutInflater.from(ProductDetailActivity.this).inflate(R.layout.item_text_view, tagFlowLayout, false);
                                view.setText(s);
                                return view;
                            }
                        });
                    } else {
                        toast(jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }
        });
    }

    /**
     * Maps each comma-separated id to the matching constant's name, keeping the id order. For
     * example, "3,7" with constants {3:A, 7:B} gives [A, B]. Ids with no match are skipped, and a
     * non-numeric id throws to the caller's catch.
     */
    private ArrayList<String> joinValueToArray(String str, String condition, List<PublicTypeModel> classicTypeModel) {
        String[] s = str.split(condition);
        ArrayList<String> list = new ArrayList<>();
        for (int j = 0; j < s.length; j++) {
            for (int i = 0; i < classicTypeModel.size(); i++) {
                if (classicTypeModel.get(i).getConstantId() == Integer.parseInt(s[j])) {
                    list.add(classicTypeModel.get(i).getConstantName());
                    break;
                }
            }
        }
        return list;
    }
}
