/*
 * Backend stand-in: a small working replacement, written for this project, of the member and card
 * server the app talks to (api.example, service.example, ms.cardapp.example, ms.fuelcard.example,
 * ms.service.example). It is not that server. It runs in the app's JVM on 127.0.0.1, reached
 * through the JVM's http.proxyHost / http.proxyPort settings, routes by path and keeps members,
 * sessions, SMS codes and card activations in memory. Issued cards, product texts and the latest
 * version come from stubs/data.json; the files it serves lie in stubs/files.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

public class Backend {

	/** A refused call: its status code and the message the app shows. */
	static class Refusal extends Exception {
		final String status;

		Refusal(String status, String message) {
			super(message);
			this.status = status;
		}
	}

	static class Member {
		String userId, phone, pwd;
	}

	static class Card {
		String cardId, activePwd, medium, buyer, userId, oilCardType, oilCardNo;
		LocalDate expires, activeDate;

		String cardType() {
			return cardId.substring(4, 6);
		}
	}

	private static final Path DIR = Paths.get("stubs");
	private static final String MEMBER_NEEDED = "800001";

	private final Gson gson = new Gson();
	private final SecureRandom random = new SecureRandom();
	private final HttpServer server;
	private final JsonObject products;
	private final JsonObject texts;
	private String latestVersion, lowestVersion;
	private int nextUserId;
	private final Map<String, Member> members = new HashMap<String, Member>(); // by phone
	private final Map<String, String> sessions = new HashMap<String, String>(); // tokencode -> userId
	private final Map<String, String[]> codes = new HashMap<String, String[]>(); // phone -> code, reCode
	private final Map<String, Card> cards = new LinkedHashMap<String, Card>(); // by card number

	private Backend(int port) throws IOException {
		JsonObject data;
		try (Reader in = Files.newBufferedReader(DIR.resolve("data.json"), StandardCharsets.UTF_8)) {
			data = JsonParser.parseReader(in).getAsJsonObject();
		}
		release(str(data.getAsJsonObject("version"), "latest"), str(data.getAsJsonObject("version"), "lowest"));
		products = data.getAsJsonObject("products");
		texts = data.getAsJsonObject("texts");
		nextUserId = data.get("firstUserId").getAsInt();
		for (JsonElement e : data.getAsJsonArray("members")) {
			addMember(str(e.getAsJsonObject(), "phone"), str(e.getAsJsonObject(), "pwd"));
		}
		for (JsonElement e : data.getAsJsonArray("cards")) {
			JsonObject c = e.getAsJsonObject();
			Card card = new Card();
			card.cardId = str(c, "cardId");
			card.activePwd = str(c, "activePwd");
			card.medium = str(c, "medium");
			card.buyer = str(c, "member");
			card.expires = c.has("expires") ? LocalDate.parse(str(c, "expires")) : null;
			if (c.has("activeMonthsAgo")) {
				card.userId = members.get(card.buyer).userId;
				card.activeDate = LocalDate.now().minusMonths(c.get("activeMonthsAgo").getAsInt());
				card.oilCardType = str(c, "oilCardType");
				card.oilCardNo = str(c, "oilCardNo");
			}
			cards.put(card.cardId, card);
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	/** Starts the stand-in on the given port of 127.0.0.1 (0: a free one). */
	public static Backend start(int port) throws IOException {
		return new Backend(port);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Publishes a release: the newest version, and the lowest one still allowed. */
	public synchronized void release(String latest, String lowest) {
		latestVersion = latest;
		lowestVersion = lowest;
	}

	/** The last SMS code sent to a phone, as its inbox would show it. */
	public synchronized String lastCode(String phone) {
		String[] sent = codes.get(phone);
		return sent == null ? null : sent[0];
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		try {
			if ("GET".equals(exchange.getRequestMethod())) {
				Path file = DIR.resolve("files").resolve(Paths.get(path).getFileName().toString());
				if (!Files.isRegularFile(file)) {
					send(exchange, 404, new byte[0]);
					return;
				}
				send(exchange, 200, Files.readAllBytes(file));
				return;
			}
			JsonObject body = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8))
					.getAsJsonObject();
			JsonObject request = body.getAsJsonObject("request");
			Map<String, Object> bean = new LinkedHashMap<String, Object>();
			try {
				Object result;
				synchronized (this) {
					result = answer(path, body.getAsJsonObject("header"), str(request, "tokencode"),
							request.getAsJsonObject("params"));
				}
				bean.put("status", "000000");
				bean.put("message", "操作成功");
				bean.put("result", result);
			} catch (Refusal refusal) {
				bean.put("status", refusal.status);
				bean.put("message", refusal.getMessage());
			}
			Map<String, String> reply = new HashMap<String, String>();
			reply.put("response", gson.toJson(bean));
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			send(exchange, 200, gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
		} catch (UnknownCall e) {
			send(exchange, 404, new byte[0]);
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(exchange, 500, new byte[0]);
		}
	}

	private static void send(HttpExchange exchange, int code, byte[] bytes) throws IOException {
		exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	static class UnknownCall extends RuntimeException {
	}

	private Object answer(String path, JsonObject header, String token, JsonObject params) throws Refusal {
		switch (path) {
		case "/service1.0/version/check":
			return version(str(header, "version"));
		case "/service1.0/product/info":
			return product(str(params, "cardType"));
		case "/service1.0/member/sendSMS":
			return sendCode(str(params, "phone"), str(params, "type"));
		case "/service1.0/member/register":
			checkCode(str(params, "phone"), str(params, "checkCode"), str(params, "reCode"));
			if (members.containsKey(str(params, "phone"))) {
				throw new Refusal("100001", "该手机号已注册");
			}
			codes.remove(str(params, "phone"));
			return login(addMember(str(params, "phone"), str(params, "pwd")));
		case "/service1.0/member/login":
			Member member = members.get(str(params, "phone"));
			if (member == null || !member.pwd.equals(str(params, "pwd"))) {
				throw new Refusal("100002", "手机号或密码错误");
			}
			return login(member);
		case "/service1.0/member/checkCode":
			checkCode(str(params, "phone"), str(params, "checkCode"), str(params, "reCode"));
			return new HashMap<String, Object>();
		case "/service1.0/member/resetPwd":
			checkCode(str(params, "phone"), str(params, "checkCode"), str(params, "reCode"));
			codes.remove(str(params, "phone"));
			changePassword(members.get(str(params, "phone")), str(params, "pwd"));
			return new HashMap<String, Object>();
		default:
			return memberAnswer(path, member(token), token, params);
		}
	}

	/** The calls that need a live session. */
	private Object memberAnswer(String path, Member member, String token, JsonObject params) throws Refusal {
		switch (path) {
		case "/service1.0/member/logout":
			sessions.remove(token);
			return new HashMap<String, Object>();
		case "/service1.0/member/checkOldPwd":
			checkPassword(member, str(params, "oldPwd"));
			return new HashMap<String, Object>();
		case "/service1.0/member/updatePwd":
			checkPassword(member, str(params, "oldPwd"));
			changePassword(member, str(params, "newPwd"));
			return new HashMap<String, Object>();
		case "/service1.0/card/activeValid":
			issuedCard(str(params, "cardNo"), str(params, "activePwd"), str(params, "cardType"));
			Map<String, Object> check = new HashMap<String, Object>();
			check.put("isVaild", "1");
			return check;
		case "/service1.0/card/active":
			return activate(member, params);
		case "/service1.0/card/cardList":
			return cardList(member);
		case "/service1.0/card/execList":
			return recharges(member, str(params, "cardId"));
		default:
			throw new UnknownCall();
		}
	}

	private Member member(String token) throws Refusal {
		String userId = sessions.get(token);
		for (Member member : members.values()) {
			if (member.userId.equals(userId)) {
				return member;
			}
		}
		throw new Refusal(MEMBER_NEEDED, "登录已失效，请重新登录");
	}

	private Member addMember(String phone, String pwd) {
		Member member = new Member();
		member.userId = String.valueOf(nextUserId++);
		member.phone = phone;
		member.pwd = pwd;
		members.put(phone, member);
		return member;
	}

	private Map<String, Object> login(Member member) {
		String token = UUID.randomUUID().toString().replace("-", "");
		sessions.put(token, member.userId);
		Map<String, Object> login = new HashMap<String, Object>();
		login.put("userId", member.userId);
		login.put("phone", member.phone);
		login.put("tokenCode", token);
		login.put("serverTime", LocalDate.now().toString());
		return login;
	}

	private static void checkPassword(Member member, String pwd) throws Refusal {
		if (!member.pwd.equals(pwd)) {
			throw new Refusal("100005", "原密码错误");
		}
	}

	/** A new password ends every session of the member. */
	private void changePassword(Member member, String pwd) throws Refusal {
		if (member == null) {
			throw new Refusal("100003", "该手机号未注册");
		}
		member.pwd = pwd;
		sessions.values().removeIf(member.userId::equals);
	}

	/** Type "01" is for registering, "02" for a forgotten password. */
	private Map<String, Object> sendCode(String phone, String type) throws Refusal {
		if ("01".equals(type) && members.containsKey(phone)) {
			throw new Refusal("100001", "该手机号已注册");
		}
		if ("02".equals(type) && !members.containsKey(phone)) {
			throw new Refusal("100003", "该手机号未注册");
		}
		String code = String.format("%04d", random.nextInt(10000));
		String reCode = Long.toHexString(random.nextLong());
		codes.put(phone, new String[] { code, reCode });
		System.out.println("[backend] SMS to " + phone + ": " + code);
		Map<String, Object> sent = new HashMap<String, Object>();
		sent.put("reCode", reCode);
		return sent;
	}

	private void checkCode(String phone, String code, String reCode) throws Refusal {
		String[] sent = codes.get(phone);
		if (sent == null || !sent[0].equals(code) || !sent[1].equals(reCode)) {
			throw new Refusal("100004", "验证码错误");
		}
	}

	private Map<String, Object> version(String installed) {
		Map<String, Object> version = new HashMap<String, Object>();
		version.put("versionName", latestVersion);
		version.put("isUpdate", older(installed, lowestVersion) ? "1" : older(installed, latestVersion) ? "0" : "");
		return version;
	}

	private static boolean older(String version, String than) {
		String[] a = version.split("\\.");
		String[] b = than.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? Integer.parseInt(a[i]) : 0;
			int y = i < b.length ? Integer.parseInt(b[i]) : 0;
			if (x != y) {
				return x < y;
			}
		}
		return false;
	}

	private JsonObject productOf(String cardType) throws Refusal {
		if (cardType == null || !products.has(cardType)) {
			throw new Refusal("300001", "无此会员卡商品");
		}
		return products.getAsJsonObject(cardType);
	}

	private Map<String, Object> product(String cardType) throws Refusal {
		JsonObject p = productOf(cardType);
		Map<String, Object> product = new HashMap<String, Object>();
		product.put("cardType", cardType);
		product.put("cardName", str(p, "cardName"));
		product.put("rechargeNum", str(p, "rechargeNum"));
		product.put("cost", str(p, "cost"));
		product.put("introduction", str(p, "introduction"));
		product.put("useDesc", str(texts, "useDesc"));
		product.put("rightsInterests", str(texts, "rightsInterests"));
		product.put("insurance", str(texts, "insurance"));
		return product;
	}

	/** An issued card that this number, code and type name, and that is still to be activated. */
	private Card issuedCard(String cardNo, String activePwd, String cardType) throws Refusal {
		Card card = cards.get(cardNo);
		if (card == null || !card.activePwd.equals(activePwd) || !card.cardType().equals(cardType)) {
			throw new Refusal("200001", "卡号或激活码错误");
		}
		if (card.activeDate != null) {
			throw new Refusal("200002", "该卡已激活");
		}
		if (card.expires != null && card.expires.isBefore(LocalDate.now())) {
			throw new Refusal("200003", "该卡已失效");
		}
		return card;
	}

	private Map<String, Object> activate(Member member, JsonObject params) throws Refusal {
		Card card = issuedCard(str(params, "cardNo"), str(params, "activePwd"), str(params, "cardType"));
		String oilCardType = str(params, "oilCardType");
		String oilCardNo = str(params, "oilCardNo");
		boolean valid = "01".equals(oilCardType) ? oilCardNo.matches("100011\\d{13}")
				: "02".equals(oilCardType) && oilCardNo.matches("9\\d{15}");
		if (!valid) {
			throw new Refusal("200004", "加油卡卡号有误");
		}
		if (!member.userId.equals(str(params, "activeUser"))) {
			throw new Refusal(MEMBER_NEEDED, "登录已失效，请重新登录");
		}
		card.userId = member.userId;
		card.buyer = member.phone;
		card.activeDate = LocalDate.now();
		card.oilCardType = oilCardType;
		card.oilCardNo = oilCardNo;
		Map<String, Object> done = new HashMap<String, Object>();
		done.put("serverTime", LocalDate.now().toString());
		return done;
	}

	/** One period a month from the activation date: the periods whose date has come. */
	private int recharged(Card card, int periods) {
		if (card.activeDate == null) {
			return 0;
		}
		int done = 0;
		while (done < periods && !card.activeDate.plusMonths(done + 1).isAfter(LocalDate.now())) {
			done++;
		}
		return done;
	}

	private Map<String, Object> cardList(Member member) throws Refusal {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Card card : cards.values()) {
			if (!member.userId.equals(card.userId) && !member.phone.equals(card.buyer)) {
				continue;
			}
			JsonObject product = productOf(card.cardType());
			int periods = Integer.parseInt(str(product, "rechargeNum"));
			int total = Integer.parseInt(str(product, "cost"));
			int done = recharged(card, periods);
			String status = card.activeDate != null ? "1"
					: card.expires != null && card.expires.isBefore(LocalDate.now()) ? "2" : "0";
			Map<String, Object> bean = new HashMap<String, Object>();
			bean.put("cardId", card.cardId);
			bean.put("cardName", str(product, "cardName"));
			bean.put("cardType", card.cardType());
			bean.put("medium", card.medium);
			bean.put("rechargeNum", String.valueOf(periods));
			bean.put("rechargeStatus", String.valueOf(done));
			bean.put("totalAmt", String.valueOf(total));
			bean.put("rechargeAmt", String.valueOf(total * (periods - done) / periods));
			bean.put("cardStatus", status);
			bean.put("rechargeTime", card.activeDate == null || done == periods ? "" : card.activeDate.plusMonths(done + 1).toString());
			bean.put("oilCardType", card.oilCardType == null ? "" : card.oilCardType);
			bean.put("oilCardNo", card.oilCardNo == null ? "" : card.oilCardNo);
			bean.put("serverTime", LocalDate.now().toString());
			list.add(bean);
		}
		Map<String, Object> result = new HashMap<String, Object>();
		result.put("result", list);
		return result;
	}

	private Map<String, Object> recharges(Member member, String cardId) throws Refusal {
		Card card = cards.get(cardId);
		if (card == null || !member.userId.equals(card.userId)) {
			throw new Refusal("200005", "无此会员卡");
		}
		int periods = Integer.parseInt(str(productOf(card.cardType()), "rechargeNum"));
		int done = recharged(card, periods);
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int period = 1; period <= periods; period++) {
			Map<String, Object> bean = new HashMap<String, Object>();
			bean.put("cardId", cardId);
			bean.put("periodId", String.valueOf(period));
			bean.put("rechargeStatus", period <= done ? "1" : "0");
			bean.put("rechargeTime", card.activeDate.plusMonths(period).toString());
			bean.put("oilCardNo", card.oilCardNo);
			bean.put("oilCardType", card.oilCardType);
			list.add(bean);
		}
		Map<String, Object> result = new HashMap<String, Object>();
		result.put("result", list);
		return result;
	}

	private static String str(JsonObject object, String name) {
		JsonElement value = object == null ? null : object.get(name);
		return value == null || value.isJsonNull() ? null : value.getAsString();
	}
}
