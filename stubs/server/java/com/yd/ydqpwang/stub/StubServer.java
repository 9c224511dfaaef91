package com.yd.ydqpwang.stub;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Replacement for the platform's server, which cannot be had here: a small HTTP server on
 * 127.0.0.1 that loads a JSON data file (collections keyed by name), keeps it in memory and
 * answers each HttpInterface call (path = method name) from that data: lists filtered by the
 * ids given (a filter applies when the parameter is non-empty and the item has that key;
 * "noeventid" means no event filter), paged by pageindex/pagesize (from 1), goods sorted by
 * px. Comments, favourites, orders and merchant info are changed in memory and later lists
 * show the change; an order for a uid that is not a member's is refused (State 107). Any
 * /img/... path answers a small one-colour PNG. Unknown paths get 404.
 */
public class StubServer {

	public static final int DEFAULT_PORT = 18080;

	private final HttpServer server;
	private final JSONObject data;
	/** The member signed in last: the platform's session, to which addFav files the favourite. */
	private String memberUid = "";

	private StubServer(int port, String dataPath) throws IOException, JSONException {
		String text;
		if (dataPath == null) {
			try (InputStream in = StubServer.class.getResourceAsStream("/stub-data.json")) {
				text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} else {
			text = new String(Files.readAllBytes(Paths.get(dataPath)), StandardCharsets.UTF_8);
		}
		// image and link addresses in the data point at the default port: follow the real one
		data = new JSONObject(text.replace("127.0.0.1:" + DEFAULT_PORT, "127.0.0.1:" + port));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Starts on port 18080 with the default data (classpath resource /stub-data.json). */
	public static StubServer start() {
		return start(DEFAULT_PORT, null);
	}

	/** Starts on the given port with the data file at dataPath (null = default data). */
	public static StubServer start(int port, String dataPath) {
		try {
			return new StubServer(port, dataPath);
		} catch (IOException | JSONException e) {
			throw new IllegalStateException("stub server failed to start", e);
		}
	}

	public void stop() {
		server.stop(0);
	}

	/** The live data, as changed by the calls so far. */
	public JSONObject data() {
		return data;
	}

	/** Arguments: optional port, optional data file path. */
	public static void main(String[] args) {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		start(port, args.length > 1 ? args[1] : null);
		System.out.println("stub server on http://127.0.0.1:" + port + "/");
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		byte[] body;
		String type = "application/json; charset=utf-8";
		try {
			if (path.startsWith("/img/")) {
				body = png(path);
				type = "image/png";
			} else {
				Map<String, String> p = new HashMap<>();
				parse(ex.getRequestURI().getRawQuery(), p);
				parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
				Object reply;
				synchronized (this) {
					reply = answer(path.substring(1), p);
				}
				body = reply == null ? null : reply.toString().getBytes(StandardCharsets.UTF_8);
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		if (body == null) {
			ex.sendResponseHeaders(404, -1);
		} else {
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(200, body.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		}
		ex.close();
	}

	private static void parse(String s, Map<String, String> p) {
		if (s == null || s.isEmpty())
			return;
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			String v = i < 0 ? "" : pair.substring(i + 1);
			p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	/** The reply for one call, or null for an unknown path. */
	private Object answer(String m, Map<String, String> p) throws JSONException {
		switch (m) {
		case "getSetting": {
			JSONObject o = new JSONObject(data.getJSONObject("style").toString());
			return o.put("navigation", list("navigation"));
		}
		case "getNewsCat":
			return filter(list("newsCat"), p, "eventid");
		case "getAlbumCat":
			return filter(list("albumCat"), p, "eventid");
		case "getShengHuoCat":
			return get(p, "eventid").isEmpty() ? list("lifeCat") : filter(list("shenghuoCat"), p, "eventid");
		case "getCommodityCategoryList":
			return filter(list("goodsCat"), p, "eventid");
		case "getRegion":
			return list("regions");
		case "getNewsList": {
			JSONArray news = filter(list("news"), p, "eventid", "region");
			return newsPage(news, news, p);
		}
		case "getClassNewsList": // the carousel holds the channel's hot news whatever the category
			return newsPage(filter(list("news"), p, "eventid", "sortid", "classid"), filter(list("news"), p, "eventid"), p);
		case "getNewsDetail": {
			JSONObject o = find(list("news"), "id_N", get(p, "id_N"));
			return o == null ? new JSONObject() : o;
		}
		case "getComments": {
			List<JSONObject> l = items(filter(list("comments"), p, "infoid", "eventid"));
			Collections.reverse(l);
			l.sort(Comparator.comparing((JSONObject o) -> o.optString("createdate_D")).reversed());
			return page(new JSONArray(l), p);
		}
		case "postComment": {
			String eventid = get(p, "bid_N").isEmpty() ? get(p, "tid_N") : get(p, "bid_N");
			return add("comments", new JSONObject().put("infoid", get(p, "infoid_N"))
					.put("eventid", eventid).put("username", get(p, "userName"))
					.put("content", get(p, "content")).put("createdate_D", now()));
		}
		case "addFav": {
			String[] url = get(p, "url").split("\\|", 2);
			return add("favs", new JSONObject().put("uid", memberUid).put("title", get(p, "title")).put("tid_N", url[0])
					.put("infoid_N", url.length > 1 ? url[1] : ""));
		}
		case "getFavList":
			return filter(list("favs"), p, "uid");
		case "getIndexShare":
			return new JSONObject().put("content", data.optString("share"));
		case "getAlbumList":
			return page(filter(list("albums"), p, "eventid"), p);
		case "getCommdityList":
			return page(sortGoods(filter(list("goods"), p, "eventid", "sortid", "classid"), get(p, "px")), p);
		case "buyCommdityRightNow":
		case "submitOrder": {
			if (find(list("users"), "uid", get(p, "uid")) == null)
				return state("107", "用户不存在");
			JSONObject o = new JSONObject(p).put("type", m).put("createdate_D", now());
			return add("orders", o);
		}
		case "login": {
			JSONObject r = login(list("users"), "username", p);
			memberUid = r.optString("uid", memberUid);
			return r;
		}
		case "getDengLu":
			return login(list("merchantsAccounts"), "account", p);
		case "UpdateInfo": {
			JSONObject a = find(list("merchantsAccounts"), "uuid", get(p, "uid"));
			if (a == null)
				return state("107", "商户不存在");
			for (String k : new String[] { "cname", "truename", "telno", "email", "address", "postno", "cat",
					"area", "map", "content" })
				a.put(k, get(p, k));
			return state("0", "OK");
		}
		case "getShengHuoList":
		case "getShengHuoCatList":
			return page(keyword(filter(list("shenghuo"), p, "eventid", "sortid", "classid"), get(p, "keyword"),
					"title"), p);
		case "getLife":
			return page(keyword(filter(list("merchants"), p, "nid", "sortid", "classid", "region", "eventid"),
					get(p, "keyword"), "cname"), p);
		case "getLifeDetail":
			return filter(list("services"), p, "cid");
		case "getSMSList":
			return page(filter(list("sms"), p, "eventid"), p);
		default:
			return null;
		}
	}

	private JSONArray list(String name) throws JSONException {
		if (!data.has(name))
			data.put(name, new JSONArray());
		return data.getJSONArray(name);
	}

	private static String get(Map<String, String> p, String k) {
		String v = p.get(k);
		return v == null ? "" : v;
	}

	private static List<JSONObject> items(JSONArray a) {
		List<JSONObject> l = new ArrayList<>();
		for (int i = 0; i < a.length(); i++)
			l.add(a.optJSONObject(i));
		return l;
	}

	/** Items matching every given parameter that is non-empty (not "noeventid") and present in the item. */
	private static JSONArray filter(JSONArray a, Map<String, String> p, String... keys) {
		JSONArray r = new JSONArray();
		for (JSONObject o : items(a)) {
			boolean ok = true;
			for (String k : keys) {
				String v = get(p, k);
				if (!v.isEmpty() && !v.equals("noeventid") && o.has(k) && !v.equals(o.optString(k)))
					ok = false;
			}
			if (ok)
				r.put(o);
		}
		return r;
	}

	private static JSONArray keyword(JSONArray a, String kw, String field) {
		JSONArray r = new JSONArray();
		for (JSONObject o : items(a))
			if (o.optString(field).contains(kw))
				r.put(o);
		return r;
	}

	/** Page pageindex (from 1) of pagesize items; all items when pagesize is missing. */
	private static JSONArray page(JSONArray a, Map<String, String> p) {
		int size = get(p, "pagesize").isEmpty() ? 0 : Integer.parseInt(get(p, "pagesize"));
		if (size <= 0)
			return a;
		int index = get(p, "pageindex").isEmpty() ? 1 : Math.max(1, Integer.parseInt(get(p, "pageindex")));
		JSONArray r = new JSONArray();
		long from = (long) (index - 1) * size;
		for (long i = from; i < Math.min(a.length(), from + size); i++)
			r.put(a.opt((int) i));
		return r;
	}

	/** A page of news and the hot ones among {@code channel}. */
	private static JSONObject newsPage(JSONArray news, JSONArray channel, Map<String, String> p) throws JSONException {
		JSONArray hot = new JSONArray();
		for (JSONObject o : items(channel))
			if ("Y".equals(o.optString("hot")))
				hot.put(o);
		return new JSONObject().put("newslist", page(news, p)).put("hotnews", hot);
	}

	/**
	 * CommodityActivity's tabs: "" overall (the goods' own px rank, ascending), "price"
	 * (first spec's shop_price, ascending), "sales" and "visits" (sales / hits, descending).
	 */
	private static JSONArray sortGoods(JSONArray a, String px) {
		List<JSONObject> l = items(a);
		Comparator<JSONObject> c;
		if (px.equals("price"))
			c = Comparator.comparingDouble(o -> {
				JSONArray spec = o.optJSONArray("spec");
				return spec == null || spec.length() == 0 ? 0 : spec.optJSONObject(0).optDouble("shop_price", 0);
			});
		else if (px.equals("sales"))
			c = Comparator.comparingDouble((JSONObject o) -> o.optDouble("sales", 0)).reversed();
		else if (px.equals("visits"))
			c = Comparator.comparingDouble((JSONObject o) -> o.optDouble("hits", 0)).reversed();
		else
			c = Comparator.comparingDouble(o -> o.optDouble("px", 0));
		l.sort(c);
		return new JSONArray(l);
	}

	private static JSONObject find(JSONArray a, String key, String value) {
		for (JSONObject o : items(a))
			if (value.equals(o.optString(key)))
				return o;
		return null;
	}

	/** The account whose key field and password match, without its password, or State 106. */
	private static JSONObject login(JSONArray accounts, String key, Map<String, String> p) throws JSONException {
		for (JSONObject o : items(accounts))
			if (get(p, "account").equals(o.optString(key)) && get(p, "password").equals(o.optString("password"))) {
				JSONObject r = new JSONObject(o.toString());
				r.remove("password");
				return r;
			}
		return state("106", "账号或密码错误");
	}

	/** Appends item to the collection with the next numeric id_N. */
	private JSONObject add(String name, JSONObject item) throws JSONException {
		JSONArray a = list(name);
		int max = 0;
		for (JSONObject o : items(a))
			max = Math.max(max, o.optInt("id_N", 0));
		a.put(item.put("id_N", String.valueOf(max + 1)));
		return state("0", "OK");
	}

	private static JSONObject state(String state, String message) throws JSONException {
		return new JSONObject().put("State", state).put("Message", message);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** A 64x64 PNG in one colour taken from the path, so different images differ. */
	private static byte[] png(String path) throws IOException {
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		int rgb = path.hashCode() & 0xFFFFFF;
		for (int y = 0; y < 64; y++)
			for (int x = 0; x < 64; x++)
				img.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
