package com.yd.ydqpwang;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.yd.ydqpwang.activity.R;
import com.yd.ydqpwang.activity.XinxiActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class XinxiActivityTest extends AppTest {
	private XinxiActivity open(String flag) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), XinxiActivity.class);
		intent.putExtra("flag", flag);
		return Robolectric.buildActivity(XinxiActivity.class, intent).setup().get();
	}

	@Test
	public void showsTheFlagsPage() {
		XinxiActivity activity = open("gongjijin");
		assertEquals("公积金", ((TextView) activity.findViewById(R.id.head_title)).getText().toString());
	}
}
