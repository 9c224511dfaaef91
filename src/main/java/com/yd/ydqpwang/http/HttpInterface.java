/*
 * Each public method names one platform endpoint and passes alternating name/value arguments to
 * request. request appends the path to the server_url resource and starts a new Thread. On that
 * thread, fetch encodes the pairs as a UTF-8 form query, sends it as a POST body or a GET query,
 * and reads the whole body. The handler then gets a Message of what messageWhat whose Bundle holds
 * the body under "msg". Every failure ends as "", so callers cannot tell an error from an empty
 * reply. The Message is handled on the thread the handler is bound to.
 */
package com.yd.ydqpwang.http;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.yd.ydqpwang.R;
import com.yd.ydqpwang.model.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The platform's calls. Each runs on its own thread and answers {@code handler} with a Message of
 * what {@code messageWhat} whose data "msg" is the response body, or "" when the request failed.
 * {@code method} 0 sends the parameters as a POST form, 1 as a GET query.
 */
public class HttpInterface {
	/**
	 * Only 0 means POST; any other method value, not just 1, sends a GET.
	 */
	private static final int POST = 0;

	public static void getSetting(Context ctx, Handler handler, int method, int messageWhat) {
		// With no pairs, a GET goes to the bare URL and a POST sends an empty body.
		request(ctx, handler, method, messageWhat, "getSetting");
	}

	public static void getShengHuoCat(Context ctx, Handler handler, int method, int messageWhat, String eventid) {
		// The arguments after the path alternate name then value; fetch reads them two at a time
		// in that order.
		request(ctx, handler, method, messageWhat, "getShengHuoCat", "eventid", eventid);
	}

	public static void getRegion(Context ctx, Handler handler, int method, int messageWhat) {
		request(ctx, handler, method, messageWhat, "getRegion");
	}

	public static void UpdateInfo(Context ctx, Handler handler, int method, int messageWhat, String uid,
			String cname, String truename, String telno, String email, String address, String postno, String cat,
			String area, String map, String content) {
		// Eleven pairs; their order sets only the order of fields in the query or body.
		request(ctx, handler, method, messageWhat, "UpdateInfo", "uid", uid, "cname", cname, "truename", truename,
				"telno", telno, "email", email, "address", address, "postno", postno, "cat", cat, "area", area,
				"map", map, "content", content);
	}

	public static void getShengHuoList(Context ctx, Handler handler, int method, int messageWhat, String keyword,
			int pageindex, int pagesize, String id, String eventid) {
		// Int values go through String.valueOf, so pageindex 1 and pagesize 10 become
		// "pageindex=1&pagesize=10".
		request(ctx, handler, method, messageWhat, "getShengHuoList", "keyword", keyword, "pageindex", pageindex,
				"pagesize", pagesize, "id", id, "eventid", eventid);
	}

	public static void getShengHuoCatList(Context ctx, Handler handler, int method, int messageWhat, String keyword,
			int pageindex, int pagesize, String id, String eventid, String sortid, String classid) {
		request(ctx, handler, method, messageWhat, "getShengHuoCatList", "keyword", keyword, "pageindex", pageindex,
				"pagesize", pagesize, "id", id, "eventid", eventid, "sortid", sortid, "classid", classid);
	}

	public static void getLife(Context ctx, Handler handler, int method, int messageWhat, String keyword, String nid,
			String uid, String eventid, String sortid, String classid, String region, String p12, int pageindex,
			int pagesize, String id) {
		request(ctx, handler, method, messageWhat, "getLife", "keyword", keyword, "nid", nid, "uid", uid, "eventid",
				eventid, "sortid", sortid, "classid", classid, "region", region, "p12", p12, "pageindex", pageindex,
				"pagesize", pagesize, "id", id);
	}

	public static void buyCommdityRightNow(Context ctx, Handler handler, int method, int messageWhat, String shopid,
			String pname, String price, String num, String username, String call, String tel, String address,
			String memo, String uid) {
		request(ctx, handler, method, messageWhat, "buyCommdityRightNow", "shopid", shopid, "pname", pname, "price",
				price, "num", num, "username", username, "call", call, "tel", tel, "address", address, "memo", memo,
				"uid", uid);
	}

