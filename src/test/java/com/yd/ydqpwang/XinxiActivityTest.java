/*
 * Drives XinxiActivity under Robolectric. Each test opens it with a "flag" extra, reads and fills
 * views through small id-based helpers, clicks buttons, and checks the toasts, the started detail
 * intents and the "yd_04_chaxun" preferences. Those preferences carry state between instances:
 * values written by one opened activity are expected to prefill the next, so the order of open
 * calls inside a test matters.
 */
package com.yd.ydqpwang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.yd.ydqpwang.activity.JZGongJiJinDetailActivity;
import com.yd.ydqpwang.activity.JZSheBaoDetailActivity;
import com.yd.ydqpwang.activity.R;
import com.yd.ydqpwang.activity.XinxiActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class XinxiActivityTest extends AppTest {
	/**
	 * Runs the activity through setup, so its whole start-up lifecycle has run before the views
	 * are read; the flag extra selects the page it shows.
	 */
	private XinxiActivity open(String flag) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), XinxiActivity.class);
		intent.putExtra("flag", flag);
		return Robolectric.buildActivity(XinxiActivity.class, intent).setup().get();
	}

	private static String text(XinxiActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static int page(XinxiActivity a) {
		return ((ViewFlipper) a.findViewById(R.id.viewflipper)).getDisplayedChild();
	}

	private static void type(XinxiActivity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	private static CheckBox box(XinxiActivity a, int id) {
		return (CheckBox) a.findViewById(id);
	}

	/**
	 * The preferences file the tests read and seed; the remember checkboxes are expected to write
	 * their values here.
	 */
	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("yd_04_chaxun", Context.MODE_PRIVATE);
	}

	@Test
	public void eachFlagShowsItsPageAndTitleAndWebPagesGetAddresses() {
		// Flag and expected title pairs, listed in flipper order: the i-th flag expects child i,
		// so "shuifei" must show page 2.
		String[][] flags = { { "gongjijin", "公积金" }, { "shebao", "社保" }, { "shuifei", "水费" }, { "dianfei", "电费" }, { "ranqifei", "燃气费" } };
		for (int i = 0; i < flags.length; i++) {
			XinxiActivity a = open(flags[i][0]);
			assertEquals(flags[i][1], text(a, R.id.head_title));
			assertEquals(i, page(a));
		}
		// With the last flag open, all three web views are still expected to have been given a
		// URL, so they load whichever page is displayed.
		XinxiActivity a = open("ranqifei");
		for (int id : new int[] { R.id.shuifei_webview, R.id.dianfei_webview, R.id.ranqifei_webview })
			assertNotNull(shadowOf((WebView) a.findViewById(id)).getLastLoadedUrl());
	}

	@Test
	public void housingFundFormChecksAndOpensDetail() {
		XinxiActivity a = open("gongjijin");
		// The empty account is reported before the identity number, so the second click is needed
		// to reach the identity check.
		a.findViewById(R.id.submit).performClick();
		assertEquals("请输入公积金账号!", ShadowToast.getTextOfLatestToast());
		// The spaces are expected to be trimmed: " 1001 " reaches the detail intent as "1001".
		type(a, R.id.gongjijin_account, " 1001 ");
		a.findViewById(R.id.submit).performClick();
		assertEquals("请输入身份证号码!", ShadowToast.getTextOfLatestToast());
		type(a, R.id.indentity, "520101199001011234");
		a.findViewById(R.id.submit).performClick();
		Intent it = assertStarted(JZGongJiJinDetailActivity.class);
		assertEquals("1001", it.getStringExtra("gongjijin"));
		assertEquals("520101199001011234", it.getStringExtra("indentity"));
	}

	@Test
	public void socialSecurityFormChecksAndOpensDetail() {
		XinxiActivity a = open("shebao");
		a.findViewById(R.id.submit_shebao).performClick();
		assertEquals("请输入医保卡号!", ShadowToast.getTextOfLatestToast());
		type(a, R.id.shebao_account, "S77");
		a.findViewById(R.id.submit_shebao).performClick();
		assertEquals("请输入身份证号码!", ShadowToast.getTextOfLatestToast());
		type(a, R.id.indentity_shebao, "520101199001011234");
		a.findViewById(R.id.submit_shebao).performClick();
		Intent it = assertStarted(JZSheBaoDetailActivity.class);
		assertEquals("S77", it.getStringExtra("shebaoId"));
		assertEquals("520101199001011234", it.getStringExtra("indentity_shebao"));
	}

	@Test
	public void rememberBoxStoresPrefillsAndClears() {
		XinxiActivity a = open("gongjijin");
		type(a, R.id.gongjijin_account, "1001");
		type(a, R.id.indentity, "ID1");
		// Checking the box stores the typed values at once, without any submit.
		box(a, R.id.account_checkbox).performClick();
		assertEquals("1001", prefs().getString("gongjijin", null));
		a = open("gongjijin");
		assertEquals("1001", text(a, R.id.gongjijin_account));
		assertEquals("ID1", text(a, R.id.indentity));
		assertTrue(box(a, R.id.account_checkbox).isChecked());
		box(a, R.id.account_checkbox).performClick();
		// Unchecking is expected to store an empty string rather than remove the key, so the null
		// default is not returned.
		assertEquals("", prefs().getString("indentity", null));
		a = open("gongjijin");
		assertEquals("", text(a, R.id.gongjijin_account));
		assertFalse(box(a, R.id.account_checkbox).isChecked());
		// only the account: not remembered
		prefs().edit().putString("gongjijin", "1001").commit();
		assertEquals("", text(open("gongjijin"), R.id.gongjijin_account));
	}

	@Test
	public void tabsSwitchPagesAndRememberWorksAfterAnotherFlag() {
		// The social-security values are seeded before opening under another flag, so prefill must
		// already be in place when the tab is switched to.
		prefs().edit().putString("shebaoId", "S77").putString("indentity_shebao", "ID2").commit();
		XinxiActivity a = open("dianfei");
		a.findViewById(R.id.shebao).performClick();
		assertEquals(1, page(a));
		assertEquals("S77", text(a, R.id.shebao_account));
		assertTrue(box(a, R.id.account_checkbox_shebao).isChecked());
		// The zonghe tab leads to flipper child 2, the first of the utility pages.
		a.findViewById(R.id.zonghe).performClick();
		assertEquals(2, page(a));

		a = open("shuifei");
		a.findViewById(R.id.gongjijin).performClick();
		assertEquals(0, page(a));
		type(a, R.id.gongjijin_account, "1002");
		type(a, R.id.indentity, "ID3");
		// After a tab switch from another flag, checking the box must still store the account,
		// just as it does when the activity opens on "gongjijin".
		box(a, R.id.account_checkbox).performClick();
		assertEquals("1002", prefs().getString("gongjijin", null));
	}
}
