/*
 * Describes station facility entries as a name plus a drawable id, and supplies three fixed
 * catalogues of the same eight facilities. getData gives just the names, getDefaultData pairs each
 * name with its normal icon and getNoData with its "_no" icon. The three lists share one order, so
 * index i in each refers to the same facility.
 */
package com.welvoro.cdm.Station.model;

import com.welvoro.cdm.R;

import java.util.ArrayList;
import java.util.List;

public class StationServiceModel {
    private String name;


    private int resPic;

    /**
     * Leaves resPic at 0, which is not a valid resource id, so entries built this way carry a name
     * only.
     */
    public StationServiceModel(String name) {
        this.name = name;
    }

    public StationServiceModel(String name, int resPic) {
        this.name = name;
        this.resPic = resPic;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getResPic() {
        return resPic;
    }

    public void setResPic(int resPic) {
        this.resPic = resPic;
    }

    /**
     * Each call builds a new ArrayList, so callers may change the result without affecting later
     * calls; adding or reordering a name here must be mirrored in both icon lists to keep indexes
     * aligned.
     */
    public static List<String> getData() {
        List<String> list = new ArrayList<>();
        list.add("便利店");
        list.add("简餐");
        list.add("卫生间");
        list.add("休息室");
        list.add("雨棚");
        list.add("有人值守");
        list.add("专用车位");
        list.add("场站照明");
        return list;
    }

    public static List<StationServiceModel> getDefaultData() {
        List<StationServiceModel> list = new ArrayList<>();
        list.add(new StationServiceModel("便利店", R.mipmap.ic_convenience));
        list.add(new StationServiceModel("简餐", R.mipmap.ic_food));
        list.add(new StationServiceModel("卫生间", R.mipmap.ic_wc));
        list.add(new StationServiceModel("休息室", R.mipmap.ic_lounge));
        list.add(new StationServiceModel("雨棚", R.mipmap.iv_canopy));
        list.add(new StationServiceModel("有人值守", R.mipmap.iv_duty));
        list.add(new StationServiceModel("专用车位", R.mipmap.ic_car));
        list.add(new StationServiceModel("场站照明", R.mipmap.ic_light));
        return list;
    }

    /**
     * Same names and order as getDefaultData, but with the "_no" icon variants, which lets a
     * caller pick either list by the same index.
     */
    public static List<StationServiceModel> getNoData() {
        List<StationServiceModel> list = new ArrayList<>();
        list.add(new StationServiceModel("便利店", R.mipmap.ic_convenience_no));
        list.add(new StationServiceModel("简餐", R.mipmap.ic_food_no));
        list.add(new StationServiceModel("卫生间", R.mipmap.ic_wc_no));
        list.add(new StationServiceModel("休息室", R.mipmap.ic_lounge_no));
        list.add(new StationServiceModel("雨棚", R.mipmap.iv_canopy_no));
        list.add(new StationServiceModel("有人值守", R.mipmap.iv_duty_no));
        list.add(new StationServiceModel("专用车位", R.mipmap.ic_car_no));
        list.add(new StationServiceModel("场站照明", R.mipmap.ic_light_no));
        return list;
    }
}
