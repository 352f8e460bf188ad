/*
 * Runs one HTTP POST to a market API off the UI thread and hands the outcome to a
 * PurchaseController. The caller fills requestType, params and tag through setRequest before
 * execution; onPreExecute clears result and errorMessage and shows progress, doInBackground stores
 * the body from performRequest, and onPostExecute dismisses progress and calls onFinishAsyncTask
 * so the controller can read getResult and hasError. performRequest picks the endpoint and form
 * fields by requestType, reading tokens and ids from the controller, and maps each failure type to
 * a Japanese message. Cancellation dismisses progress and returns the controller to its start.
 */
package jp.co.talrovo.kineticlib;

import android.content.Context;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.os.Bundle;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import jp.co.talrovo.vamarketlib.MarketUtils;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * API に対してリクエストを送り、レスポンスを取得するクラスです。
 */
class RequestTask extends AsyncTask<Void, Integer, Boolean> {
	/**
	 * Supplies tokens, ids and the Android context, and receives the progress and completion
	 * callbacks.
	 */
	final PurchaseController activity;
	
	/**
	 * Selects the branch in performRequest; 1 through 7 are handled, each noted beside its branch.
	 */
	private int requestType = 0;
	/**
	 * Read only by type 2, which needs the keys id and password.
	 */
	private Bundle params = null;
	/**
	 * Response body on HTTP 200, otherwise null; written on the background thread and read after
	 * completion.
	 */
	private String result = null;
	private String errorMessage = null;
	private String tag = null;
	
	/**
	 * コンストラクタ
	 * @param activity 委譲元のインスタンス。
	 */
	RequestTask(final PurchaseController activity) {
		this.activity = activity;
	}
	
	@Override
	protected Boolean doInBackground(final Void ... params) {
		// The value is always true; a failure shows only as a non-null errorMessage, so callers
		// must check hasError.
		result = performRequest();
		return Boolean.valueOf(true);
	}
	
	@Override
	protected void onCancelled() {
		// Unlike finishRequest, cancellation does not call onFinishAsyncTask.
		activity.onProgressDismissed();
		activity.returnToStart();
	}

	@Override
	protected void onPostExecute(final Boolean result) {
		finishRequest(result);
	}
	
	@Override
	protected void onPreExecute() {
		result = null;
		errorMessage = null;
		activity.showProgress(tag);
	}
	
	@Override
	protected void onProgressUpdate(final Integer ... values) {
		reportProgress(values);
	}
	
	/**
	 * レスポンスを取得します。
	 * @return 処理結果。
	 */
	public String getResult() {
		return result;
	}
	
	/**
	 * リクエストを設定します。
	 * @param requestType リクエストのタイプ。
	 * @param params パラメータ。
	 * @param tag プログレス表示に渡す値。
	 */
	public void setRequest(final int requestType,
						   final Bundle params,
						   final String tag) {
		this.requestType = requestType;
		this.params = params;
		this.tag = tag;
	}
	
	/**
	 * AsyncTask 処理の終了時に呼び出されます。
	 * @param result 処理結果。
	 */
	protected void finishRequest(final Boolean result) {
		// The Boolean argument is not used; the outcome stays in result and errorMessage for the
		// controller to read.
		activity.onProgressDismissed();
		activity.onFinishAsyncTask();
	}
	
	/**
	 * プログレス処理をします。
	 * @param values プログレスに必要となる値。
	 */
	protected void reportProgress(final Integer ... values) {
	}
	
	/**
	 * エラーメッセージを取得します。
	 * @return エラーメッセージ。
	 */
	public String getErrorMessage() {
		return errorMessage;
	}
	
	/**
	 * エラーの有無をしらべます。
	 * @return エラーがあれば true 、なければ false 。
	 */
	public boolean hasError() {
		// True whenever a non-200 status or one of the caught exceptions stopped performRequest.
		return errorMessage != null;
	}

	/**
	 * ログ出力用にパラメータを文字列化します。認証情報の値は伏せ字にします。
	 * @param pairs パラメータ。
	 * @return ログ出力用の文字列。
	 */
	private static String describeParams(final List<NameValuePair> pairs) {
		// Builds entries such as id=abc or password=***, then List.toString joins them as [id=abc,
		// password=***].
		final List<String> entries = new ArrayList<String>();
		for (final NameValuePair pair : pairs) {
			final String name = pair.getName();
			// Names must match exactly, case included; any other field, such as device_id or
			// device_data, is logged in full.
			if ("password".equals(name) || "token".equals(name)
					|| "shared_key".equals(name) || "purchase_token".equals(name)) {
				entries.add(name + "=***");
			} else {
				entries.add(name + "=" + pair.getValue());
			}
		}
		return entries.toString();
	}

