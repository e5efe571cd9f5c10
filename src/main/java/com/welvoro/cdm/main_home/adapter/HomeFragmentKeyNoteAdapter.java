/*
 * Reuses the hot-advert binding unchanged; only the row layout passed in differs.
 */
package com.welvoro.cdm.main_home.adapter;

/**
 * 首页组图广告：与热点相同的图片与标题，布局不同
 */
public class HomeFragmentKeyNoteAdapter extends HomeFragmentHotHomeAdapter {

    public HomeFragmentKeyNoteAdapter(int layoutResId) {
        super(layoutResId);
    }
}
