package com.yd.ydqpwang.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The ViewPager of the picture carousels.
 */
public class MyViewPager extends ViewPager {

	public MyViewPager(Context context, AttributeSet attrs) {
		// No behaviour of its own; paging is ViewPager's.
		super(context, attrs);
	}
}
