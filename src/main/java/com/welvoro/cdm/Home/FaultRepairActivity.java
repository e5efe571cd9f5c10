/*
 * Builds and submits a fault report for a charging pile. The pile number comes from the "C" intent
 * extra or, on resume, from MyApplication.FAULT_PILE_NUMBER, and queryElectricPile turns it into
 * the epId and psId that submission needs. Fault options load from the server into a two-column
 * grid, and each tap toggles an entry in two maps keyed by position. Photos are picked with
 * Matisse, compressed with Luban and uploaded one at a time, and each server reply is kept in
 * fileList. The confirm button checks the pile, selections, photos and remarks in turn before
 * putData posts them together.
 */
package com.welvoro.cdm.Home;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welvoro.cdm.Home.adapter.FaultOptionsAdapter;
import com.welvoro.cdm.R;
import com.welvoro.cdm.adapter.ImagesAdapter;
import com.welvoro.cdm.base.BaseActivity;
import com.welvoro.cdm.base.BaseBean;
import com.welvoro.cdm.base.MyApplication;
import com.welvoro.cdm.bean.ElectricPileEntity;
import com.welvoro.cdm.bean.FaultOptionsBean;
import com.welvoro.cdm.bean.Image;
import com.welvoro.cdm.bean.UpLoadPicturesBean;
import com.welvoro.cdm.login.LoginActivity;
import com.welvoro.cdm.utils.Calculate;
import com.welvoro.cdm.utils.Constant;
import com.welvoro.cdm.utils.GlideEngine;
import com.welvoro.cdm.utils.LocalSaveUtils;
import com.welvoro.cdm.utils.ShadowDrawable;
import com.welvoro.cdm.utils.XPermission;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.JsonCallBack;
import com.lzy.okgo.model.Response;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class FaultRepairActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code that putcamera uses when it starts CaptureActivity. onActivityResult here acts
     * only on Constant.REQUEST_CODE_CAMERA.
     */
    private static final int REQUEST_SCAN = 0;
    private TextView btnSure;
    private LinearLayout relativeLayout;
    private LinearLayout linearLinear;
    private EditText editRemarks;
    private TextView tvIdNumber;
    private ImageView imgAddimges;
    private List<UpLoadPicturesBean.DataBean> listdata;


    private ImagesAdapter adapter;
    private RecyclerView recyclerView;
    private List<String> goodsRecycleUrlList;
    private RelativeLayout relativeRelativelayout;
    private RecyclerView recyclerView2;
    private FaultOptionsAdapter adapter2;
    private String epNumber;
    protected static String name = "";
    /**
     * Screen width in pixels, used as the grid's span count so that a span of half the width puts
     * two items on each row.
     */
    private int screemWidth;
    /**
     * Fault options shown in recyclerView2. Each item's flage value mirrors whether its position
     * is a key in mapOrderID and mapOrderContent.
     */
    private List<FaultOptionsBean.DataBean> dataBeanList;
    private List<UpLoadPicturesBean.DataBean> picturePathURL;
    private GridLayoutManager layoutManager2;
    private String Type;
    private String ElectricId = "";
    private String psId = "";
    /**
     * Maps a grid position to the option's fpId. mapOrderContent gets the same keys in the same
     * order, and LinkedHashMap keeps tap order, so putData's id list and content list line up
     * entry for entry.
     */
    private Map<Integer, String> mapOrderID = new LinkedHashMap<>();
    private Map<Integer, String> mapOrderContent = new LinkedHashMap<>();
    private Map<Integer, File> mapImage = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fault_repair);
        initUI();
    }

    @Override
    protected void initUI() {
        setHeaderTitle("故障报修");
        Type = getIntent().getStringExtra("Type");
        mapOrderContent = new LinkedHashMap<>();
        mapOrderID = new LinkedHashMap<>();

        //要展示的故障列表
        dataBeanList = new ArrayList<>();
        picturePathURL = new ArrayList<>();

        relativeLayout = findViewById(R.id.relative_layout);
        relativeLayout.setOnClickListener(this);

        btnSure = findViewById(R.id.btn_sure);
        btnSure.setOnClickListener(this);

        linearLinear = findViewById(R.id.linear_linear);
        linearLinear.setOnClickListener(this);
        relativeRelativelayout = findViewById(R.id.relative_relativelayout);
        // Gives the card an 8 px corner and a translucent grey shadow of radius 8, offset 2 px
        // right and 2 px down.
        setShadowDrawable(relativeRelativelayout, 8, Color.parseColor("#33999999"), 8, 2, 2);


        goodsRecycleUrlList = new ArrayList<>();
        // Must exist before any upload reply or delete tap reaches the callbacks that add to it or
        // remove from it.
        fileList=new ArrayList<>();
        adapter = new ImagesAdapter(R.layout.item_images);
        // Only child views registered here send their clicks to the OnItemChildClickListener
        // below.
        adapter.addChildClickViewIds(R.id.img_del);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        imgAddimges = findViewById(R.id.img_addimges);
        imgAddimges.setOnClickListener(this);

        tvIdNumber = findViewById(R.id.tv_id_number);
        editRemarks = findViewById(R.id.edit_remarks);


        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.img_del) {
                    // Removes by adapter position, which matches fileList because the adapter
                    // always gets a copy of fileList in the same order. After a removal at most 3
                    // photos remain, so the add button becomes visible again.
                    fileList.remove(position);
                    FaultRepairActivity.this.adapter.setNewData(new ArrayList<>(fileList));
                    if (fileList.size() == 4) {
                        imgAddimges.setVisibility(View.GONE);
                    } else {
                        imgAddimges.setVisibility(View.VISIBLE);
                    }
                }
            }

        });

        screemWidth = Calculate.getScreenWidth();
        recyclerView2 = findViewById(R.id.recyclerView2);
        // A span count equal to the screen width lets getSpanSize work in pixels.
        layoutManager2 = new GridLayoutManager(this, screemWidth);
        recyclerView2.setLayoutManager(layoutManager2);
        adapter2 = new FaultOptionsAdapter(R.layout.item_fault_options);
        recyclerView2.setAdapter(adapter2);
        adapter2.addChildClickViewIds(R.id.check_view);

        layoutManager2.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // Each item takes half the spans, so each row holds two items. For example, a
                // width of 1081 gives 540 per item, and two items fill 1080 of the 1081 spans.
                return screemWidth / 2;
            }
        });


        adapter2.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.check_view) {
                    // A tap on a selected option removes it from both maps and clears its flag. A
                    // tap on an unselected option records its content and fpId under its position
                    // and sets the flag.
                    if (dataBeanList.get(position).getFlage()) {
                        mapOrderContent.remove(position);
                        mapOrderID.remove(position);
                        dataBeanList.get(position).setFlage(false);
                    } else {
                        mapOrderContent.put(position, dataBeanList.get(position).getContent());
                        mapOrderID.put(position, dataBeanList.get(position).getFpId());
                        dataBeanList.get(position).setFlage(true);
                    }
                }
            }
        });


        // Loads the options asynchronously, so the grid is empty until the reply arrives.
        fetchData();
        // Lets relativeLayout scroll btnSure above the soft keyboard.
        addLayoutListener(relativeLayout, btnSure);

        // Type must be present in the intent, because equals is called on it. Only the "C" path
        // carries epNumber. Otherwise the number arrives later through onResume.
        if (Type.equals("C")) {
            epNumber = getIntent().getStringExtra("epNumber");
            tvIdNumber.setText(epNumber);
            queryElectricPile(epNumber);
        }
    }

    //故障信息项
    public void fetchData() {
        //获取列表
        OkGo.<FaultOptionsBean>post("http://prod.charging.example" + Constant.GET_FAULT_PROBLEM_ENTITY)
                .execute(new JsonCallBack<FaultOptionsBean>() {
                    @Override
                    public void onSuccess(Response<FaultOptionsBean> response) {
                        try {
                            // Replaces the list reference and hands the same list to the adapter,
                            // so the toggle listener and the grid index the same items.
                            dataBeanList = response.body().getData();
                            adapter2.setNewData(dataBeanList);
                        } catch (Exception e) {
                            Log.getStackTraceString(e);
                        }
                    }

                    @Override
                    public void onError(Response<FaultOptionsBean> response) {
                        super.onError(response);
                        disMisDialog();
                        try {
                            toast(response.body().getMsg());
                        } catch (Exception e) {
                            Log.getStackTraceString(e);
                        }
                    }
                });
    }

    //阴影
    public static void setShadowDrawable(View view, int corner, int color, int elevation, int offsetX, int offsetY) {
        // Builds the background drawable with the given corner radius, shadow colour, shadow
        // radius and offsets.
        ShadowDrawable drawable = new ShadowDrawable.Builder()
                .setShapeRadius(corner)
                .setShadowColor(color)
                .setShadowRadius(elevation)
                .setOffsetX(offsetX)
                .setOffsetY(offsetY)
                .builder();
        // Switches the view to a software layer before the shadow drawable is set as its
        // background.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(view, drawable);
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        Intent intent;
        switch (view.getId()) {
            case R.id.relative_layout:
                closeInput();
                break;
            case R.id.btn_sure:
                // ElectricId stays empty until queryElectricPile receives a 200 reply with
                // non-empty data.
                if (ElectricId.equals("")){
                    toast("请先获取电桩ID");
                    return;
                }
                // Checks run in a fixed order: pile, then at least one fault, then at least one
                // photo, then non-empty remarks. The first one that fails shows a toast and stops
                // the submit.
                if (mapOrderID.size() == 0) {
                    toast("请选择故障问题");
                    return;
                } else if (fileList.size() == 0) {
                    toast("请上传图片");
                    return;
                } else if (TextUtils.isEmpty(editRemarks.getText())) {
                    toast("请输入补充内容");
                    return;
                }
                putData();
                break;
            case R.id.img_addimges:
                // Opens the picker only after camera and storage permissions are granted. If they
                // are refused, a toast is shown and nothing else happens.
                XPermission.requestPermission(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, Constant.REQUEST_CODE_CAMERA, new XPermission.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        getPhoto();
                    }

                    @Override
                    public void onPermissionRefuse() {
                        toast("未获取摄像头权限，无法设置头像");
                    }
                });

                break;

            case R.id.linear_linear:

                // Opens pile selection in mode "C" with request code 0. When this screen comes
                // back to the foreground, onResume queries any number stored in
                // MyApplication.FAULT_PILE_NUMBER.
                intent = new Intent(this, ElectricPileAddedActivity.class);
                intent.putExtra("Type", "C");
                startActivityForResult(intent, 0);
                break;
        }
    }

    //点击空白处，键盘下落
    public void onClickById(View view) {
        // Handles only the blank-area click, which hides the keyboard as onClick does.
        switch (view.getId()) {
            case R.id.relative_layout:
                closeInput();
                break;
        }
    }

    public void putcamera() {
        // Below API 23 this method does nothing. From API 23 up, it starts the scanner when
        // neither permission is denied, and otherwise requests both with request code 200.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions_all = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            // 验证是否许可权限
            if (checkSelfPermission(permissions_all[0]) != PackageManager.PERMISSION_DENIED && checkSelfPermission(permissions_all[1]) != PackageManager.PERMISSION_DENIED) {
                Intent intent = new Intent(FaultRepairActivity.this, CaptureActivity.class);
                startActivityForResult(intent, REQUEST_SCAN);
            } else {
                // 申请权限
                requestPermissions(permissions_all, 200);
            }
        }
    }

    //上传
    public void putData() {
        try {
            showProgress();
            // Joins the selected contents and ids with commas in tap order. For example, tapping
            // positions 3 then 0 gives "id3,id0,", and the substring calls below drop the trailing
            // comma to send "id3,id0".
            StringBuilder stringBuilder = new StringBuilder();
            StringBuilder stringBuilder2 = new StringBuilder();
            for (int position : mapOrderID.keySet()) {
                stringBuilder2.append(mapOrderID.get(position) + ",");
            }
            for (int position : mapOrderContent.keySet()) {
                stringBuilder.append(mapOrderContent.get(position) + ",");
            }
            String fpcont = stringBuilder.toString();
            String fpid = stringBuilder2.toString();

            String fpPicture = "";
            // Joins the picture path from the first data entry of each uploaded Image. Unlike the
            // other two lists, this one keeps its trailing comma.
            for (int i = 0; i < fileList.size(); i++) {
                fpPicture = fpPicture + fileList.get(i).getData().get(0).getPicture() + ",";
            }

            // Reads the login token from local storage for the request.
            String token = LocalSaveUtils.getKey2Value(this, "token");
            OkGo.<BaseBean>post("https://prod.charging.example" + Constant.ADD_FAULT_ENTITY)
                        .params("token", token)
                        .params("epId", ElectricId)
                        .params("fpContent", fpcont.substring(0, fpcont.length() - 1))
                        .params("fpId", fpid.substring(0, fpid.length() - 1))
                        .params("fpPicture", fpPicture)
                        .params("psId", psId)
                        .params("remarks", URLEncoder.encode(editRemarks.getText().toString().trim(), "utf-8"))
                        .execute(new JsonCallBack<BaseBean>() {
                            @Override
                            public void onSuccess(Response<BaseBean> response) {
                                try {
                                    disMisDialog();
                                    // A code of "200" shows the message and closes the screen.
                                    // "501" clears the stored login and password, then starts
                                    // LoginActivity as a new task that clears the back stack. Any
                                    // other code only shows the message.
                                    if (response.body().getCode().equals("200")) {
                                        toast(response.body().getMsg());
                                        finish();
                                    } else if (response.body().getCode().equals("501")) {
                                        toast(response.body().getMsg());
                                        LocalSaveUtils.clear(FaultRepairActivity.this);
                                        LocalSaveUtils.clearpassword(FaultRepairActivity.this);
                                        Intent intent = new Intent(FaultRepairActivity.this, LoginActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        toast(response.body().getMsg());
                                    }
                                } catch (Exception e) {
                                    Log.getStackTraceString(e);
                                }
                            }

                            @Override
                            public void onError(Response<BaseBean> response) {
                                super.onError(response);
                                toast("上传图片失败");
                                disMisDialog();
                            }
                        });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    //选择图片
    private void getPhoto() {
        // Caps the total at 4 photos. For example, with 1 photo already uploaded, the picker
        // allows 3 more.
        int remaining = 4 - fileList.size();
        Matisse.from(this)
                .choose(MimeType.ofImage()) //mime_type
                .countable(true)//false:数字不显示张数，true:显示具体张数
                .maxSelectable(remaining)//可选择的张数
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.welvoro.cdm.fileprovider"))
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))//格子尺寸
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)//缩略图缩放
                .imageEngine(new GlideEngine())//图片加载引擎
                .forResult(Constant.REQUEST_CODE_CAMERA);
    }

    /**
     * 回调
     */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Reacts only to a picker result that completed with RESULT_OK.
        if (requestCode == Constant.REQUEST_CODE_CAMERA && resultCode == RESULT_OK) {
            // Luban runs over every picked path. Files not larger than 30 KB skip compression, and
            // the rest are written to Constant.getPath(). onSuccess fires once per file, so each
            // photo becomes a separate upload.
            Luban.with(FaultRepairActivity.this)
                    .load(Matisse.obtainPathResult(intent))
                    .ignoreBy(30)
                    .setTargetDir(Constant.getPath())
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File file) {
                            upLoadImage(file);
                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    }).launch();


        }
    }

    //通过电桩编号查询是否有这个电桩
    public void queryElectricPile(String electricNumber) {
        // The progress dialog is dismissed in both the success and failure callbacks.
        showProgress();
        RequestParams params = new RequestParams();
        params.add("epNumber", electricNumber);
        Post("http://prod.charging.example" + Constant.SHOW_ELECTRIC_PILE_ENTITY, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    disMisDialog();
                    JSONObject jsonObject = JSON.parseObject(responseString);
                    String code1 = jsonObject.getString("code");
                    // Only a "200" reply is examined. An empty data string means no such pile and
                    // leaves ElectricId and psId unchanged. Otherwise the whole response is parsed
                    // again as ElectricPileEntity to read epId and psId, which putData sends.
                    if (code1.equals("200")) {
                        String data = jsonObject.getString("data");
                        if (data.equals("")) {
                            disMisDialog();
                            toast("未找到该电桩信息");
                        } else {
                            ElectricPileEntity electricPileEntity = JSON.parseObject(responseString, ElectricPileEntity.class);
                            ElectricId = electricPileEntity.getData().getEpId();
                            psId = electricPileEntity.getData().getPsId();
                        }
                    }
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                disMisDialog();
                toast("获取电桩信息失败");
            }
        });
    }

    //获取键盘的高度
    public void addLayoutListener(final View main, final View scroll) {
        main.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs on every layout pass and compares the visible window frame with the root
                // height. For example, a root of 2000 with rect.bottom at 1200 hides 800 px, which
                // is more than 500, so the keyboard counts as shown.
                Rect rect = new Rect();
                //获取root在窗体的可视区域
                main.getWindowVisibleDisplayFrame(rect);
                //获取root在窗体的不可视区域高度(被其他View遮挡的区域高度)
                int rootInvisibleHeight = main.getRootView().getHeight() - rect.bottom;
                //若不可视区域高度大于1/4屏幕高度，则键盘显示
                if (rootInvisibleHeight > main.getRootView().getHeight() / 4) {
                    //获取scroll的窗体坐标，算出main需要滚动的高度
                    int[] location = new int[2];
                    // With btnSure's bottom at 1500 in window coordinates and the visible bottom
                    // at 1200, main scrolls up by 300 so the button sits just above the keyboard.
                    scroll.getLocationInWindow(location);
                    //计算main需要滚动的高度
                    int srollHeight = (location[1] + scroll.getHeight()) - rect.bottom;
                    main.scrollTo(0, srollHeight);
                } else {
                    //键盘隐藏
                    main.scrollTo(0, 0);
                }
            }
        });
    }

    /**
     * 关闭软键盘
     */
    @Override
    protected void onDestroy() {
        // Clearing FAULT_PILE_NUMBER keeps the next opening of this screen from reusing the
        // previous pile number in onResume.
        super.onDestroy();
        closeInput();
        MyApplication.FAULT_PILE_NUMBER = "";
    }


    @Override
    protected void onResume() {
        super.onResume();
        // An empty value means no pile has been chosen elsewhere, and the pile already shown is
        // kept.
        if (!MyApplication.FAULT_PILE_NUMBER.equals("")) {
            tvIdNumber.setText(MyApplication.FAULT_PILE_NUMBER);
            queryElectricPile(MyApplication.FAULT_PILE_NUMBER);
        }

    }


    /**
     * One Image per uploaded photo, in upload order and at most 4. Each entry holds the server
     * reply together with the local compressed file.
     */
    private List<Image> fileList;
    //上传图片
    public void upLoadImage(File file) {
        showProgress();
        RequestParams params = new RequestParams();
        try {
            // The file goes under the "myfiles" key. If it can't be opened, the exception is only
            // printed and the request is still sent.
            params.put("myfiles", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        Post("http://prod.charging.example" + Constant.UPLOAD_PICTURE, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                disMisDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                disMisDialog();
                JSONObject jsonObject = JSON.parseObject(responseString);
                String code = jsonObject.getString("code");
                // Only a "200" reply adds the photo. Any other code just dismisses the dialog.
                if (code.equals("200")) {
                    Image image = JSONObject.parseObject(responseString, Image.class);
                    image.setFile(file);
                    fileList.add(image);
                    // The adapter gets a copy, so later changes to fileList don't reach it until
                    // setNewData is called again.
                    adapter.setNewData(new ArrayList<>(fileList));
                    // Hides the add button once 4 photos are uploaded, matching the cap in
                    // getPhoto.
                    if (fileList.size() == 4) {
                        imgAddimges.setVisibility(View.GONE);
                    } else {
                        imgAddimges.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

}
