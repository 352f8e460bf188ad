/*
 * Runs one HTTP POST on an AsyncTask worker thread and reports either the body or a user-facing
 * error to a FetchCallback. start stores the request, callback and progress options, clears result
 * and errorMessage, then executes the task. onPreExecute may show a progress dialog,
 * doInBackground reaches fetchContent through fetchInBackground, and onPostExecute hands off to
 * notifyResult, which closes the dialog and calls onError or onSuccess. The worker thread writes
 * result and errorMessage as fields, and they are read after it ends; errorMessage alone decides
 * the outcome. Cancellation goes through onCancelled, which closes the dialog and calls onCancel.
 */
package jp.co.talrovo.vamarketlib;

import android.app.Activity;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;

public class HttpFetchTask extends AsyncTask
{
	private Activity activity = null;
	private HttpPost request = null;
	private String progressMessage = null;
	private boolean silent = false;
	private FetchCallback callback = null;
	private String result = null;
	private String errorMessage = null;

	/**
	 * バックグラウンドでの処理。
	 */
	protected Boolean fetchInBackground(final Void ... params) {
		// Keeps the body in a field instead of returning it; the returned flag is always true, and
		// notifyResult ignores it in favour of errorMessage.
		result = fetchContent();
		return true;
	}

	/**
	 * 内容をフェッチする。
	 */
	public String fetchContent() {
		String ret = null;
		AndroidHttpClient client = null;
		try {
			try {
				// Creates a new client on each call, and the finally block closes it even if an
				// exception gets past the catches.
				client = AndroidHttpClient.newInstance(MarketUtils.userAgent);
				HttpResponse res = client.execute(request);
				// Any status but 200, for example 404, leaves ret null and sets an error message
				// that carries the code.
				if (res.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
				{
					errorMessage = "HTTP エラーです。(" + Integer.toString(res.getStatusLine().getStatusCode()) + ")";
				}
				else if (res.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
				{
					BufferedReader reader = new BufferedReader(new InputStreamReader(res.getEntity().getContent(), "UTF-8"));
					StringBuilder sb = new StringBuilder();

					String line = null;
					// readLine strips line terminators, so a body of "a\nb" comes back as "ab".
					while ((line = reader.readLine()) != null) {
						sb.append(line);
					}
					ret = sb.toString();
				}
			} catch (FileNotFoundException fnf) {
				errorMessage = "ダウンロードしようとしたファイルが見つかりませんでした。";
			} catch (UnknownHostException e) {
				errorMessage = "ホストが見つかりませんでした。ネットワークが ON になっているかを確認して下さい。";
			} catch (ConnectTimeoutException e) {
				errorMessage = "通信処理でタイムアウトが発生しました。ネットワークが ON になっているかを確認して下さい。";
			} catch (ConnectException e) {
				errorMessage = "通信エラーが発生しました。ネットワークが ON になっているかを確認して下さい。";
			} catch (SocketTimeoutException e) {
				errorMessage = "ソケット処理でタイムアウトが発生しました。電波状態の良好なところで再度お試し下さい。";
			} catch (SocketException e) {
				errorMessage = "ソケットエラーが発生しました。電波状態の良好なところで再度お試し下さい。";
			} catch (IOException e) {
				errorMessage = "IO エラーです。" + e.toString();
			}

		} finally {
			if (null != client) {
				client.close();
			}
		}

		return ret;
	}

	public void start(Activity activity, HttpPost request, String progressMessage, boolean showProgress, FetchCallback callback) {
		this.activity = activity;
		this.request = request;
		this.progressMessage = progressMessage;
		// silent gates both showing and closing the dialog, so the two calls pair up.
		this.silent = !showProgress;
		this.callback = callback;
		errorMessage = result = null;

		// AsyncTask expects execute to be called from the UI thread.
		execute(new Void[0]);
	}

	protected void handleProgress(final Integer ... progress) {
	}

	/**
	 * 背景処理終了時の処理。
	 */
	protected void notifyResult(final Boolean result) {
		if (!silent) {
			MarketUtils.closeProgressDialog(activity);
		}

		if (errorMessage != null)
		{
			callback.onError(errorMessage);
		}
		else
		{
			callback.onSuccess(this.result);
		}
	}

	/*
	 * @see android.os.AsyncTask#onCancelled()
	 */
	@Override
	protected void onCancelled() {
		if (!silent) {
			MarketUtils.closeProgressDialog(activity);
		}
		callback.onCancel();
	}
	/**
	 * 進捗更新の処理。
	 */
	@Override
	protected void onProgressUpdate ( final Object[] values ) {
		this.handleProgress( ( Integer[] ) values );
	}

	/*
	 * @see android.os.AsyncTask#onPreExecute()
	 */
	@Override
	protected void onPreExecute() {
		if (!silent) {
			MarketUtils.showProgressDialog(activity, progressMessage);
		}
	}

	/**
	 * スレッド処理。
	 */
	@Override
	protected Object doInBackground ( final Object[] arg ) {
		// start passes a Void[] through execute, so this cast matches the array actually received.
		return this.fetchInBackground(( Void[]) arg);
	}

	/**
	 * 後処理。
	 */
	@Override
	protected void onPostExecute ( final Object result ) {
		this.notifyResult(( Boolean ) result);
	}

}
