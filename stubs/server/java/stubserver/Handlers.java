/*
 * Stand-in (replacement) for the app's backend: the request handlers, one per mod/act the app
 * sends. All state lives in the JSON tree loaded from stubs/server/data.json; every reply is
 * computed from that state and the request, and changes (orders, payments, addresses…) are kept
 * in memory for the life of the server.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import stubserver.StubServer.Req;

class Handlers {

	static final String SALT = "SALT_PLACEHOLDER";

	/** A refused request: answered as {"code":1,"desc":message}. */
	static final class Fail extends RuntimeException {
		private static final long serialVersionUID = 1L;
		Fail(String desc) {
			super(desc, null, false, false);
		}
	}

	private final JsonObject db;
	private final Map<String, Function<Req, JsonObject>> routes = new HashMap<>();

	Handlers(JsonObject seed) {
		db = seed;
		normalize();
		// users, identity, addresses
		on("User/login", this::login);
		on("User/record_position", r -> { me(r).addProperty("position", r.p("longitude") + "," + r.p("latitude")); return ok(""); });
		on("User/setForeignLand", r -> { me(r).addProperty("foreignland", r.p("foreignland")); return ok(""); });
		on("User/user_info", this::userInfo);
		on("User/idCard_info", this::idCardInfo);
		on("User/update_idCard", this::updateIdCard);
		on("User/myIdCards", r -> ok(arr(mine("idcards", me(r)))));
		on("User/myAddress", r -> ok(arr(mine("addresses", me(r)))));
		on("User/addIdCard", this::addIdCard);
		on("User/addAddress", this::addAddress);
		on("User/setDefaultCard", r -> setDefault(r, "idcards", "cid", r.p("cid"), "证件不存在"));
		on("User/setDefaultAdr", r -> setDefault(r, "addresses", "aid", r.p("aid"), "地址不存在"));
		// orders, payment, coupons
		on("User/myorder", this::myOrder);
		on("User/reserveorder", this::reserveOrder);
		on("User/money_pay", this::moneyPay);
		on("Wx/get_prepare", this::wxPrepare);
		on("User/refundorder", this::refundOrder);
		on("User/confirm_received", this::confirmReceived);
		on("User/my_coupon", this::myCoupon);
		on("Activity/isregister", this::isRegister);
		// my activities, participants
		on("User/my_activity", this::myActivity);
		on("User/join_see", this::joinSee);
		on("User/act_see", this::actSee);
		on("Activity/act_see", this::actSee);
		// activities
		on("Activity/nicechooice", this::activityList);
		on("Activity/activitydetail", this::activityDetail);
		on("Activity/channel_face_img", r -> ok(obj("background_img", img(r, s(channel(r), "background_img")))));
		on("Activity/special_column", this::specialColumn);
		on("Activity/collect", r -> toggle(r, "collections", "activity_id", activity(r.p("activity_id")), true, "已收藏"));
		on("Activity/deletecollect", r -> toggle(r, "collections", "activity_id", activity(r.p("activity_id")), false, "尚未收藏"));
		on("Activity/getTypes", this::getTypes);
		on("Activity/getcity", this::getCity);
		on("Activity/cityinfro", this::cityInfo);
		on("Activity/act_comments", r -> comments(r, "activity_id", r.p("activity_id")));
		on("Activity/comment", r -> addComment(r, "activity_id", activity(r.p("activity_id"))));
		on("Activity/add_activity", this::addActivity);
		on("Activity/add_party_act", this::addParty);
		// check-in and roll call
		on("Activity/confirm_used", r -> confirmUsed(r, r.p("code")));
		on("Activity/patch_confirm_used", r -> confirmUsed(r, r.p("codes")));
		on("Activity/place_list", this::placeList);
		on("Activity/sign_list", this::signList);
		on("Activity/place_signed", r -> { place(r).addProperty("is_pointed", "1"); return ok(""); });
		on("Activity/point_signed", this::pointSigned);
		// places (Point) and their album
		on("Point/pointlist", this::pointList);
		on("Point/pointdetail", r -> ok(pointRow(r, point(r.p("point_id")), true)));
		on("Point/special_column", r -> ok(obj("list", arr(withImg(r, list("point_columns"), "img")))));
		on("Point/cityinfro", this::cityInfo);
		on("Point/commentlist", r -> comments(r, "point_id", r.p("point_id")));
		on("Point/setcomment", r -> addComment(r, "point_id", point(r.p("point_id"))));
		on("Point/agree", r -> toggle(r, "point_agrees", "point_id", point(r.p("point_id")), true, "已赞过"));
		on("Point/deleteagree", r -> toggle(r, "point_agrees", "point_id", point(r.p("point_id")), false, "尚未赞过"));
		on("Point/collect", r -> toggle(r, "point_collects", "point_id", point(r.p("point_id")), true, "已收藏"));
		on("Point/deletecollect", r -> toggle(r, "point_collects", "point_id", point(r.p("point_id")), false, "尚未收藏"));
		on("Qiniu/place", this::pointAlbum);
		// group chat (JSON post)
		on("Group/add", this::addGroup);
	}

	private void on(String modAct, Function<Req, JsonObject> handler) {
		routes.put(modAct, handler);
	}

	/** Checks authz, then runs the handler of mod/act under the state lock. */
	JsonObject handle(Req r) {
		String mod = r.p("mod"), act = r.p("act");
		if (!md5(mod + act + SALT).equals(r.p("authz"))) {
			return err("authz error");
		}
		Function<Req, JsonObject> handler = routes.get(mod + "/" + act);
		if (handler == null) {
			return err("接口不存在: " + mod + "/" + act);
		}
		synchronized (this) {
			try {
				return handler.apply(r);
			} catch (Fail f) {
				return err(f.getMessage());
			}
		}
	}

	/** The small HTML pages: /intro/<activity_id>.html and the share links. */
	synchronized String page(String path, Map<String, String> query) {
		JsonObject a = null;
		String title = null, text = "";
		if (path.startsWith("/intro/") && path.endsWith(".html")) {
			a = find("activities", "activity_id", path.substring(7, path.length() - 5));
		} else if (path.equals("/share/activity")) {
			a = find("activities", "activity_id", query.getOrDefault("id", ""));
		} else if (path.equals("/share/party")) {
			JsonObject p = find("parties", "party_id", query.getOrDefault("id", ""));
			if (p != null) {
				title = "聚会邀请";
				text = s(p, "sTime") + " " + s(p, "address") + "：" + s(p, "sound");
			}
		}
		if (a != null) {
			title = s(a, "f_name");
			text = s(a, "explain");
		}
		return title == null ? null : "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
				+ title + "</h1><p>" + text + "</p></body></html>";
	}

	// ------------------------------------------------------------------ users and identity

	private JsonObject login(Req r) {
		JsonObject u = find("users", "phone", r.p("phone"));
		if (u == null || r.p("phone").isEmpty() || !s(u, "password").equals(r.p("password"))) {
			throw new Fail("手机号或密码错误");
		}
		JsonObject data = userBrief(r, u);
		copy(u, data, "phone", "hx_username", "hx_password");
		return ok(data);
	}

	private JsonObject userInfo(Req r) {
		JsonObject u = find("users", "uid", r.p("uid"));
		if (u == null) {
			throw new Fail("用户不存在");
		}
		JsonObject data = userBrief(r, u);
		copy(u, data, "sex");
		return ok(data);
	}

	private JsonObject idCardInfo(Req r) {
		JsonObject u = me(r);
		return ok(obj("uname", s(u, "real_name"), "sex", s(u, "sex"), "phone", s(u, "phone"), "idcard", s(u, "idcard")));
	}

	private JsonObject updateIdCard(Req r) {
		JsonObject u = me(r);
		u.addProperty("real_name", r.p("uname"));
		u.addProperty("sex", r.p("sex"));
		u.addProperty("idcard", r.p("idcard"));
		return ok("");
	}

	private JsonObject addIdCard(Req r) {
		JsonObject u = me(r);
		if (r.p("cname").isEmpty() || r.p("idcard").isEmpty()) {
			throw new Fail("姓名和身份证号不能为空");
		}
		JsonObject card = obj("cid", nextId("idcards", "cid"), "uid", s(u, "uid"), "cname", r.p("cname"),
				"idcard", r.p("idcard"), "is_default", "1".equals(r.p("is_default")) ? "1" : "0");
		return added(u, "idcards", "cid", card);
	}

	private JsonObject addAddress(Req r) {
		JsonObject u = me(r);
		if (r.p("sname").isEmpty() || r.p("phone").isEmpty()) {
			throw new Fail("请填写收货人和手机号");
		}
		JsonObject adr = obj("aid", nextId("addresses", "aid"), "uid", s(u, "uid"));
		copy(r, adr, "sname", "phone", "province", "city", "area", "street", "address");
		adr.addProperty("is_default", "1".equals(r.p("is_default")) ? "1" : "0");
		return added(u, "addresses", "aid", adr);
	}

	/** Stores a new card or address (a default one clears the user's other defaults); the id also goes top-level. */
	private JsonObject added(JsonObject u, String coll, String idKey, JsonObject item) {
		if ("1".equals(s(item, "is_default"))) {
			mine(coll, u).forEach(o -> o.addProperty("is_default", "0"));
		}
		add(coll, item);
		JsonObject reply = ok(item);
		reply.addProperty(idKey, s(item, idKey));
		return reply;
	}

	private JsonObject setDefault(Req r, String coll, String idKey, String id, String missing) {
		JsonObject u = me(r);
		List<JsonObject> mine = mine(coll, u);
		if (mine.stream().noneMatch(o -> s(o, idKey).equals(id))) {
			throw new Fail(missing);
		}
		mine.forEach(o -> o.addProperty("is_default", s(o, idKey).equals(id) ? "1" : "0"));
		return ok("设置成功");
	}

	// ------------------------------------------------------------------ orders and payment

	private JsonObject myOrder(Req r) {
		JsonObject u = me(r);
		List<JsonObject> orders = mine("orders", u);
		orders.sort(Comparator.comparingLong((JsonObject o) -> idNum(s(o, "order_id"))).reversed());
		return ok(arr(orders.stream().map(o -> orderView(r, o)).collect(Collectors.toList())));
	}

	private JsonObject reserveOrder(Req r) {
		JsonObject u = me(r);
		JsonObject a = activity(r.p("activity_id"));
		JsonObject t = ticket(a, r.p("sn"));
		int count = r.num("count", 0);
		double price = t.get("price").getAsDouble();
		if (t.get("status").getAsInt() != 4) {
			throw new Fail("该票种当前不可购买");
		}
		if (count < t.get("minorder").getAsInt() || count > t.get("maxorder").getAsInt()) {
			throw new Fail("购买数量应在" + t.get("minorder").getAsInt() + "到" + t.get("maxorder").getAsInt() + "之间");
		}
		if (count > t.get("quantity").getAsInt() - t.get("soldnum").getAsInt()) {
			throw new Fail("余票不足");
		}
		if (price == 0 && hasOrder(u, a, r.p("sn"))) {
			throw new Fail("免费票只有一张");
		}
		JsonObject o = obj("order_id", nextId("orders", "order_id"), "uid", s(u, "uid"), "activity_id", s(a, "activity_id"),
				"sn", t.get("sn"), "count", String.valueOf(count), "price", money(price), "is_pay", "0",
				"allow_cancel", "1", "is_received", 0, "coupon_id", "0", "form", r.p("form"), "aid", r.p("aid"),
				"cid", r.p("cid"), "reason", "", "ctime", now());
		add("orders", o);
		int sold = t.get("soldnum").getAsInt() + count;
		t.addProperty("soldnum", sold);
		if (sold >= t.get("quantity").getAsInt()) {
			t.addProperty("status", 5);
			t.addProperty("statusstr", "已售完");
		}
		if (price * count == 0) {
			markPaid(o);
		}
		return ok(orderView(r, o));
	}

	private JsonObject moneyPay(Req r) {
		JsonObject u = me(r);
		JsonObject o = myOrder(u, r.p("orderid"));
		if ("1".equals(s(o, "is_pay"))) {
			throw new Fail("订单已支付");
		}
		double amount = total(o), balance = dbl(s(u, "money"));
		if (!(Math.abs(dbl(r.p("money")) - amount) <= 0.005)) {
			throw new Fail("支付金额不符");
		}
		if (balance + 0.005 < amount) {
			throw new Fail("余额不足");
		}
		u.addProperty("money", money(balance - amount));
		markPaid(o);
		return ok("");
	}

	private JsonObject wxPrepare(Req r) {
		JsonObject u = me(r);
		JsonObject o = myOrder(u, r.p("order_id"));
		if ("1".equals(s(o, "is_pay"))) {
			throw new Fail("订单已支付");
		}
		String ts = String.valueOf(System.currentTimeMillis() / 1000);
		JsonObject data = obj("appid", "YOUR_WX_APP_ID", "partnerid", "1900000109", "prepayid", "wx" + s(o, "order_id") + ts,
				"noncestr", md5(ts + Math.random()).substring(0, 16), "timestamp", ts, "packages", "Sign=WXPay");
		TreeMap<String, String> sorted = new TreeMap<>();
		data.entrySet().forEach(e -> sorted.put(e.getKey(), e.getValue().getAsString()));
		data.addProperty("sign", md5(sorted.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue())
				.collect(Collectors.joining("&"))).toUpperCase());
		o.addProperty("prepayid", s(data, "prepayid"));
		return ok(data);
	}

	private JsonObject refundOrder(Req r) {
		JsonObject o = myOrder(me(r), r.p("order_id"));
		if (!"1".equals(s(o, "is_pay")) || !"1".equals(s(o, "allow_cancel"))) {
			throw new Fail("该订单不能退款");
		}
		o.addProperty("allow_cancel", "2");
		o.addProperty("reason", r.p("reason"));
		return ok(orderView(r, o));
	}

	private JsonObject confirmReceived(Req r) {
		JsonObject o = myOrder(me(r), r.p("order_id"));
		if (!"1".equals(s(o, "is_pay")) || o.get("is_received").getAsInt() == 2) {
			throw new Fail("该订单不能确认收货");
		}
		o.addProperty("is_received", 2);
		return ok("");
	}

	private JsonObject myCoupon(Req r) {
		JsonObject u = me(r);
		String aid = r.p("activity_id");
		String today = LocalDate.now().toString();
		List<JsonObject> rows = mine("coupons", u).stream()
				.filter(c -> !isSet(aid) || "0".equals(s(c, "activity_id")) || aid.equals(s(c, "activity_id")))
				.map(c -> {
					JsonObject v = c.deepCopy();
					v.addProperty("desc", s(c, "deadtime").compareTo(today) >= 0 ? "未过期" : "已过期");
					return v;
				}).collect(Collectors.toList());
		return page(rows, r.num("page", 1), count(r, 10));
	}

	private JsonObject isRegister(Req r) {
		if (hasOrder(me(r), activity(r.p("activity_id")), r.p("sn"))) {
			throw new Fail("已领取");
		}
		return ok("");
	}

	/** A paid order: is_pay "1" and one participant ticket code per ticket bought. */
	private void markPaid(JsonObject o) {
		o.addProperty("is_pay", "1");
		int n = Integer.parseInt(s(o, "count"));
		for (int i = 1; i <= n; i++) {
			add("participants", obj("activity_id", s(o, "activity_id"), "uid", s(o, "uid"),
					"code", String.format("H%s%02d", s(o, "order_id"), i), "is_used", "0", "order_id", s(o, "order_id")));
		}
	}

	private JsonObject orderView(Req r, JsonObject o) {
		JsonObject a = find("activities", "activity_id", s(o, "activity_id"));
		JsonObject u = find("users", "uid", s(o, "uid"));
		JsonObject v = o.deepCopy();
		v.addProperty("activity_name", a == null ? "" : s(a, "f_name"));
		v.addProperty("cpic", a == null ? "" : img(r, s(a, "cpic")));
		v.addProperty("location", a == null ? "" : s(a, "location"));
		v.addProperty("seTime_desc", a == null ? "" : s(a, "seTime_desc"));
		v.addProperty("money", s(u, "money"));
		v.add("user", obj("uid", s(u, "uid"), "money", s(u, "money")));
		return v;
	}

	private JsonObject myOrder(JsonObject u, String orderId) {
		JsonObject o = find("orders", "order_id", orderId);
		if (o == null || !s(o, "uid").equals(s(u, "uid"))) {
			throw new Fail("订单不存在");
		}
		return o;
	}

	private boolean hasOrder(JsonObject u, JsonObject a, String sn) {
		return list("orders").stream().anyMatch(o -> s(o, "uid").equals(s(u, "uid"))
				&& s(o, "activity_id").equals(s(a, "activity_id")) && s(o, "sn").equals(sn));
	}

	private static double total(JsonObject o) {
		return dbl(s(o, "price")) * dbl(s(o, "count"));
	}

	// ------------------------------------------------------------------ my activities and participants

	private JsonObject myActivity(Req r) {
		JsonObject u = me(r);
		String uid = s(u, "uid");
		int type = r.num("type", 2);
		Predicate<JsonObject> wanted = type == 2 ? a -> has("collections", uid, "activity_id", s(a, "activity_id"))
				: type == 1 ? a -> has("participants", uid, "activity_id", s(a, "activity_id"))
				: a -> uid.equals(s(a, "uid"));
		return page(activities().stream().filter(wanted).map(a -> activityRow(r, a, uid)).collect(Collectors.toList()),
				r.num("page", 1), count(r, 10));
	}

	private JsonObject joinSee(Req r) {
		String uid = s(me(r), "uid");
		return list("participants").stream()
				.filter(p -> uid.equals(s(p, "uid")) && r.p("activity_id").equals(s(p, "activity_id")))
				.findFirst().map(p -> ok(s(p, "code"))).orElseThrow(() -> new Fail("您还没有报名该活动"));
	}

	/** Participants of an activity, one row per ticket code, with page_num and info in data. */
	private JsonObject actSee(Req r) {
		List<JsonObject> rows = participants(r.p("activity_id")).stream().map(p -> {
			JsonObject u = find("users", "uid", s(p, "uid"));
			JsonObject row = userBrief(r, u);
			row.addProperty("contact", s(u, "phone"));
			copy(p, row, "code", "is_used");
			return row;
		}).collect(Collectors.toList());
		if (rows.isEmpty()) {
			return reply(2, "暂无参与人员", JsonNull.INSTANCE);
		}
		int count = count(r, 20), page = Math.max(1, r.num("page", 1));
		int pages = pages(rows.size(), count);
		return ok(obj("page_num", pages, "info", arr(slice(rows, (page - 1) * count, count))));
	}

	private JsonObject confirmUsed(Req r, String codes) {
		List<JsonObject> tickets = participants(r.p("activity_id"));
		List<JsonObject> hit = new ArrayList<>();
		for (String code : codes.split("[,，\\s]+")) {
			if (code.isEmpty()) {
				continue;
			}
			JsonObject t = tickets.stream().filter(p -> code.equals(s(p, "code"))).findFirst()
					.orElseThrow(() -> new Fail(r.p("codes").isEmpty() ? "无效的券码" : "无效的券码: " + code));
			hit.add(t);
		}
		if (hit.isEmpty()) {
			throw new Fail("请输入券码");
		}
		hit.forEach(t -> t.addProperty("is_used", "1"));
		return ok(codes);
	}

	private JsonObject placeList(Req r) {
		List<JsonObject> places = list("places").stream().filter(p -> s(p, "activity_id").equals(r.p("activity_id")))
				.sorted(Comparator.comparing(p -> s(p, "ctime")))
				.map(p -> obj("place_id", s(p, "place_id"), "place_name", s(p, "place_name"), "ctime", s(p, "ctime"),
						"is_pointed", s(p, "is_pointed")))
				.collect(Collectors.toList());
		return places.isEmpty() ? reply(2, "暂无点名地点", JsonNull.INSTANCE) : ok(arr(places));
	}

	private JsonObject signList(Req r) {
		List<JsonObject> people = objs(place(r).getAsJsonArray("people")).stream().map(p -> {
			JsonObject row = userBrief(r, find("users", "uid", s(p, "uid")));
			copy(p, row, "is_pointed", "mtime");
			return row;
		}).collect(Collectors.toList());
		return people.isEmpty() ? reply(2, "暂无人员", JsonNull.INSTANCE) : ok(arr(people));
	}

	private JsonObject pointSigned(Req r) {
		JsonObject person = objs(place(r).getAsJsonArray("people")).stream()
				.filter(p -> s(p, "uid").equals(r.p("sign_uid"))).findFirst().orElseThrow(() -> new Fail("该人员不存在"));
		person.addProperty("is_pointed", "1");
		person.addProperty("mtime", now());
		return ok(obj("mtime", s(person, "mtime")));
	}

	private JsonObject place(Req r) {
		JsonObject p = find("places", "place_id", r.p("place_id"));
		if (p == null || !s(p, "activity_id").equals(r.p("activity_id"))) {
			throw new Fail("地点不存在");
		}
		return p;
	}

	private List<JsonObject> participants(String activityId) {
		return list("participants").stream().filter(p -> s(p, "activity_id").equals(activityId)).collect(Collectors.toList());
	}

	// ------------------------------------------------------------------ activities

	private JsonObject activityList(Req r) {
		String content = r.p("content");
		boolean recommended = "1".equals(r.p("is_recommend"));
		List<JsonObject> rows = activities().stream()
				.filter(a -> matches(r, a, "city_id", "type_id", "channel_id", "district_id", "street_id"))
				.filter(a -> !recommended || "1".equals(s(a, "is_recommend")))
				.filter(a -> !isSet(content) || s(a, "f_name").contains(content))
				.map(a -> activityRow(r, a, r.p("uid"))).collect(Collectors.toList());
		return page(rows, r.num("page", 1), count(r, 10));
	}

	private JsonObject activityDetail(Req r) {
		JsonObject a = activity(r.p("activity_id"));
		String id = s(a, "activity_id"), uid = r.p("uid");
		JsonObject v = a.deepCopy();
		JsonObject row = activityRow(r, a, uid);
		row.entrySet().forEach(e -> v.add(e.getKey(), e.getValue()));
		JsonObject owner = find("users", "uid", s(a, "uid"));
		v.addProperty("uname", s(owner, "uname"));
		v.addProperty("avatar", img(r, s(owner, "avatar")));
		v.addProperty("img", img(r, s(a, "cpic")));
		v.addProperty("intro_url", r.base + "/intro/" + id + ".html");
		v.addProperty("apply_count", String.valueOf(list("orders").stream().filter(o -> id.equals(s(o, "activity_id"))).count()));
		v.addProperty("is_apply", list("orders").stream().anyMatch(o -> id.equals(s(o, "activity_id")) && uid.equals(s(o, "uid"))) ? "1" : "0");
		List<JsonObject> scored = list("comments").stream().filter(c -> id.equals(s(c, "activity_id"))).collect(Collectors.toList());
		v.addProperty("score_count", String.valueOf(scored.size()));
		v.addProperty("score_average", String.valueOf(average(scored)));
		TreeSet<String> joined = participants(id).stream().map(p -> s(p, "uid")).collect(Collectors.toCollection(TreeSet::new));
		v.add("apply_users", arr(joined.stream().map(u -> userBrief(r, find("users", "uid", u))).collect(Collectors.toList())));
		v.add("otheractivity", arr(activities().stream().filter(o -> !id.equals(s(o, "activity_id"))
				&& s(o, "city_id").equals(s(a, "city_id"))).limit(3).map(o -> activityRow(r, o, uid)).collect(Collectors.toList())));
		return ok(v);
	}

	/** One list row of an activity (ActivityListItem / MyActivity keys), collect state for uid. */
	private JsonObject activityRow(Req r, JsonObject a, String uid) {
		String id = s(a, "activity_id");
		JsonObject row = obj("activity_id", id, "cpic", img(r, s(a, "cpic")),
				"share_url", r.base + "/share/activity?id=" + id,
				"collect_count", String.valueOf(list("collections").stream().filter(c -> id.equals(s(c, "activity_id"))).count()),
				"is_collect", isSet(uid) && has("collections", uid, "activity_id", id) ? "1" : "0");
		copy(a, row, "f_name", "type_id", "uid", "city_id", "location", "seTime_desc", "s_time", "share_title", "residue_day", "limitCount");
		double min = Double.MAX_VALUE, max = 0;
		for (JsonObject t : objs(a.getAsJsonArray("ticks"))) {
			min = Math.min(min, t.get("price").getAsDouble());
			max = Math.max(max, t.get("price").getAsDouble());
		}
		row.addProperty("minprice", num(min == Double.MAX_VALUE ? 0 : min));
		row.addProperty("maxprice", num(max));
		return row;
	}

	private JsonObject specialColumn(Req r) {
		JsonObject c = channel(r);
		return ok(obj("newspecialcolumnlist", arr(withImg(r, objs(c.getAsJsonArray("columns")), "img")),
				"listsessionandhotcolumnlist", arr(withImg(r, objs(c.getAsJsonArray("hot")), "img"))));
	}

	private JsonObject channel(Req r) {
		JsonObject c = find("channels", "channel_id", r.p("channel_id"));
		return c != null ? c : find("channels", "channel_id", "0");
	}

	private JsonObject addActivity(Req r) {
		JsonObject u = me(r);
		if (r.p("f_name").isEmpty() || r.p("s_time").isEmpty()) {
			throw new Fail("请填写活动名称和时间");
		}
		String id = nextId("activities", "activity_id");
		JsonObject a = obj("activity_id", id, "uid", s(u, "uid"), "city_id", r.p("city_id"), "type_id", "0",
				"cpic", "act1.png", "seTime_desc", r.p("s_time"), "price", dbl(r.p("now_price")), "now_price", r.p("now_price"));
		copy(r, a, "f_name", "s_time", "location", "explain");
		add("activities", a);
		normalize();
		return ok(obj("activity_id", id));
	}

	private JsonObject addParty(Req r) {
		JsonObject u = me(r);
		String id = nextId("parties", "party_id");
		JsonObject party = obj("party_id", id, "uid", s(u, "uid"));
		copy(r, party, "city", "sound", "address", "new_price", "longitude", "latitude", "sTime", "pay_way");
		add("parties", party);
		return ok(obj("share_img", img(r, "party.png"), "share_url", r.base + "/share/party?id=" + id));
	}

	// ------------------------------------------------------------------ cities, types, districts

	/** City picker sections: "$" (hot) first, then letters; items type_id/type_name (ParserRequest.ParsCitys). */
	private JsonObject getTypes(Req r) {
		JsonObject sections = new JsonObject();
		JsonArray hot = new JsonArray();
		list("cities").stream().filter(c -> c.has("hot") && c.get("hot").getAsBoolean())
				.forEach(c -> hot.add(obj("type_id", s(c, "city_id"), "type_name", s(c, "city_name"))));
		sections.add("$", hot);
		bySection(list("cities"), "type_id", "type_name").entrySet().forEach(e -> sections.add(e.getKey(), e.getValue()));
		return ok(sections);
	}

	/** Provinces for city_id "0", else the cities of that province; sections by letter, items city_id/city_name. */
	private JsonObject getCity(Req r) {
		String id = r.p("city_id");
		List<JsonObject> items = isSet(id) ? list("cities").stream().filter(c -> id.equals(s(c, "province_id"))).collect(Collectors.toList())
				: list("provinces");
		JsonObject sections = new JsonObject();
		bySection(items, "city_id", "city_name").entrySet().forEach(e -> sections.add(e.getKey(), e.getValue()));
		return ok(sections);
	}

	private TreeMap<String, JsonArray> bySection(List<JsonObject> items, String idKey, String nameKey) {
		TreeMap<String, JsonArray> sections = new TreeMap<>();
		for (JsonObject c : items) {
			sections.computeIfAbsent(s(c, "letter"), k -> new JsonArray()).add(obj(idKey, s(c, "city_id"), nameKey, s(c, "city_name")));
		}
		return sections;
	}

	private JsonObject cityInfo(Req r) {
		List<JsonObject> districts = list("districts").stream().filter(d -> s(d, "city_id").equals(r.p("city_id")))
				.map(d -> obj("district_id", s(d, "district_id"), "district_name", s(d, "district_name"), "street", d.get("street")))
				.collect(Collectors.toList());
		return ok(obj("types", arr(list("types")), "districts", arr(districts)));
	}

	// ------------------------------------------------------------------ comments

	/** A comment page (page counts from 0), newest first, with the average over all of them. */
	private JsonObject comments(Req r, String key, String id) {
		List<JsonObject> all = list("comments").stream().filter(c -> id.equals(s(c, key))).collect(Collectors.toList());
		Collections.reverse(all);
		all.sort(Comparator.comparing((JsonObject c) -> s(c, "ctime")).reversed());
		int count = count(r, 20), page = Math.max(0, r.num("page", 0));
		List<JsonObject> rows = slice(all, page * count, count).stream().map(c -> {
			JsonObject row = userBrief(r, find("users", "uid", s(c, "uid")));
			copy(c, row, "score", "content", "ctime");
			return row;
		}).collect(Collectors.toList());
		JsonObject data = obj("score_average", average(all), "page_num", pages(all.size(), count), "list", arr(rows));
		return rows.isEmpty() ? reply(2, "暂无评论", data) : ok(data);
	}

	private JsonObject addComment(Req r, String key, JsonObject target) {
		JsonObject u = me(r);
		if (r.p("content").isEmpty()) {
			throw new Fail("请输入评论内容");
		}
		int score = Math.max(1, Math.min(5, r.num("score", 5)));
		add("comments", obj(key, s(target, key), "uid", s(u, "uid"), "score", score, "content", r.p("content"), "ctime", now()));
		return ok("");
	}

	private static double average(List<JsonObject> comments) {
		double sum = comments.stream().mapToDouble(c -> c.get("score").getAsDouble()).sum();
		return comments.isEmpty() ? 0 : Math.round(sum / comments.size() * 10) / 10.0;
	}

	// ------------------------------------------------------------------ places (Point)

	private JsonObject pointList(Req r) {
		String content = r.p("content");
		List<JsonObject> rows = list("points").stream()
				.filter(p -> matches(r, p, "city_id", "district_id", "type_id", "street_id"))
				.filter(p -> !isSet(content) || s(p, "title").contains(content))
				.map(p -> pointRow(r, p, false)).collect(Collectors.toList());
		return page(rows, r.num("page", 1), count(r, 10));
	}

	private JsonObject pointRow(Req r, JsonObject p, boolean detail) {
		String id = s(p, "point_id"), uid = r.p("uid");
		JsonObject row = p.deepCopy();
		row.remove("imgs");
		row.addProperty("img", img(r, s(p, "img")));
		List<JsonObject> scored = list("comments").stream().filter(c -> id.equals(s(c, "point_id"))).collect(Collectors.toList());
		row.addProperty("score_average", average(scored));
		row.addProperty("comment_count", String.valueOf(scored.size()));
		row.addProperty("agree_count", String.valueOf(list("point_agrees").stream().filter(a -> id.equals(s(a, "point_id"))).count()));
		row.addProperty("collect_count", String.valueOf(list("point_collects").stream().filter(a -> id.equals(s(a, "point_id"))).count()));
		row.addProperty("is_agree", isSet(uid) && has("point_agrees", uid, "point_id", id) ? "1" : "0");
		row.addProperty("is_collect", isSet(uid) && has("point_collects", uid, "point_id", id) ? "1" : "0");
		if (detail) {
			JsonArray imgs = new JsonArray();
			p.getAsJsonArray("imgs").forEach(i -> imgs.add(img(r, i.getAsString())));
			row.add("imgs", imgs);
		}
		return row;
	}

	private JsonObject pointAlbum(Req r) {
		JsonObject p = point(r.p("placeId"));
		JsonArray imgs = new JsonArray();
		p.getAsJsonArray("imgs").forEach(i -> imgs.add(obj("img", img(r, i.getAsString()))));
		return imgs.size() == 0 ? reply(2, "暂无图片", imgs) : ok(imgs);
	}

	// ------------------------------------------------------------------ group chat

	/** Stores the posted group (its JSON body) with a new group_id and answers it. */
	private JsonObject addGroup(Req r) {
		JsonObject g = r.json == null ? new JsonObject() : r.json.deepCopy();
		g.addProperty("group_id", nextId("groups", "group_id"));
		add("groups", g);
		return ok(g);
	}

	// ------------------------------------------------------------------ shared lookups

	/** The requesting user (param uid), or a refusal asking to log in. */
	private JsonObject me(Req r) {
		JsonObject u = isSet(r.p("uid")) ? find("users", "uid", r.p("uid")) : null;
		if (u == null) {
			throw new Fail("请先登录");
		}
		return u;
	}

	private JsonObject activity(String id) {
		JsonObject a = find("activities", "activity_id", id);
		if (a == null) {
			throw new Fail("活动不存在");
		}
		return a;
	}

	private JsonObject point(String id) {
		JsonObject p = find("points", "point_id", id);
		if (p == null) {
			throw new Fail("地点不存在");
		}
		return p;
	}

	private JsonObject ticket(JsonObject a, String sn) {
		return objs(a.getAsJsonArray("ticks")).stream().filter(t -> s(t, "sn").equals(sn)).findFirst()
				.orElseThrow(() -> new Fail("票种不存在"));
	}

	private List<JsonObject> activities() {
		List<JsonObject> all = list("activities");
		all.sort(Comparator.comparingLong(a -> idNum(s(a, "activity_id"))));
		return all;
	}

	/** Adds (uid, key=target's id) to a set-like collection, or removes it; a no-op change is refused. */
	private JsonObject toggle(Req r, String coll, String key, JsonObject target, boolean add, String refusal) {
		String uid = s(me(r), "uid"), id = s(target, key);
		if (has(coll, uid, key, id) == add) {
			throw new Fail(refusal);
		}
		JsonArray items = db.getAsJsonArray(coll);
		if (add) {
			items.add(obj("uid", uid, key, id));
		} else {
			for (int i = items.size() - 1; i >= 0; i--) {
				JsonObject o = items.get(i).getAsJsonObject();
				if (uid.equals(s(o, "uid")) && id.equals(s(o, key))) {
					items.remove(i);
				}
			}
		}
		return ok("");
	}

	private boolean has(String coll, String uid, String key, String id) {
		return list(coll).stream().anyMatch(o -> uid.equals(s(o, "uid")) && id.equals(s(o, key)));
	}

	/** True when every filter param that is set (not "" or "0") equals the item's value. */
	private static boolean matches(Req r, JsonObject item, String... keys) {
		for (String k : keys) {
			if (isSet(r.p(k)) && !r.p(k).equals(s(item, k))) {
				return false;
			}
		}
		return true;
	}

	private List<JsonObject> mine(String coll, JsonObject u) {
		return list(coll).stream().filter(o -> s(o, "uid").equals(s(u, "uid"))).collect(Collectors.toList());
	}

	private JsonObject userBrief(Req r, JsonObject u) {
		return obj("uid", s(u, "uid"), "uname", s(u, "uname"), "avatar", u == null ? "" : img(r, s(u, "avatar")));
	}

	private List<JsonObject> withImg(Req r, List<JsonObject> items, String key) {
		return items.stream().map(o -> {
			JsonObject v = o.deepCopy();
			v.addProperty(key, img(r, s(o, key)));
			return v;
		}).collect(Collectors.toList());
	}

	/** An image name of the seed as a URL on this server (built from the request's Host). */
	private static String img(Req r, String name) {
		return name.isEmpty() || name.startsWith("http") ? name : r.base + "/img/" + name;
	}

	// ------------------------------------------------------------------ seed defaults

	/** Fills the keys the replies need where the seed leaves them out. */
	private void normalize() {
		for (String c : new String[] {"users", "provinces", "cities", "districts", "types", "channels", "activities",
				"collections", "comments", "participants", "places", "orders", "idcards", "addresses", "coupons", "points",
				"point_columns", "point_agrees", "point_collects", "parties", "groups"}) {
			if (!db.has(c)) {
				db.add(c, new JsonArray());
			}
		}
		for (JsonObject a : list("activities")) {
			def(a, "channel_id", "0", "is_recommend", "0", "district_id", "0", "street_id", "0", "explain", s(a, "f_name") + "介绍",
					"cancel_desc", "开始前24小时可退款", "residue_day", "10", "limitCount", "100", "is_refund", "1",
					"share_title", "一起来参加" + s(a, "f_name") + "吧", "s_time", "", "seTime_desc", "", "location", "");
			if (!a.has("ticks")) {
				double price = a.has("price") ? a.get("price").getAsDouble() : 0;
				JsonArray ticks = new JsonArray();
				ticks.add(obj("sn", idNum(s(a, "activity_id")) * 100 + 1, "price", price, "title", "标准票",
						"pricestr", price == 0 ? "免费" : "￥" + num(price)));
				a.add("ticks", ticks);
			}
			for (JsonObject t : objs(a.getAsJsonArray("ticks"))) {
				def(t, "status", 4, "currency", "RMB", "title", "标准票", "desc", "", "pricestr", "", "minorder", 1, "maxorder", 5,
						"quantity", 100, "soldnum", 0, "enabled", true, "statusstr", t.has("status") && t.get("status").getAsInt() != 4 ? "已售完" : "售票中");
			}
			if (!a.has("form")) {
				a.add("form", obj("sortmax", 0, "version", 1, "items", new JsonArray()));
			}
		}
		for (JsonObject u : list("users")) {
			def(u, "money", "0.00", "avatar", "", "hx_username", "", "hx_password", "", "real_name", "", "sex", "男", "idcard", "", "foreignland", "0");
		}
		list("orders").forEach(o -> def(o, "coupon_id", "0", "form", "", "aid", "", "cid", "", "reason", "", "allow_cancel", "1", "is_received", 0, "ctime", ""));
		list("participants").forEach(p -> def(p, "is_used", "0"));
		list("coupons").forEach(c -> def(c, "activity_id", "0"));
		for (JsonObject p : list("places")) {
			def(p, "is_pointed", "0", "people", new JsonArray());
			objs(p.getAsJsonArray("people")).forEach(x -> def(x, "is_pointed", "0", "mtime", ""));
		}
		list("points").forEach(p -> def(p, "imgs", new JsonArray(), "district_id", "0", "type_id", "0", "street_id", "0"));
	}

	// ------------------------------------------------------------------ JSON and reply helpers

	private List<JsonObject> list(String coll) {
		return objs(db.getAsJsonArray(coll));
	}

	private void add(String coll, JsonObject item) {
		db.getAsJsonArray(coll).add(item);
	}

	private static List<JsonObject> objs(JsonArray array) {
		List<JsonObject> out = new ArrayList<>();
		if (array != null) {
			array.forEach(e -> out.add(e.getAsJsonObject()));
		}
		return out;
	}

	private JsonObject find(String coll, String key, String value) {
		return list(coll).stream().filter(o -> s(o, key).equals(value)).findFirst().orElse(null);
	}

	private String nextId(String coll, String key) {
		return String.valueOf(list(coll).stream().mapToLong(o -> idNum(s(o, key))).max().orElse(0) + 1);
	}

	/** A key's value as text, "" when absent or null (or when o is null). */
	static String s(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	/** A JSON object of key/value pairs (String, Number, Boolean or JsonElement values). */
	static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			o.add((String) kv[i], json(kv[i + 1]));
		}
		return o;
	}

	private static void def(JsonObject o, Object... kv) {
		for (int i = 0; i < kv.length; i += 2) {
			if (!o.has((String) kv[i])) {
				o.add((String) kv[i], json(kv[i + 1]));
			}
		}
	}

	private static JsonElement json(Object v) {
		if (v == null) {
			return JsonNull.INSTANCE;
		}
		if (v instanceof JsonElement) {
			return ((JsonElement) v).deepCopy();
		}
		if (v instanceof Number) {
			return new JsonPrimitive((Number) v);
		}
		if (v instanceof Boolean) {
			return new JsonPrimitive((Boolean) v);
		}
		return new JsonPrimitive(v.toString());
	}

	private static void copy(JsonObject from, JsonObject to, String... keys) {
		for (String k : keys) {
			if (from != null && from.has(k)) {
				to.add(k, from.get(k).deepCopy());
			}
		}
	}

	private static void copy(Req r, JsonObject to, String... keys) {
		for (String k : keys) {
			to.addProperty(k, r.p(k));
		}
	}

	private static JsonArray arr(List<JsonObject> items) {
		JsonArray a = new JsonArray();
		items.forEach(o -> a.add(o.deepCopy()));
		return a;
	}

	private static <T> List<T> slice(List<T> items, int from, int count) {
		return from >= items.size() || from < 0 ? new ArrayList<>() : items.subList(from, Math.min(items.size(), from + count));
	}

	private static int pages(int total, int count) {
		return (total + count - 1) / count;
	}

	private static int count(Req r, int def) {
		int c = r.num("count", def);
		return c > 0 ? c : def;
	}

	/** A list reply: page (from 1) of count rows, page_num = pages in all; code 2 when the page is empty. */
	private static JsonObject page(List<JsonObject> rows, int page, int count) {
		List<JsonObject> part = slice(rows, (Math.max(1, page) - 1) * count, count);
		JsonObject reply = part.isEmpty() ? reply(2, "没有数据", new JsonArray()) : ok(arr(part));
		reply.addProperty("page_num", pages(rows.size(), count));
		return reply;
	}

	static JsonObject ok(Object data) {
		return reply(0, "success", data);
	}

	static JsonObject err(String desc) {
		return obj("code", 1, "desc", desc);
	}

	private static JsonObject reply(int code, String desc, Object data) {
		return obj("code", code, "desc", desc, "data", data);
	}

	/** Whether a filter or id param is set ("" and "0" mean none). */
	private static boolean isSet(String v) {
		return v != null && !v.isEmpty() && !"0".equals(v);
	}

	private static long idNum(String id) {
		try {
			return Long.parseLong(id);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static double dbl(String v) {
		try {
			return Double.parseDouble(v);
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}

	private static String money(double v) {
		return String.format(Locale.ROOT, "%.2f", v);
	}

	/** A number as short text: 99.0 -> "99", 12.5 -> "12.5". */
	private static String num(double v) {
		return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
	}

	private static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
	}

	static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
