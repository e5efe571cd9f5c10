/*
 * Binds StationModel entries into station list rows, filling name, distance, pile counts, power
 * level, price, a flow of filter tags and a rounded thumbnail. Implementing LoadMoreModule turns
 * on BaseQuickAdapter's load-more support, so the screen holding this list can append further
 * pages. Recycled rows are rebound in full on every convert call, so no row keeps state from an
 * earlier station.
 */
package com.welvoro.cdm.Station.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.welvoro.cdm.R;
import com.welvoro.cdm.Station.model.StationModel;
import com.welvoro.cdm.view.utils.ObjectUtils;
import com.welvoro.cdm.view.utils.TextUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class StationHomeListAdapter extends BaseQuickAdapter<StationModel, BaseViewHolder> implements LoadMoreModule {

    public StationHomeListAdapter() {
        super(R.layout.item_view_station_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, StationModel item) {
        helper.setText(R.id.tv_station_title, item.getStationName());
        helper.setText(R.id.tv_station_distance,  ObjectUtils.stringToDouble(item.getDisatance()) + "km ｜");
        // The pile text comes from ObjectUtils.getStationNumber, combining the counted and total
        // pile values.
        helper.setText(R.id.tv_station_num, ObjectUtils.getStationNumber(item.getCountPile(), item.getTotalPile()));
        helper.setText(R.id.tv_station_power, " ｜" + item.getPowerLevel() + "kw");

        TagFlowLayout flowLayout = helper.findView(R.id.flow_layout);
        List<String> listLocalType = new ArrayList<>();
        // filterProperties is split on commas into one tag each; when it is empty the fresh empty
        // list is used, so the flow layout shows no tags.
        List<String> listFlowLayout = ObjectUtils.isNotEmpty(item.getFilterProperties()) ? ObjectUtils.joinStringToArray(item.getFilterProperties(), ",") : listLocalType;
        // A new TagAdapter is set on each bind, replacing the recycled row's previous tags with
        // this station's list.
        flowLayout.setAdapter(new TagAdapter<String>(listFlowLayout) {
            @Override
            public View getView(FlowLayout parent, int position, String value) {
                TextView tv_tag;
                // Each tag inflates its own TextView with attachToRoot false, because
                // TagFlowLayout adds the returned view itself.
                tv_tag = (TextView) LayoutInflater.from(getContext()).inflate(
                        R.layout.item_text_view_fl_type_green, flowLayout, false);
                tv_tag.setText(value);
                return tv_tag;
            }
        });

        helper.setText(R.id.tv_station_price, TextUtil.getValue(item.getFee() + "", " / 度", "¥ "));
        // Only the first of the comma-separated picture URLs is shown; with no pictures an empty
        // string is passed to Glide.
        String pic_url = ObjectUtils.isNotEmpty(item.getPictures()) ? ObjectUtils.joinStringToArray(item.getPictures(), ",").get(0) : "";
        // RoundedCorners(30) rounds the thumbnail corners by 30 pixels, and iv_station_item_no is
        // shown when the load fails.
        RequestOptions mOptions = RequestOptions.bitmapTransform(new RoundedCorners(30));
        Glide.with(getContext()).load(pic_url)
                .error(R.mipmap.iv_station_item_no)
                .apply(mOptions)
                .into((ImageView) helper.getView(R.id.iv_station_right));
    }
}
