/*
 * Final step of an item set purchase. Once a purchase token arrives, it posts the purchase along
 * with the login token and shared key kept from the login step. The reply goes through
 * PurchaseItemSetResultCallback to the RestPointCallback. A cancel or error while fetching the
 * token passes straight to that callback.
 */
package jp.co.talrovo.vamarketlib.purchase;

import android.app.Activity;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import jp.co.talrovo.vamarketlib.HttpFetchTask;
import jp.co.talrovo.vamarketlib.MarketUtils;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

class PurchaseItemSetCallback implements PurchaseTokenCallback {
    private final Activity activity;
    private final RestPointCallback callback;
    private final String sharedKey;
    private final String gameId;
    private final String itemSetId;
    final PurchaseItemSetRequest owner;
    private final boolean showProgress;
    private final String token;

    /**
     * token and sharedKey are the login values captured by PurchaseItemSetRequest and held here
     * until the purchase token arrives.
     */
    PurchaseItemSetCallback(PurchaseItemSetRequest owner, String token, String sharedKey, Activity activity, String gameId, String itemSetId, boolean showProgress, RestPointCallback callback) {
        super();
        this.owner = owner;
        this.token = token;
        this.sharedKey = sharedKey;
        this.activity = activity;
        this.gameId = gameId;
        this.itemSetId = itemSetId;
        this.showProgress = showProgress;
        this.callback = callback;
    }

    @Override
    public void onCancelled() {
        this.callback.onCancelled();
    }

    @Override
    public void onToken(String purchaseToken) {
        try {
            HttpPost httppost = new HttpPost("https://market.example/api/PurchaseItemSetForAppli.php");
            List<BasicNameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("token", this.token));
            nameValuePairs.add(new BasicNameValuePair("shared_key", this.sharedKey));
            // token, shared_key and purchase_token must stay the first three pairs, because the
            // log starts at index 3. Inserting any field ahead of them would shift purchase_token
            // to index 3 and into the log.
            nameValuePairs.add(new BasicNameValuePair("purchase_token", purchaseToken));
            nameValuePairs.add(new BasicNameValuePair("device_id", MarketUtils.getDeviceHash(this.activity)));
            nameValuePairs.add(new BasicNameValuePair("game_id", this.gameId));
            nameValuePairs.add(new BasicNameValuePair("item_set_id", this.itemSetId));

            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
            // token, shared key and purchase token are left out of the log
            PurchaseManager.logMessage("■REQUEST_ID_PURCHASE_ITEM; " + nameValuePairs.subList(3, nameValuePairs.size()).toString());
            new HttpFetchTask().start(this.activity, httppost, "サーバーに接続中…。", this.showProgress, new PurchaseItemSetResultCallback(this, this.activity, this.callback));
        } catch (UnsupportedEncodingException e) {
            this.callback.onError("サポートされていないエンコーディング形式です。");
        } catch (NoSuchAlgorithmException e) {
            this.callback.onError("アルゴリズムが見つかりません。");
        }
    }

    @Override
    public void onError(String message) {
        this.callback.onError(message);
    }
}