	public static void submitOrder(Context ctx, Handler handler, int method, int messageWhat, String cartkey,
			double totalprice, String username, String tel, String call, String address, String memo, String uid) {
		// totalprice is a double and is sent as String.valueOf gives it, for example 12.5 as
		// "12.5" and 100 as "100.0".
		request(ctx, handler, method, messageWhat, "submitOrder", "cartkey", cartkey, "totalprice", totalprice,
				"username", username, "tel", tel, "call", call, "address", address, "memo", memo, "uid", uid);
	}

	public static void login(Context ctx, Handler handler, int method, int messageWhat, String account,
			String password) {
		// With method 1 the account and password travel in the URL query; with method 0 they go in
		// the request body.
		request(ctx, handler, method, messageWhat, "login", "account", account, "password", password);
	}

	public static void getDengLu(Context ctx, Handler handler, int method, int messageWhat, String account,
			String password) {
		request(ctx, handler, method, messageWhat, "getDengLu", "account", account, "password", password);
	}

	public static void getNewsCat(Context ctx, Handler handler, int method, int messageWhat, String eventid) {
		request(ctx, handler, method, messageWhat, "getNewsCat", "eventid", eventid);
	}

	public static void getNewsList(Context ctx, Handler handler, int method, int messageWhat, String uid,
			String eventid, int pageindex, int pagesize, String region) {
		// A null region is sent as an empty value, "region=", not left out.
		request(ctx, handler, method, messageWhat, "getNewsList", "uid", uid, "eventid", eventid, "pageindex",
				pageindex, "pagesize", pagesize, "region", region);
	}

	public static void getClassNewsList(Context ctx, Handler handler, int method, int messageWhat, String eventid,
			int pageindex, int pagesize, String sortid, String classid) {
		request(ctx, handler, method, messageWhat, "getClassNewsList", "eventid", eventid, "pageindex", pageindex,
				"pagesize", pagesize, "sortid", sortid, "classid", classid);
	}

	public static void getNewsDetail(Context ctx, Handler handler, int method, int messageWhat, String uid,
			String bid_N, String id_N) {
		request(ctx, handler, method, messageWhat, "getNewsDetail", "uid", uid, "bid_N", bid_N, "id_N", id_N);
	}

	public static void getComments(Context ctx, Handler handler, int method, int messageWhat, String uid,
			String eventid, String infoid, int pageindex, int pagesize, String id) {
		request(ctx, handler, method, messageWhat, "getComments", "uid", uid, "eventid", eventid, "infoid", infoid,
				"pageindex", pageindex, "pagesize", pagesize, "id", id);
	}

	public static void postComment(Context ctx, Handler handler, int method, int messageWhat, String infoid_N,
			String userName, String content, String score1, String score2, String score3, String score4,
			String tid_N, String bid_N) {
		request(ctx, handler, method, messageWhat, "postComment", "infoid_N", infoid_N, "userName", userName,
				"content", content, "score1", score1, "score2", score2, "score3", score3, "score4", score4, "tid_N",
				tid_N, "bid_N", bid_N);
	}

	public static void addFav(Context ctx, Handler handler, int method, int messageWhat, String title, String url) {
		// The url value is URL-encoded like any other, so an "&" or "=" inside it cannot split the
		// query.
		request(ctx, handler, method, messageWhat, "addFav", "title", title, "url", url);
	}

	/** The share text; the reply goes to the activity's mHandler with what 37. */
	public static void getIndexShare(BaseActivity activity) {
		// Fixes GET and what 37, so the caller passes only the activity; its mHandler must already
		// exist.
		request(activity, activity.mHandler, 1, 37, "getIndexShare");
	}

	public static void getCommdityList(Context ctx, Handler handler, int method, int messageWhat, String uid,
			String eventid, int pageindex, int pagesize, String sortid, String classid, String px, String id) {
		request(ctx, handler, method, messageWhat, "getCommdityList", "uid", uid, "eventid", eventid, "pageindex",
				pageindex, "pagesize", pagesize, "sortid", sortid, "classid", classid, "px", px, "id", id);
	}

	public static void getSMSList(Context ctx, Handler handler, int method, int messageWhat, String eventid,
			int pageindex, int pagesize) {
		request(ctx, handler, method, messageWhat, "getSMSList", "eventid", eventid, "pageindex", pageindex,
				"pagesize", pagesize);
	}

