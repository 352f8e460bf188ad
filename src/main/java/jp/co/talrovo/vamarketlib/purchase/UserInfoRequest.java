/*
 * Login callback that fetches the user's name and point balance. With the token and secret it
 * posts only the device hash, no item or game id, and a UserInfoResponse passes the reply to
 * PurchaseManager.parseUserInfo. Login cancel, login error and setup failures all go to the
 * UserInfoCallback.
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

class UserInfoRequest implements LoginCallback {
	private final Activity activity;
	private final UserInfoCallback callback;
	private final boolean withProgress;

	UserInfoRequest(Activity activity, boolean withProgress, UserInfoCallback callback) {
		this.activity = activity;
		this.withProgress = withProgress;
		this.callback = callback;
	}

	@Override
	public void onCancel() {
		this.callback.onCancelled();
	}

	@Override
	public void onError(String message) {
		this.callback.onError(message);
	}

	@Override
	public void onTokenReceived(String token, String secret) {
		try {
			String url = "https://market.example/api/GetUserInfoForAppli.php";
			HttpPost request = new HttpPost(url);
			List<NameValuePair> params = new ArrayList<>();
			params.add(new BasicNameValuePair("token", token));
			params.add(new BasicNameValuePair("shared_key", secret));
			params.add(new BasicNameValuePair("device_id", MarketUtils.getDeviceHash(activity)));
			request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			PurchaseManager.logMessage("■REQUEST_ID_GET_USER_INFO");
			String msg = "ユーザー情報を取得中…。";
			HttpFetchTask fetchTask = new HttpFetchTask();
			// Both startPurchase and fetchUserInfo lead here; when startPurchase is the entry, the
			// callback is an ItemSetPurchaseFlow.
			UserInfoResponse response = new UserInfoResponse(this, activity, callback);
			fetchTask.start(activity, request, msg, withProgress, response);
		} catch (UnsupportedEncodingException e) {
			// The fixed messages mean unsupported encoding and algorithm not found.
			this.callback.onError("サポートされていないエンコーディング形式です。");
		} catch (NoSuchAlgorithmException e) {
			this.callback.onError("アルゴリズムが見つかりません。");
		}

	}
}
