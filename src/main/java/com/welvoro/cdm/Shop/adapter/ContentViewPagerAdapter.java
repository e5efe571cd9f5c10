/*
 * Serves a fixed list of fragments to a ViewPager, with optional per-page titles that can be
 * swapped later. getItem records each position it is asked for, and getFragmentList returns those
 * recorded positions with duplicates removed.
 */
package com.welvoro.cdm.Shop.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ContentViewPagerAdapter<T extends Fragment> extends FragmentPagerAdapter {
    private List<T> mList;
    private List mListPos = new ArrayList<T>();
    private String[] mStrings;

    public ContentViewPagerAdapter(FragmentManager fm, List<T> list, String[] strings) {
        super(fm);
        this.mList = list;
        mStrings = strings;

    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when it has no fragment for that position yet,
        // so this list gathers positions whose pages have been built.
        mListPos.add(position);
        return mList.get(position);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (mStrings == null) {
            return super.getPageTitle(position);
        }
        // Titles are indexed by page position, so the array must be at least as long as the
        // fragment list.
        return mStrings[position];
    }

    public void setTitle(String[] titles) {
        mStrings = titles;
        notifyDataSetChanged();
    }

    public List getFragmentList() {
        // The list is rebuilt in HashSet iteration order, so the positions come back unique but
        // not sorted. The returned list is the adapter's own list.
        HashSet set = new HashSet(mListPos);
        mListPos.clear();
        mListPos.addAll(set);
        return mListPos;
    }
}
