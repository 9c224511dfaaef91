package com.yd.ydqpwang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The ScrollView of the list screens (they page on its touch events).
 */
public class MyScrollViews extends ScrollView {

	public MyScrollViews(Context context, AttributeSet attrs) {
		// No behaviour of its own; touch handling is ScrollView's.
		super(context, attrs);
	}
}
