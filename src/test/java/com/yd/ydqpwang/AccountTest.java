/*
 * Robolectric tests of member and merchant login, remembering the password, third-party sign-in,
 * the merchant's profile edit and the member's favourites list. Each test opens real screens,
 * fills in fields, clicks, and then checks toasts, the started activities, the shared App state
 * and the fake server's data. Replies arrive asynchronously, so the tests wait with waitFor on a
 * condition before checking the result. The helpers below open screens, submit credentials, read
 * text and find the popup that is showing. Most tests call loadSettings first; the theme-colour
 * test leaves it out on purpose.
 */
package com.yd.ydqpwang;

import static com.yd.ydqpwang.model.YidongApplication.App;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.yd.ydqpwang.activity.*;
import com.yd.ydqpwang.adapter.CollectionAdapter;
import com.yd.ydqpwang.beans.LifeCatDetailBean;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTest {
	private static <T extends Activity> T open(Class<T> cls, Intent intent) {
		// setup() runs create, start and resume, so initUI has run and every view can be found.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** LoginActivity as a screen that needs a member starts it: back to the index afterwards. */
	private static LoginActivity openLogin() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
		// The extra carries the screen to return to as a class name string.
		intent.putExtra(LoginActivity.LOGIN_SUCCESS_ACTIVITY_INTENT_KEY, ListActivity.class.getName());
		return open(LoginActivity.class, intent);
	}

	/**
	 * Use waitDone only when the login should succeed: the screen finishes then, and a refused
	 * login never does.
	 */
	private static void submit(Activity a, String account, String password, boolean waitDone) {
		((EditText) a.findViewById(R.id.account)).setText(account);
		((EditText) a.findViewById(R.id.pd)).setText(password);
		a.findViewById(R.id.submit).performClick();
		if (waitDone) {
			waitFor(a::isFinishing);
		}
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private static View popup() {
		// Returns null once the latest popup is dismissed, so a test can check that a pick closed
		// it.
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return p.isShowing() ? p.getContentView() : null;
	}

	@Test
	public void loginRefusesEmptyOrWrongAndOpensRegisterAndLostPassword() {
		loadSettings();
		LoginActivity a = openLogin();
		// An empty password is refused at once, so the toast can be read without waiting; a wrong
		// password needs the server's reply, hence the wait below.
		submit(a, "zhangsan", "", false);
		assertEquals("账号或密码不能为空！", toast());
		submit(a, "zhangsan", "654321", false);
		waitFor(() -> "账号或密码错误".equals(toast()));
		assertFalse(a.isFinishing());
		assertNull(App.getCurrentBean());
		a.findViewById(R.id.register).performClick();
		assertStarted(RegisterActivity.class);
		// A fresh login screen is opened for the second link.
		openLogin().findViewById(R.id.ll_losepwd).performClick();
		assertStarted(FoundPasswordActivity.class);
	}

	@Test
	public void passwordIsKeptOnlyWhileRememberIsTicked() {
		loadSettings();
		LoginActivity a = openLogin();
		submit(a, "zhangsan", "123456", true);
		assertStarted(Lindex16Activity.class);
		a = openLogin();
		// The first login was made without ticking remember, so nothing is filled in.
		assertEquals("", text(a, R.id.account));
		// Remember starts unticked, so this click ticks it.
		a.findViewById(R.id.ll_remberpwd).performClick();
		submit(a, "zhangsan", "123456", true);
		a = openLogin();
		assertEquals("zhangsan", text(a, R.id.account));
		assertEquals("123456", text(a, R.id.pd));
		// The remembered screen shows remember ticked, so this click unticks it and the next login
		// drops the stored password.
		a.findViewById(R.id.ll_remberpwd).performClick();
		submit(a, "zhangsan", "123456", true);
		assertEquals("", text(openLogin(), R.id.pd));
	}

	@Test
	public void thirdPartySignInLogsInWithTheProfileOrCancels() {
		loadSettings();
		LoginActivity a = openLogin();
		HashMap<String, Object> qq = new HashMap<>();
		qq.put("nickname", "小明");
		// The profile given to the platform is what sign-in hands back; idling the main looper
		// runs the posted work before the toast is read.
		ShareSDK.getPlatform(a, QZone.NAME).setProfile(qq);
		a.findViewById(R.id.login_qq).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("正在使用QZone帐号登录", toast());
		assertEquals("小明", App.getCurrentBean().getTruename());
		assertStarted(Lindex16Activity.class);
		HashMap<String, Object> tencent = new HashMap<>();
		tencent.put("nick", "阿强");
		tencent.put("name", "aqiang");
		ShareSDK.getPlatform(a, TencentWeibo.NAME).setProfile(tencent);
		a.findViewById(R.id.login_tencent).performClick();
		assertEquals("阿强", App.getCurrentBean().getTruename());
		assertStarted(Lindex16Activity.class);
		// No profile was set for this platform, so sign-in is cancelled and no screen starts.
		a.findViewById(R.id.login_sina).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("授权已取消", toast());
		assertNull(nextStarted());
	}

	@Test
	public void merchantLoginStoresTheMerchantAndRemembers() {
		loadSettings();
		BusinessLoginActivity a = open(BusinessLoginActivity.class, null);
		a.findViewById(R.id.ll_remberpwd).performClick();
		submit(a, "shop1", "123456", true);
		// A merchant login sets uid to the merchant id and copies the name into both App and the
		// preferences file named bsBean.
		assertEquals("m1", App.getUid());
		assertEquals("k8f2a9", App.getBsBean().getSecret());
		assertEquals("李四", App.getTruename());
		assertEquals("李四", a.getSharedPreferences("bsBean", Context.MODE_PRIVATE).getString("truename", ""));
		// Remember was ticked, so a new screen fills in the account.
		assertEquals("shop1", text(open(BusinessLoginActivity.class, null), R.id.account));
	}

	@Test
	public void merchantLoginRefusesEmptyOrWrongAndOpensRegisterAndReset() {
		loadSettings();
		BusinessLoginActivity a = open(BusinessLoginActivity.class, null);
		submit(a, "", "123456", false);
		assertEquals("账号或密码不能为空！", toast());
		submit(a, "shop1", "000000", false);
		waitFor(() -> "账号或密码错误".equals(toast()));
		// A refused merchant login stores no merchant bean.
		assertNull(App.getBsBean());
		a.findViewById(R.id.register).performClick();
		assertStarted(BusinessRegisterActivity.class);
		open(BusinessLoginActivity.class, null).findViewById(R.id.ll_losepwd).performClick();
		assertStarted(ResetPasswordActivity.class);
	}

	/** The array with its item at {@code first} moved to the front. */
	private static JSONArray firstFrom(JSONArray a, int first) throws Exception {
		// Example: for [x, y, z] and first = 2 the result is [z, x, y]; an index outside the array
		// makes get throw.
		JSONArray r = new JSONArray().put(a.get(first));
		for (int i = 0; i < a.length(); i++)
			if (i != first)
				r.put(a.get(i));
		return r;
	}

	@Test
	public void merchantEditsTheProfile() throws Exception {
		loadSettings();
		// a category and a province without sub-items come first
		JSONObject data = server.data();
		// The item at index 2 of each server list is moved to index 0, so tapping the first row
		// hits the case with no sub-items.
		data.put("lifeCat", firstFrom(data.getJSONArray("lifeCat"), 2)).put("regions", firstFrom(data.getJSONArray("regions"), 2));
		submit(open(BusinessLoginActivity.class, null), "shop1", "123456", true);
		UpdateInformationActivity a = open(UpdateInformationActivity.class, null);
		assertEquals("老街面馆", text(a, R.id.et_cname));
		assertEquals("0571-88880001", text(a, R.id.et_telno));
		assertEquals("李四", text(a, R.id.et_truename));
		a.findViewById(R.id.bs_sort).performClick();
		// Both lists live in the same popup; the group list is filled asynchronously, hence the
		// wait on its count.
		ListView groups = popup().findViewById(R.id.lv_sort), subs = popup().findViewById(R.id.lv_rtsort);
		int cats = server.data().getJSONArray("lifeCat").length();
		waitFor(() -> groups.getAdapter().getCount() == cats);
		groups.performItemClick(null, 0, 0); // 酒店住宿: no sub-categories
		// Picking a group with no sub-items only shows a toast; the popup stays open.
		assertEquals("此一级分类下暂无二级分类,请选择其它分类!", toast());
		groups.performItemClick(null, 1, 1);
		assertEquals("小吃", ((LifeCatDetailBean) subs.getAdapter().getItem(1)).getTitle());
		subs.performItemClick(null, 1, 1);
		// The label joins the group and sub-category titles with a bar.
		assertEquals("餐饮美食|小吃", text(a, R.id.tv_cat));
		// Picking a sub-category closes the popup.
		assertNull(popup());
		// another category tapped but no sub-category picked: the chosen pair stays
		a.findViewById(R.id.bs_sort).performClick();
		// The dismissed pick must not replace the earlier pair, which the server check below
		// confirms still holds 401 and 4012.
		groups.performItemClick(null, 2, 2);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
		a.findViewById(R.id.bs_area).performClick();
		ListView provs = popup().findViewById(R.id.lv_prov), areas = popup().findViewById(R.id.lv_diqu);
		int provCount = server.data().getJSONArray("regions").length();
		waitFor(() -> provs.getAdapter().getCount() == provCount);
		provs.performItemClick(null, 0, 0); // 白云乡: no areas
		assertEquals("此区域下暂没有添加地区数据，请选择其它的区域!", toast());
		provs.performItemClick(null, 1, 1);
		// The second province has two areas.
		assertEquals(2, areas.getAdapter().getCount());
		areas.performItemClick(null, 1, 1);
		assertEquals("青山市|西城区", text(a, R.id.tv_area));
		a.findViewById(R.id.bs_map).performClick();
		// Only checks that the map screen starts; the test carries on with the same edit screen.
		assertStarted(BmapActivity.class);
		((EditText) a.findViewById(R.id.et_cname)).setText("老街面馆总店");
		((EditText) a.findViewById(R.id.et_telno)).setText("0571-88889999");
		a.findViewById(R.id.submit_update).performClick();
		waitFor(a::isFinishing);
		assertEquals("修改资料成功!", toast());
		assertStarted(BusinessCenterActivity.class);
		JSONObject m = server.data().getJSONArray("merchantsAccounts").getJSONObject(0);
		// The server keeps the category as two ids and the area as two names, each pair joined
		// with a bar.
		assertEquals("老街面馆总店|0571-88889999|401|4012|青山市|西城区",
				m.get("cname") + "|" + m.get("telno") + "|" + m.get("cat") + "|" + m.get("area"));
		// The bean in App is updated too, so other screens see the new values without logging in
		// again.
		assertEquals("老街面馆总店", App.getBsBean().getCname());
		assertEquals("0571-88889999", App.getBsBean().getTelno());
	}

	@Test
	public void screensInTheThemeColourOpenBeforeItIsLoaded() {
		// loadSettings is skipped, so the colour is still its initial empty string and the screens
		// must open without it.
		assertEquals("", App.getColor());
		assertEquals("", text(openLogin(), R.id.account));
		submit(open(BusinessLoginActivity.class, null), "shop1", "123456", true);
		assertEquals("老街面馆", text(open(UpdateInformationActivity.class, null), R.id.et_cname));
	}

	@Test
	public void collectionListsTheMembersFavouritesAndOpensThem() {
		loadSettings();
		submit(openLogin(), "zhangsan", "123456", true);
		nextStarted();
		CollectionAdapter.mDatas.clear(); // shared by every instance, so left from any earlier screen
		CollectionActivity a = open(CollectionActivity.class, null);
		ListView list = a.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter().getCount() > 0);
		assertEquals(3, list.getAdapter().getCount()); // not the other member's
		View news = list.getAdapter().getView(0, null, list);
		assertEquals("资讯", text(news, R.id.title));
		assertEquals("青山市新图书馆正式开放，藏书三十万册，市...", text(news, R.id.title_name));
		news.performClick();
		Intent i = assertStarted(SearchNewsDetailActivity.class);
		// A news item passes its ids as id_N and bid_N.
		assertEquals("1001|1", i.getStringExtra("id_N") + "|" + i.getStringExtra("bid_N"));
		View life = list.getAdapter().getView(1, null, list);
		assertEquals("商家", text(life, R.id.title));
		life.performClick();
		i = assertStarted(SearchJZShengHuoDetailActivity.class);
		// A merchant item passes its id under id instead of id_N.
		assertEquals("5002|2", i.getStringExtra("id") + "|" + i.getStringExtra("bid_N"));
		View other = list.getAdapter().getView(2, null, list);
		assertEquals("其他", text(other, R.id.title));
		other.performClick();
		// An item of any other type opens nothing and only shows a toast.
		assertEquals("暂无数据哦~~", toast());
		assertNull(nextStarted());
	}
}
