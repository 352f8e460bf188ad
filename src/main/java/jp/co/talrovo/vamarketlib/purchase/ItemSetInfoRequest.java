/*
 * Posts an item set info request once login supplies a token and shared key, and routes the reply
 * through ItemSetInfoCallback to the ItemInfoCallback. A login cancel or error goes straight to
 * that callback. The form carries token, shared_key, device_id and item_set_id, URL-encoded as
 * UTF-8, and only the fields after the first two reach the log.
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

class ItemSetInfoRequest implements LoginCallback {
    private final Activity activity;
    private final ItemInfoCallback callback;
    private final String itemSetId;
    private final boolean showProgress;

    ItemSetInfoRequest(Activity activity, String itemSetId, boolean showProgress, ItemInfoCallback callback) {
        super();
        this.activity = activity;
        this.itemSetId = itemSetId;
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

    /**
     * sharedKey is sent as shared_key. The log below starts at index 2, so token and shared_key must
     * stay the first two pairs. Putting a field ahead of them would write a secret to the log.
     */
    @Override
    public void onTokenReceived(String token, String sharedKey) {
        try {
            HttpPost httppost = new HttpPost("https://market.example/api/GetItemSetInfoForAppli.php");
            List<BasicNameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("token", token));
            nameValuePairs.add(new BasicNameValuePair("shared_key", sharedKey));
            nameValuePairs.add(new BasicNameValuePair("device_id", MarketUtils.getDeviceHash(this.activity)));
            nameValuePairs.add(new BasicNameValuePair("item_set_id", this.itemSetId));

            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
            // token and shared key are left out of the log
            PurchaseManager.logMessage("■REQUEST_ID_GET_ITEM_SET_INFO; " + nameValuePairs.subList(2, nameValuePairs.size()).toString());
            // The reply goes to an ItemSetInfoCallback holding the same activity and callback.
            // showProgress and the progress text are passed to HttpFetchTask along with the
            // request.
            new HttpFetchTask().start(this.activity, httppost, "アドオン情報を取得中…。", this.showProgress, new ItemSetInfoCallback(this, this.activity, this.callback));
        } catch (UnsupportedEncodingException e) {
            this.callback.onError("サポートされていないエンコーディング形式です。");
        } catch (NoSuchAlgorithmException e) {
            this.callback.onError("アルゴリズムが見つかりません。");
        }
    }
}
