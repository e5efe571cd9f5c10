/*
 * Turns the update server's JSON into an XUpdate UpdateEntity synchronously. The first element of
 * the "data" array holds, in its constantName field, a second JSON string that is parsed as
 * UpdateModel. An entity is returned only when that model's version code exceeds the installed
 * app's, and null is returned otherwise. isAsyncParser returns false, so this synchronous
 * parseJson is used instead of the callback variant.
 */
package com.welvoro.cdm.Myself.activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welvoro.cdm.base.MyApplication;
import com.welvoro.cdm.view.utils.CommonMethodUtil;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.listener.IUpdateParseCallback;
import com.xuexiang.xupdate.proxy.IUpdateParser;

import java.util.List;

/**
 * 自定义版本更新解析
 */
public class CustomUpdateParser implements IUpdateParser {
    @Override
    public UpdateEntity parseJson(String json) throws Exception {
        JSONObject object = JSON.parseObject(json);
        List<UpdateListModel> jsonArray = JSONObject.parseArray(object.getString("data"), UpdateListModel.class);
        // get(0) needs a non-empty "data" array; an empty one throws, and the exception leaves
        // parseJson as declared.
        UpdateListModel listModel = jsonArray.get(0);
        UpdateModel data = JSONObject.parseObject(listModel.getConstantName(), UpdateModel.class);
        if (data != null) {
            int code = CommonMethodUtil.getVersionCode(MyApplication.getApp());
            if (code < data.getVersionCode()) {
                // updateStatus 0 means no update, 2 means forced, and any other nonzero value is
                // optional; the update is never ignorable. For example, installed code 10, server
                // code 12 and status 2 give hasUpdate true and force true.
                return new UpdateEntity()
                        .setHasUpdate(data.getUpdateStatus() != 0)
                        .setForce(data.getUpdateStatus() == 2)
                        .setIsIgnorable(false)
                        .setVersionCode(data.getVersionCode())
                        .setVersionName(data.getVersionName())
                        .setUpdateContent(data.getModifyContent())
                        .setDownloadUrl(data.getDownloadUrl())
                        .setSize(data.getApkSize());
            }
        }
        return null;
    }

    @Override
    public void parseJson(String json, IUpdateParseCallback callback) throws Exception {

    }

    @Override
    public boolean isAsyncParser() {
        return false;
    }
}
