package com.mivorio.dev518376.app490889;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The photo viewer's pager, as its layout names it.
 */
public class PhotoViewPager extends ViewPager {
    /**
     * This two-argument constructor is the one layout inflation calls.
     */
    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