	public static void getAlbumList(Context ctx, Handler handler, int method, int messageWhat, String uid,
			String eventid, int pageindex, int pagesize) {
		request(ctx, handler, method, messageWhat, "getAlbumList", "uid", uid, "eventid", eventid, "pageindex",
				pageindex, "pagesize", pagesize);
	}

	public static void getAlbumCat(Context ctx, Handler handler, int method, int messageWhat, String eventid) {
		request(ctx, handler, method, messageWhat, "getAlbumCat", "eventid", eventid);
	}

	public static void getCommodityCategoryList(Context ctx, Handler handler, int method, int messageWhat,
			String eventid) {
		request(ctx, handler, method, messageWhat, "getCommodityCategoryList", "eventid", eventid);
	}

	public static void getLifeDetail(Context ctx, Handler handler, int method, int messageWhat, String cid) {
		request(ctx, handler, method, messageWhat, "getLifeDetail", "cid", cid);
	}

	public static void getFavList(Context ctx, Handler handler, int method, int messageWhat, String uid) {
		request(ctx, handler, method, messageWhat, "getFavList", "uid", uid);
	}

	/**
	 * Sends {@code path} with the name/value pairs on a new thread and answers the handler.
	 */
	private static void request(Context ctx, final Handler handler, final int method, final int messageWhat,
			String path, final Object... params) {
		// The path is appended with no separator, so server_url must end with whatever the
		// endpoint paths need.
		final String url = ctx.getString(R.string.server_url) + path;
		new Thread(new Runnable() {
			public void run() {
				// obtainMessage binds the message to this handler, so sendMessage below needs no
				// target.
				Message msg = handler.obtainMessage(messageWhat);
				Bundle data = new Bundle();
				// fetch blocks for up to the connect and read timeouts, which is why it runs here
				// and not on the caller's thread.
				data.putString("msg", fetch(url, method, params));
				msg.setData(data);
				// Delivered on the handler's thread, where the reply is read as
				// getData().getString("msg").
				handler.sendMessage(msg);
			}
		}).start();
	}

	/** The response body, or "" on any failure. */
	private static String fetch(String url, int method, Object[] params) {
		HttpURLConnection conn = null;
		try {
			StringBuilder query = new StringBuilder();
			// Steps two at a time: ("eventid", "5", "pageindex", 1) becomes
			// "eventid=5&pageindex=1", with "&" only before the second and later pairs. An odd
			// count makes params[i + 1] throw, and the catch below turns that into "".
			for (int i = 0; i < params.length; i += 2) {
				// A null value is sent as an empty string, so the pair is never dropped.
				Object value = params[i + 1];
				query.append(i == 0 ? "" : "&").append(params[i]).append('=')
						.append(URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8"));
			}
			// For GET the query goes on the URL only when there is one; for POST the URL stays
			// bare and the query becomes the body.
			if (method != POST && query.length() > 0) {
				url += "?" + query;
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			// 15 seconds to connect and 15 seconds for each read; a timeout throws and ends in the
			// catch, which returns "".
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			if (method == POST) {
				conn.setRequestMethod("POST");
				// Must be set before getOutputStream, which otherwise refuses to give a stream.
				conn.setDoOutput(true);
				// The declared charset matches the UTF-8 used both by URLEncoder and by getBytes
				// below.
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				// The body is written and closed before getResponseCode, which sends the request
				// and waits for the reply.
				out.write(query.toString().getBytes("UTF-8"));
				out.close();
			}
			// Any status other than 200, even 201 or 204, returns "" without reading the body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "";
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			// Reads 4 KB at a time until -1, keeping the whole body in memory whatever its length.
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) != -1) {
				buf.write(b, 0, n);
			}
			in.close();
			// Decoded as UTF-8 whatever the response's Content-Type says.
			return buf.toString("UTF-8");
		} catch (Exception e) {
			// Catches every Exception, from a malformed URL to I/O errors or an odd parameter
			// count; the trace is printed and the caller gets "".
			e.printStackTrace();
			return "";
		} finally {
			// Runs on every path, including the early "" return, so the connection is always
			// disconnected once opened.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
