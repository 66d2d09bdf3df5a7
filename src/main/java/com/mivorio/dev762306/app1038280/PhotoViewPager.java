package com.mivorio.dev762306.app1038280;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager that tells its listener the opening page, which ViewPager itself never selects.
 */
public class PhotoViewPager extends ViewPager {
    /**
     * The listener of setOnPageChangeListener. After each layout it is told the current page; it
     * clears this field when it has been told.
     */
    OnPageChangeListener pageChangeListener;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        super.setOnPageChangeListener(listener);
        pageChangeListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(getCurrentItem());
        }
    }
}