	/**
	 * ネットワーク通信处理を実行します。
	 * @return サーバからのレスポンスを表す文字列。
	 */
	public String performRequest() {
		// Created only inside a request branch, after its form body is built, so a failure while
		// building leaves nothing to close.
		AndroidHttpClient httpClient = null;
		try {
			final HttpResponse response;
			HttpPost request;
			// 外部サーバにリクエスト送信&レスポンス取得。
			if (requestType == 1) { // REQUEST_ID_GET_MARKET_NAME
				request = new HttpPost("https://market.example/api/GetText.php");
				final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("text_id", "site_name"));
				request.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
				// This body holds no credentials, so it is logged with plain toString instead of
				// describeParams.
				activity.logDebug("■REQUEST_ID_GET_MARKET_NAME; " + nameValuePairs.toString());
				httpClient = AndroidHttpClient.newInstance(MarketUtils.userAgent);
				response = httpClient.execute(request);
			} else if (requestType == 2) { // REQUEST_ID_GET_GAME_TOKEN
				// Serialized below as a JSON string inside the form field device_data; put can
				// throw JSONException, handled by the first catch.
				final JSONObject deviceInfo = new JSONObject();
				deviceInfo.put("device_id", MarketUtils.getDeviceHash((Context) activity.activity));
				deviceInfo.put("android.os.Build.BRAND", android.os.Build.BRAND);
				deviceInfo.put("android.os.Build.MANUFACTURER", android.os.Build.MANUFACTURER);
				deviceInfo.put("android.os.Build.PRODUCT", android.os.Build.PRODUCT);
				deviceInfo.put("android.os.Build.MODEL", android.os.Build.MODEL);
				deviceInfo.put("android.os.Build.VERSION.RELEASE", android.os.Build.VERSION.RELEASE);
				request = new HttpPost("https://market.example/api/GetTokenAndRegistForAppli.php");
				final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				// Both values come from the Bundle given to setRequest.
				nameValuePairs.add(new BasicNameValuePair("id", params.getString("id")));
				nameValuePairs.add(new BasicNameValuePair("password", params.getString("password")));
				nameValuePairs.add(new BasicNameValuePair("device_id", MarketUtils.getDeviceHash((Context) activity.activity)));
				nameValuePairs.add(new BasicNameValuePair("game_id", KineticConfig.serverKey));
				nameValuePairs.add(new BasicNameValuePair("device_name", android.os.Build.MODEL));
				nameValuePairs.add(new BasicNameValuePair("device_data", deviceInfo.toString()));
				request.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
				activity.logDebug("■REQUEST_ID_GET_GAME_TOKEN; " + describeParams(nameValuePairs));
				httpClient = AndroidHttpClient.newInstance(MarketUtils.userAgent);
				response = httpClient.execute(request);
			} else if (requestType == 3) { // REQUEST_ID_GET_PURCHASE_TOKEN
				request = new HttpPost("https://market.example/api/GetPurchaseTokenForAppli.php");
				final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				// Types 3 through 7 authenticate with token and sharedKey read from the
				// controller, so those fields must be set before such a request runs.
				nameValuePairs.add(new BasicNameValuePair("token", activity.token));
				nameValuePairs.add(new BasicNameValuePair("shared_key", activity.sharedKey));
				nameValuePairs.add(new BasicNameValuePair("device_id", MarketUtils.getDeviceHash((Context) activity.activity)));
				nameValuePairs.add(new BasicNameValuePair("game_id", KineticConfig.serverKey));
				request.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
				activity.logDebug("■REQUEST_ID_GET_PURCHASE_TOKEN; " + describeParams(nameValuePairs));
				httpClient = AndroidHttpClient.newInstance(MarketUtils.userAgent);
				response = httpClient.execute(request);
			} else if (requestType == 4) { // REQUEST_ID_GET_USER_INFO
				request = new HttpPost("https://market.example/api/GetUserInfoForAppli.php");
				final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("token", activity.token));
				nameValuePairs.add(new BasicNameValuePair("shared_key", activity.sharedKey));
				nameValuePairs.add(new BasicNameValuePair("device_id", MarketUtils.getDeviceHash((Context) activity.activity)));
				request.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
				activity.logDebug("■REQUEST_ID_GET_USER_INFO; " + describeParams(nameValuePairs));
				httpClient = AndroidHttpClient.newInstance(MarketUtils.userAgent);
				response = httpClient.execute(request);
			} else if (requestType == 5) { // REQUEST_ID_GET_ITEM_INFO
				request = new HttpPost("https://market.example/api/GetItemInfoForAppli.php");
				final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("token", activity.token));
				nameValuePairs.add(new BasicNameValuePair("shared_key", activity.sharedKey));
				nameValuePairs.add(new BasicNameValuePair("device_id", MarketUtils.getDeviceHash((Context) activity.activity)));
				nameValuePairs.add(new BasicNameValuePair("item_id", activity.itemCode));
				request.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
				activity.logDebug("■REQUEST_ID_GET_ITEM_INFO; " + describeParams(nameValuePairs));
				httpClient = AndroidHttpClient.newInstance(MarketUtils.userAgent);
				response = httpClient.execute(request);
			} else if (requestType == 6) { // REQUEST_ID_GET_ITEM_SET_INFO
				request = new HttpPost("https://market.example/api/GetItemSetInfoForAppli.php");
				final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("token", activity.token));
				nameValuePairs.add(new BasicNameValuePair("shared_key", activity.sharedKey));
				nameValuePairs.add(new BasicNameValuePair("device_id", MarketUtils.getDeviceHash((Context) activity.activity)));
				// Types 6 and 7 both send activity.sessionNonce as item_set_id.
				nameValuePairs.add(new BasicNameValuePair("item_set_id", activity.sessionNonce));
				request.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
				activity.logDebug("■REQUEST_ID_GET_ITEM_SET_INFO; " + describeParams(nameValuePairs));
				httpClient = AndroidHttpClient.newInstance(MarketUtils.userAgent);
				response = httpClient.execute(request);
			} else if (requestType == 7) { // REQUEST_ID_PURCHASE_ITEM
				request = new HttpPost("https://market.example/api/PurchaseItemSetForAppli.php");
				final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("token", activity.token));
				nameValuePairs.add(new BasicNameValuePair("shared_key", activity.sharedKey));
				// Masked in the log by describeParams, like token and shared_key.
				nameValuePairs.add(new BasicNameValuePair("purchase_token", activity.purchaseToken));
				nameValuePairs.add(new BasicNameValuePair("device_id", MarketUtils.getDeviceHash((Context) activity.activity)));
				nameValuePairs.add(new BasicNameValuePair("game_id", KineticConfig.serverKey));
				nameValuePairs.add(new BasicNameValuePair("item_set_id", activity.sessionNonce));
				request.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
				activity.logDebug("■REQUEST_ID_PURCHASE_ITEM; " + describeParams(nameValuePairs));
				httpClient = AndroidHttpClient.newInstance(MarketUtils.userAgent);
				response = httpClient.execute(request);
			} else {
				response = null;
			}
			// The status is checked before the body is read, so a non-200 reply yields only its
			// code: a 404 gives a message ending in (404).
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				/*
				 * サーバーからのレスポンスが200（成功）以外の場合、パース処理は行わず、サーバーエラーとします
				 */
				errorMessage = "ダウンロードに失敗しました。(" + Integer.toString(response.getStatusLine().getStatusCode()) + ")";
				return null;
			} else if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// レスポンスの中身を BufferedReader に変換する。
				final BufferedReader reader = new BufferedReader(
						new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
				// BufferedReader から StringBuilder にレスポンス内容を渡す。
				final StringBuilder sb = new StringBuilder();
				String line = null;
				// readLine strips line breaks, so lines are concatenated with no separator between
				// them.
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				return sb.toString();
			}
		} catch (JSONException e) {
			// Only the type 2 branch builds a JSONObject, so this comes from filling device_info.
			errorMessage = "認証に失敗しました。戻り値が不正です。";
			return null;
		} catch (NoSuchAlgorithmException e) {
			errorMessage = "アルゴリズムが見つかりませんでした。";
			return null;
		} catch (FileNotFoundException e) {
			// 個別エラー処理。
			// ダウンロードしようとしたファイルが存在しない時に発生します。
			errorMessage = "ダウンロードしようとしたファイルが見つかりませんでした。";
			return null;
		} catch (UnknownHostException e) {
			// 個別エラー処理。
			errorMessage = "ホストが見つかりませんでした。ネットワークが ON になっているかを確認して下さい。";
			return null;
		} catch (ConnectException e) {
			// 個別エラー処理。
			errorMessage = "ホストに接続できませんでした。ネットワークが ON になっているかを確認して下さい。";
			return null;
		} catch (SocketException e) {
			// 個別エラー処理。
			errorMessage = "ソケットエラーが発生しました。電波状態が不安定な可能性があります。";
			return null;
		} catch (IOException e) {
			// FileNotFoundException and the socket-related types are IOException subclasses, so
			// they must be caught above this branch; here the raw exception text becomes the
			// message and control falls through to the final return.
			errorMessage = e.toString();
		} finally {
			if (httpClient != null) {
				// Runs on every exit, including the early returns, so any client opened in a
				// branch is closed.
				httpClient.close();
			}
		}
		// Reached only from the generic IOException branch, which has no return of its own.
		return null;
	}
}
