/*
 * A ViewPager whose height follows the page now shown: onMeasure asks the adapter for the current
 * page's fragment, measures that fragment's view with unbounded height, and passes the result to
 * the base class as an exact height.
 */
package com.welvoro.cdm.view.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

public class ContentViewPager extends ViewPager {

    public ContentViewPager(Context context) {
        super(context);
    }

    public ContentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 高度取当前页fragment内容的测量高度
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // find the current item(fragment) by the position
        int position = getCurrentItem();
        // The cast requires the adapter's pages to be Fragments, and an adapter must be set before
        // the first measure pass.
        Fragment fragment = (Fragment) getAdapter().instantiateItem(this, position);
        View child = fragment.getView();
        int height = 0;
        if (child != null) {
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = child.getMeasuredHeight();
        }
        // If the fragment has no view yet, the height stays 0 and the pager measures to zero
        // height until a later pass.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
