/*
 * Runs one HTTP POST off the UI thread and streams the response to a KineticHost in a fixed order:
 * headers, then the body in chunks, then the response cookies copied into the WebView cookie
 * store. Network and IO failures become a user-facing message. On the UI thread the host then gets
 * either an error or a finish callback, keyed by the request ID given at construction, unless the
 * task was cancelled.
 */
package jp.co.talrovo.kineticlib;

import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.zip.GZIPInputStream;

import jp.co.talrovo.vamarketlib.MarketUtils;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.cookie.Cookie;

class HttpDownloadTask extends AsyncTask< Void, Void, Void >
{
final KineticHost owner;
private int requestId = 0;
private HttpPost request = null;
/**
 * Null means success; a catch block in download sets it and deliverResult reads it to choose the
 * host callback.
 */
private String errorMessage = null;

/**
 * コンストラクタ
 * @param i_owner 通知先のホスト
 * @param i_requestId リクエストID
 * @param i_request HttpPostオブジェクトのインスタンス
 */
public HttpDownloadTask( KineticHost i_owner, final int i_requestId,  final HttpPost i_request )
{
	owner = i_owner;
	requestId = i_requestId;
	request = i_request;
	errorMessage = null;
}

// 実際の処理は download に委譲
@Override
protected Void doInBackground( final Void... param )
{
	return download( param );
}

/**
 * 本来の処理を行う
 */
protected Void download( final Void... params )
{
	// HTTPクライアントの準備
	AndroidHttpClient httpClient = null;

	try
	{
		httpClient = AndroidHttpClient.newInstance( MarketUtils.userAgent );

		// リクエスト送信
		final HttpResponse response = httpClient.execute( request, owner.httpContext );

		// データの所得
		final long length = response.getEntity().getContentLength();
		// onReceiveHeader below gets the entity length, which is negative when the server gives
		// none, along with status and headers, before any body bytes arrive.
		final int response_code = response.getStatusLine().getStatusCode();
		final Header [] response_header = response.getAllHeaders();

		// コールバック
		owner.onReceiveHeader( requestId, length, response_code, response_header );

		// ダウンロード
		InputStream content = response.getEntity().getContent();
		
		// zipストリーム・コンテントエンコーディング対応
		Header contentEncoding = response.getFirstHeader("Content-Encoding");
		// Only a gzip Content-Encoding is unwrapped; any other encoding reaches the host as raw
		// bytes.
		if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
			content = new GZIPInputStream(content);
		}
		
		// The same 1024-byte buffer is refilled on every read, so onReceiveData must use its first
		// count bytes before returning.
		final byte[] data = new byte[ 1024 ];
		int count = content.read( data );

		// Stops at end of stream, where read returns -1, or on a zero-byte read or a cancel; an
		// early stop still falls through to the cookie step.
		while( (count > 0) && !isCancelled() )
		{
			owner.onReceiveData( requestId, data, count );
			count = content.read( data );
		}
		// クッキーを保存している場合
		if ( owner.cookieStore != null ){
			// Each non-null cookie is written to the WebView CookieManager as name=value; under
			// its own domain and synced, so lastCookieDomain ends as the domain of the last such
			// cookie in the list.
			List<Cookie> cookies = owner.cookieStore.getCookies();
			for (int i = 0; i < cookies.size(); i++){
				Cookie cookie = cookies.get(i);
				if ( cookie != null ){
					String cookieString = cookie.getName() + "=" + cookie.getValue() + ";";
					CookieManager.getInstance().setCookie(cookie.getDomain(), cookieString);
					CookieSyncManager.getInstance().sync();
					owner.lastCookieDomain = cookie.getDomain();
					owner.logEngine( cookie.toString());
				}
			}
		}

	}
	// ファイルなし
	catch ( final FileNotFoundException e )
	{
		errorMessage = "ダウンロードしようとしたファイルが見つかりませんでした。";
	}
	// 接続タイムアウト
	catch ( final ConnectTimeoutException e )
	{
		errorMessage = "タイムアウトが発生しました。ネットワークが ON になっているかを確認して下さい。";
	}
	// ホストなし
	catch ( final UnknownHostException e )
	{
		errorMessage = "ホストが見つかりませんでした。ネットワークが ON になっているかを確認して下さい。";
	}
	// 接続不可
	catch ( final ConnectException e )
	{
		// ConnectException extends SocketException, and every exception caught here extends
		// IOException, so Java requires these narrower handlers to stay above the broader ones.
		errorMessage = "ホストに接続できませんでした。ネットワークが ON になっているかを確認して下さい。";
	}
	// リード側タイムアウト
	catch ( final SocketTimeoutException e )
	{
		errorMessage = "タイムアウトが発生しました。電波状態の良好なところで再度お試し下さい。";
	}
	// 無線的なエラー
	catch ( final SocketException e )
	{
		errorMessage = "ソケットエラーが発生しました。電波状態が不安定な可能性があります。";
	}
	// プロトコルエラー
	catch ( final ClientProtocolException e )
	{
		errorMessage = "クライアントのプロトコルエラーです。" + e.toString();
	}
	// IOエラー
	catch ( final IOException e )
	{
		errorMessage = "IO エラーです。" + e.toString();
	}
	finally
	{
		// 後始末
		if ( httpClient != null )
		{
			// Closing in finally releases the client on every path out of the try.
			httpClient.close();
		}
	}
	return null;
}

/**
 * 処理結果をホストに通知する
 */
protected void deliverResult( final Void param )
{
	// リクエスト処理完了のコールバック
	if ( errorMessage != null )
	{
		// Failures are reported with code 0 and the stored message.
		owner.onConnectError( requestId, 0, errorMessage );
	}
	else
	{
		owner.onFinishConnect( requestId );
	}
}
@Override
protected void onPostExecute(Void result){
	// Runs on the UI thread only when the task was not cancelled; a cancelled task goes to
	// onCancelled instead.
	deliverResult(result);
}

// キャンセル時の処理を deliverCancel に委譲
@Override
protected void onCancelled( final Void param )
{
	// deliverCancel is empty, so a cancelled request gets neither onFinishConnect nor
	// onConnectError.
	deliverCancel( param );
}

/**
 * AsyncTaskのキャンセルの処理
 */
protected void deliverCancel( final Void param )
{
}

}
