/*
 * Adds load-more paging to the hot-advert adapter by implementing the library's LoadMoreModule;
 * row binding is inherited unchanged.
 */
package com.welvoro.cdm.main_home.adapter;

import com.chad.library.adapter.base.module.LoadMoreModule;

/**
 * 全部活动列表：热点广告的图片与标题，可加载更多
 */
public class HomeFragmentHotAdapter extends HomeFragmentHotHomeAdapter implements LoadMoreModule {

    public HomeFragmentHotAdapter(int layoutResId) {
        super(layoutResId);
    }
}
