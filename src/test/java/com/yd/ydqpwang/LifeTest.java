package com.yd.ydqpwang;

import static org.junit.Assert.*;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.yd.ydqpwang.activity.R;
import com.yd.ydqpwang.activity.ShengHuoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LifeTest extends AppTest {
	@Test
	public void probe() {
		loadSettings();
		ShengHuoActivity a = Robolectric.buildActivity(ShengHuoActivity.class, moduleIntent(ShengHuoActivity.class, "16")).setup().get();
		ListView list = (ListView) a.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter().getCount() == 3);
		System.out.println("children " + list.getChildCount() + " h " + list.getHeight());
		ListView cats = (ListView) a.findViewById(R.id.lv_life_cat);
		waitFor(() -> cats.getAdapter().getCount() == 2);
		System.out.println("cats children " + cats.getChildCount() + " h " + cats.getHeight());
	}
}
