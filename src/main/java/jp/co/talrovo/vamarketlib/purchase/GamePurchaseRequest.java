/*
 * Login callback that asks the server whether a game or item was bought. Once login yields a token
 * and secret, it posts them with the device hash and the id, and a GamePurchaseResponse carries
 * the reply on to PurchaseManager.handlePurchaseResponse. A cancelled login reports onDone, while
 * login errors and local setup failures report onMessage on the StatusListener.
 */
package jp.co.talrovo.vamarketlib.purchase;

import android.app.Activity;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import jp.co.talrovo.vamarketlib.HttpFetchTask;
import jp.co.talrovo.vamarketlib.LoginCallback;
import jp.co.talrovo.vamarketlib.MarketUtils;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

class GamePurchaseRequest implements LoginCallback {
	private final Activity activity;
	private final String gameId;
	private final boolean withProgress;
	private final StatusListener callback;

	GamePurchaseRequest(Activity activity, String gameId, boolean withProgress, StatusListener callback) {
		this.activity = activity;
		// verifyPurchase passes its item id here, so in that flow this field holds an item id.
		this.gameId = gameId;
		this.withProgress = withProgress;
		this.callback = callback;
	}

	@Override
	public void onCancel() {
		this.callback.onDone();
	}

	@Override
	public void onError(String message) {
		this.callback.onMessage(message);
	}

	@Override
	public void onTokenReceived(String token, String secret) {
		try {
			String url = "https://market.example/api/CheckGamePurchasedOnlyForAppli.php";
			HttpPost request = new HttpPost(url);
			List<NameValuePair> params = new ArrayList<>();
			params.add(new BasicNameValuePair("token", token));
			params.add(new BasicNameValuePair("shared_key", secret));
			params.add(new BasicNameValuePair("device_id", MarketUtils.getDeviceHash(activity)));
			params.add(new BasicNameValuePair("game_id", gameId));
			request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			PurchaseManager.logMessage("■REQUEST_ID_GET_GAME_INFO");
			String msg = "購入情報を取得中…。";
			HttpFetchTask fetchTask = new HttpFetchTask();
			// The response keeps the same callback, so the success or failure of the fetch reaches
			// the caller who started the check.
			GamePurchaseResponse response = new GamePurchaseResponse(this, activity, gameId, callback);
			fetchTask.start(activity, request, msg, withProgress, response);
		} catch (UnsupportedEncodingException e) {
			this.callback.onMessage("サポートされていないエンコーディング形式です。");
		} catch (NoSuchAlgorithmException e) {
			this.callback.onMessage("アルゴリズムが見つかりません。");
		}

	}
}
