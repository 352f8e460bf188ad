/*
 * It knows only one fixed account, one item set and one text id, so any other id, password or item
 * set gets an error, and its data lasts only until the next start().
 */
package jp.co.talrovo.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the market's sign-in and billing service, part of the market servers' stand-in
 * (MarketServer): answers the /api/*.php calls of the market library and of the ticket purchase
 * (form-encoded POST, JSON with "status" "ok" or an "error" with "message") from its own small
 * data. It holds one account; a token and shared key are issued on its ID and password or on the
 * auto-login token that the market app holds (AutoLoginTokenProvider), and every later call must
 * bring a pair it issued. It answers unpaid: the account holds no points and no items until a
 * test grants them, and the game-purchase key it returns never matches. Its changing data is kept
 * in the system properties, so the handlers the server runs and a test's grant share it whichever
 * Robolectric class loader they come from.
 */
public class MarketService {

	public static final String USER_ID = "talrovo";
	public static final String PASSWORD = "secret-pass";
	public static final String USER_NAME = "テスト太郎";
	public static final String AUTO_LOGIN_TOKEN = "auto-login-token-1";
	public static final String AUTO_LOGIN_SHARED_KEY = "auto-login-key-1";
	public static final String SITE_NAME = "テストマーケット";

	/** The item set sold: id, title, description, price in points. */
	public static final String ITEM_SET_ID = "ticket_set";
	public static final String ITEM_SET_TITLE = "続きのチケット";
	public static final int ITEM_SET_PRICE = 300;

	private static final String KEY = "jp.co.talrovo.stubs.MarketService";

	/** Points and owned items ("point", "item:" + id) and issued keys ("token:", "purchase:"). */
	@SuppressWarnings("unchecked")
	private static Map<String, String> data() {
		synchronized (System.class) {
			Map<String, String> data = (Map<String, String>) System.getProperties().get(KEY);
			if (data == null) {
				data = new ConcurrentHashMap<String, String>();
				System.getProperties().put(KEY, data);
			}
			return data;
		}
	}

	/** Serves the service's paths with fresh data: no token issued, no points, no items. */
	public static void start() {
		data().clear();
		String[] paths = { "GetText", "GetTokenAndRegistForAutoLogin", "GetTokenAndRegistForAppli",
				"GetUserInfoForAppli", "GetItemInfoForAppli", "GetItemSetInfoForAppli",
				"GetPurchaseTokenForAppli", "PurchaseItemSetForAppli", "CheckGamePurchasedOnlyForAppli" };
		for (String path : paths) {
			MarketServer.handle("/api/" + path + ".php", new Api(path));
		}
	}

	/** Test only: adds points to the account. */
	public static void grantPoints(int points) {
		data().put("point", Integer.toString(points() + points));
	}

	/** Test only: the account owns itemId. */
	public static void grantItem(String itemId) {
		data().put("item:" + itemId, "owned");
	}

	/** Whether token and key are a pair this service issued (for the other parts of the market). */
	public static boolean isValidToken(String token, String key) {
		return key != null && key.equals(data().get("token:" + token));
	}

	private static int points() {
		String points = data().get("point");
		return points == null ? 0 : Integer.parseInt(points);
	}

	private static JSONObject issueToken() throws JSONException {
		String token = UUID.randomUUID().toString();
		String key = UUID.randomUUID().toString();
		data().put("token:" + token, key);
		return ok().put("token", token).put("shared_key", key);
	}

	private static JSONObject ok() throws JSONException {
		return new JSONObject().put("status", "ok");
	}

	static JSONObject error(String message) throws JSONException {
		return new JSONObject().put("status", "ng").put("error", new JSONObject().put("message", message));
	}

	static JSONObject answer(String path, Map<String, String> form) throws JSONException {
		if (path.equals("GetText")) {
			return "site_name".equals(form.get("text_id")) ? ok().put("text", SITE_NAME) : error("テキストがありません。");
		}
		if (path.equals("GetTokenAndRegistForAutoLogin")) {
			boolean known = AUTO_LOGIN_TOKEN.equals(form.get("auto_login_token"))
					&& AUTO_LOGIN_SHARED_KEY.equals(form.get("auto_login_shared_key"));
			return known ? issueToken() : error("自動ログインの情報が正しくありません。");
		}
		if (path.equals("GetTokenAndRegistForAppli")) {
			boolean known = USER_ID.equals(form.get("id")) && PASSWORD.equals(form.get("password"));
			return known ? issueToken() : error("ID またはパスワードが違います。");
		}
		// Only GetText and the two sign-in paths skip this token check; every later path needs a
		// pair from issueToken, whatever else it sends.
		if (!isValidToken(form.get("token"), form.get("shared_key"))) {
			return error("ログインの有効期限が切れました。再度ログインして下さい。");
		}
		if (path.equals("GetUserInfoForAppli")) {
			return ok().put("user", new JSONObject().put("name", USER_NAME).put("point", points()));
		}
		if (path.equals("GetItemInfoForAppli")) {
			return ok().put("item", new JSONObject().put("result", data().containsKey("item:" + form.get("item_id"))));
		}
		if (path.equals("CheckGamePurchasedOnlyForAppli")) {
			// No key is made for the game-purchase check: the answer never proves a purchase.
			return ok().put("key", "");
		}
		if (path.equals("GetPurchaseTokenForAppli")) {
			String purchaseToken = UUID.randomUUID().toString();
			data().put("purchase:" + purchaseToken, form.get("token"));
			return ok().put("purchase_token", purchaseToken);
		}
		if (!ITEM_SET_ID.equals(form.get("item_set_id"))) {
			return error("アイテムセットが見つかりません。");
		}
		if (path.equals("GetItemSetInfoForAppli")) {
			return ok().put("item_set", new JSONObject().put("title", ITEM_SET_TITLE)
					.put("description", "物語の続きを読むためのチケットです。").put("price", ITEM_SET_PRICE));
		}
		// PurchaseItemSetForAppli: each purchase token buys once.
		if (!form.get("token").equals(data().remove("purchase:" + form.get("purchase_token")))) {
			return error("購入トークンが正しくありません。");
		}
		if (points() < ITEM_SET_PRICE) {
			return error("ポイントが足りません。");
		}
		// With 500 points granted, one purchase leaves 200 and rest_point reports 200; a second
		// purchase fails because 200 is below 300.
		data().put("point", Integer.toString(points() - ITEM_SET_PRICE));
		data().put("item:" + ITEM_SET_ID, "owned");
		return ok().put("user", new JSONObject().put("rest_point", points()));
	}

	static class Api implements HttpHandler {
		private final String path;

		Api(String path) {
			this.path = path;
		}

		@Override
		public void handle(HttpExchange exchange) throws IOException {
			Map<String, String> form = MarketServer.form(exchange);
			byte[] answer;
			try {
				answer = answer(path, form).toString().getBytes(StandardCharsets.UTF_8);
			} catch (JSONException e) {
				throw new IOException(e);
			}
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
			MarketServer.send(exchange, 200, answer);
		}
	}
}
