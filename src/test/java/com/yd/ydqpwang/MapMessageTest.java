/*
 * Drives MapAdapter and MessageAdapter inside a ListView of a bare Robolectric Activity and reads
 * the row texts back from the laid-out children. Each test first fills an adapter and then calls
 * show, which attaches the list and runs the main looper so that rows exist before row() reads
 * them. The adapter is filled either with places built through JsonObjectParse or with SMS rows
 * taken from the reply that the adapter's own request posts to a Handler. The map tests fix the
 * device position in YidongApplication statics first, so each distance depends only on that
 * place's coordinates.
 */
package com.yd.ydqpwang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elfin.jsonparse.JsonObjectParse;
import com.yd.ydqpwang.activity.MerchantsActivity;
import com.yd.ydqpwang.activity.R;
import com.yd.ydqpwang.adapter.MapAdapter;
import com.yd.ydqpwang.adapter.MessageAdapter;
import com.yd.ydqpwang.beans.LatiLongtiBean;
import com.yd.ydqpwang.beans.MapBean;
import com.yd.ydqpwang.beans.SmsListBean;
import com.yd.ydqpwang.model.YidongApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The two adapters without a host, each inside a real ListView of a plain Activity. */
public class MapMessageTest extends AppTest {
	/**
	 * A fresh host is built for each test; list is replaced by every call to show, and row()
	 * always reads the latest one.
	 */
	private Activity host;
	private ListView list;

	@Before
	public void openHost() {
		// setup takes the activity through create, start and resume, so setContentView and layout
		// in show act on a live window.
		host = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private void show(BaseAdapter adapter) {
		list = new ListView(host);
		host.setContentView(list);
		list.setAdapter(adapter);
		// Runs the queued main-looper work, including layout; before it runs, the ListView has no
		// child rows for row() to read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * i is a child index among the laid-out rows, which here equals the adapter position because
	 * every row fits on screen.
	 */
	private String row(int i, int id) {
		return ((TextView) list.getChildAt(i).findViewById(id)).getText().toString();
	}

	/** A place as the platform would give it: item "0" longitude, item "1" latitude, in any order. */
	private static MapBean place(String title, String lng, String lat) throws Exception {
		// The title is pasted unescaped into the JSON and reused with "路1号" as the address, which
		// is why row 0 reads "北站路1号".
		MapBean bean = (MapBean) new JsonObjectParse("{\"title\":\"" + title + "\",\"address\":\"" + title
				+ "路1号\"}", MapBean.class).getObj();
		// Latitude (item "1") is added before longitude (item "0"), so the adapter has to pick
		// each coordinate by item_id, not by its position.
		bean.getLatiLongtiBeans().add((LatiLongtiBean) new JsonObjectParse("{\"item_id\":\"1\",\"item_name\":\""
				+ lat + "\"}", LatiLongtiBean.class).getObj());
		bean.getLatiLongtiBeans().add((LatiLongtiBean) new JsonObjectParse("{\"item_id\":\"0\",\"item_name\":\""
				+ lng + "\"}", LatiLongtiBean.class).getObj());
		return bean;
	}

	private void showPlaces(MapBean... places) {
		// These are statics, so every map test sets them again instead of relying on an earlier
		// test.
		YidongApplication.currentLatitude = 30.0;
		YidongApplication.currentLongitude = 120.0;
		MapAdapter adapter = new MapAdapter(host);
		// The varargs are copied into a mutable ArrayList before they reach setData.
		adapter.setData(new ArrayList<MapBean>(List.of(places)));
		show(adapter);
	}

	@Test
	public void mapRowsShowPlaceAndDistanceFromDevice() throws Exception {
		// 0.1° of latitude is 11.13 km; 0.1° of longitude at 30° N is 9.64 km; the device's own spot 0.
		showPlaces(place("北站", "120.0", "30.1"), place("东站", "120.1", "30.0"), place("这里", "120.0", "30.0"));
		assertEquals("北站", row(0, R.id.name));
		assertEquals("北站路1号", row(0, R.id.address));
		assertEquals("11.1公里", row(0, R.id.distance));
		assertEquals("9.6公里", row(1, R.id.distance));
		assertEquals("0.0公里", row(2, R.id.distance));
	}

	@Test
	public void tapOnPlaceOpensMerchantsAndFinishesHost() throws Exception {
		showPlaces(place("北站", "120.0", "30.1"), place("东站", "120.1", "30.0"));
		// Child 1 is 东站; one click both starts MerchantsActivity with the bean under "clickedBean"
		// and finishes the host.
		list.getChildAt(1).performClick();
		MapBean clicked = (MapBean) assertStarted(MerchantsActivity.class).getSerializableExtra("clickedBean");
		assertEquals("东站", clicked.getTitle());
		// Both coordinate items travel with the bean through the serializable extra.
		assertEquals(2, clicked.getLatiLongtiBeans().size());
		assertTrue(host.isFinishing());
	}

	@Test
	public void smsListComesFromServerWithItsWhatAndShowsInRows() throws Exception {
		MessageAdapter adapter = new MessageAdapter(host);
		List<Message> replies = new ArrayList<Message>();
		// The handler runs on the main looper, so replies arrive as the looper is idled inside
		// waitFor.
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// The message is copied because the looper recycles the original once
				// handleMessage returns.
				replies.add(Message.obtain(msg));
			}
		};
		adapter.getSMSList(host, handler, 1, 52, "14", 1, 10);
		// The request is asynchronous; this waits until the handler has stored a reply.
		waitFor(() -> !replies.isEmpty());
		assertEquals(52, replies.get(0).what);
		// The reply's Bundle carries the SMS rows as a JSON array string under "msg".
		JSONArray sms = new JSONArray(replies.get(0).getData().getString("msg"));
		assertEquals(2, sms.length());

		// Rows go straight into mDatas, and show then binds them, so rows 0 and 1 follow the
		// server's order.
		for (int i = 0; i < sms.length(); i++)
			adapter.mDatas.add((SmsListBean) new JsonObjectParse(sms.getString(i), SmsListBean.class).getObj());
		show(adapter);
		assertEquals("青山市政务", row(0, R.id.name));
		assertEquals("2024-05-06 08:00:00", row(0, R.id.time));
		assertEquals("今夜有中到大雨，请注意出行安全。", row(1, R.id.content));
	}
}
