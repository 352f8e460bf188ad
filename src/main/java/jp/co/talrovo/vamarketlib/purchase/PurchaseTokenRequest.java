/*
 * Posts a purchase token request for a game once login supplies a token and shared key. The reply
 * is handled by a PurchaseTokenResponse given the PurchaseTokenCallback. A login cancel or error
 * goes straight to that callback. The form carries token, shared_key, device_id and game_id,
 * URL-encoded as UTF-8.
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

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

class PurchaseTokenRequest implements LoginCallback {
    private final Activity activity;
    private final PurchaseTokenCallback callback;
    private final String gameId;
    private final boolean showProgress;

    PurchaseTokenRequest(Activity activity, String gameId, boolean showProgress, PurchaseTokenCallback callback) {
        super();
        this.activity = activity;
        this.gameId = gameId;
        this.showProgress = showProgress;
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
    public void onTokenReceived(String token, String sharedKey) {
        try {
            HttpPost httppost = new HttpPost("https://market.example/api/GetPurchaseTokenForAppli.php");
            List<BasicNameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("token", token));
            // token and shared_key must stay the first two pairs, because the log below starts at
            // index 2. Any field inserted before them would shift shared_key into the log.
            nameValuePairs.add(new BasicNameValuePair("shared_key", sharedKey));
            nameValuePairs.add(new BasicNameValuePair("device_id", MarketUtils.getDeviceHash(this.activity)));
            nameValuePairs.add(new BasicNameValuePair("game_id", this.gameId));

            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
            // token and shared key are left out of the log
            PurchaseManager.logMessage("■REQUEST_ID_GET_PURCHASE_TOKEN; " + nameValuePairs.subList(2, nameValuePairs.size()).toString());
            new HttpFetchTask().start(this.activity, httppost, "サーバーに接続中…。", this.showProgress, new PurchaseTokenResponse(this, this.activity, this.callback));
        } catch (UnsupportedEncodingException e) {
            this.callback.onError("サポートされていないエンコーディング形式です。");
        } catch (NoSuchAlgorithmException e) {
            this.callback.onError("アルゴリズムが見つかりません。");
        }
    }
}
