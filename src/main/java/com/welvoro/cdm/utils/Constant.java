/*
 * Gathers the relative server paths, activity request codes and a cache directory path used across
 * the app. The string and int constants are compile-time constants inlined where they are used, so
 * reading them does not initialise this class; the first access to FilePath or getPath does, and
 * that is when the directory is created.
 */
package com.welvoro.cdm.utils;

import com.welvoro.cdm.base.MyApplication;

import java.io.File;

/**
 * 接口地址与常量
 */
public class Constant {

    //登录、验证码
    public static final String USER_LOGIN = "/Charge/user/login";
    /**
     * Every path here starts with /Charge/ and has no host, so callers must prefix a base address.
     */
    public static final String SEND_VERIFY_CODE = "/Charge/user/sendVerifyCode";
    //用户信息
    public static final String SHOW_USERINFO_ENTITY = "/Charge/user/show";
    public static final String UPDATE_USERINFO_ENTITY = "/Charge/user/update";
    public static final String UPLOAD_PICTURE = "/Charge/upload/picture";
    //私桩
    public static final String GET_USER_PRIVATE_ENTITY = "/Charge/userPrivate/list";
    public static final String ADD_USER_PRIVATE_ENTITY = "/Charge/userPrivate/add";
    public static final String UPDATA_USER_PRIVATE_ENTITY = "/Charge/userPrivate/update";
    public static final String SHOW_USER_PRIVATE_ENTITY = "/Charge/userPrivate/show";
    public static final String SHOW_ELECTRIC_PILE_ENTITY = "/Charge/electricPile/show";
    //故障报修
    public static final String GET_FAULT_PROBLEM_ENTITY = "/Charge/faultProblem/list";
    public static final String ADD_FAULT_ENTITY = "/Charge/fault/add";
    //充电与订单
    public static final String ADD_ORDER_LIST_ENTITY = "/Charge/orderList/add";
    public static final String DO_QUERY_STOP_CHARGE = "/Charge/orderList/stop";
    public static final String SHOW_ORDER_LIST_ENTITY = "/Charge/orderList/show";
    public static final String GET_ORDER_LIST_ENTITY = "/Charge/orderList/list";
    public static final String BudgetMoney = "/Charge/orderList/budgetMoney";
    public static final String GET_ELECTRIC_MONEY_ENTITY = "/Charge/electricMoney/list";
    //充值
    public static final String GET_RECHARGE_ENTITY = "/Charge/recharge/list";
    public static final String ADD_PAY_RECORD_ENTITY = "/Charge/payRecord/add";
    public static final String GET_PAY_RECORD_ENTITY = "/Charge/payRecord/list";
    //发票
    public static final String ADD_INVOICE_ENTITY = "/Charge/invoice/add";
    public static final String GET_INVOICE_ENTITY = "/Charge/invoice/list";
    //地址
    public static final String GET_ADDRESS_ENTITY_lIST = "/Charge/address/list";
    public static final String ADD_ADDRESS_ENTITY = "/Charge/address/add";
    public static final String UPDATE_ADDRESS_ENTITY = "/Charge/address/update";
    public static final String DELETE_ADDRESS_ENTITY = "/Charge/address/delete";
    //意见反馈、版本
    public static final String ADD_FEEDBACK_ENTITY = "/Charge/feedback/add";
    public static final String CHECK_APP_VERSION = "/Charge/appVersion/check";
    //消息、协议、轮播、常见问题、平台电话
    public static final String GET_MESSAGE_ENTITY = "/Charge/message/list";
    public static final String SHOW_MESSAGE_ENTITY = "/Charge/message/show";
    public static final String SHOW_AGREEMENT_ENTITY = "/Charge/agreement/show";
    public static final String SHOW_BANNER_ENTITY = "/Charge/banner/show";
    public static final String SHOW_PROBLEM_ENTITY = "/Charge/problem/show";
    public static final String GET_PROBLEM_ENTITY = "/Charge/problem/list";
    public static final String GET_PLATFORM_ENTITY = "/Charge/platform/show";

    //请求码
    public static final int REQUEST_CODE_CAMERA = 100;
    /**
     * Request codes 100, 101 and 102 are distinct so a result handler can tell which request
     * returned.
     */
    public static final int REQUEST_CODE_ADD_ADDRESS = 101;
    public static final int REQUEST_CODE_EDIT_ADDRESS = 102;

    //下载目录
    public static String FilePath = getPath();

    /**
     * 图片压缩、下载的目录
     */
    public static String getPath() {
        // Builds the path under the app's external cache directory, taken from MyApplication, so
        // the application object must exist before this class initialises.
        File dir = new File(MyApplication.getApp().getExternalCacheDir(), "cdm");
        // mkdirs creates any missing parents and returns false when the directory already exists;
        // the result is ignored, so repeated calls leave the directory as it is.
        dir.mkdirs();
        // Returns the absolute path string; FilePath is not final, so it keeps the value from
        // class initialisation unless something reassigns it.
        return dir.getAbsolutePath();
    }
}
