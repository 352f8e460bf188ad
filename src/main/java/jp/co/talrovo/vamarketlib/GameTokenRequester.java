/*
 * Turns the ID and password entered in the login dialog into a token request. onSubmit posts the
 * credentials with a device hash, the game ID and device build details. It hands the reply to
 * GameTokenCallback, which ends at MarketLogin.handleGameTokenResponse. A dialog cancel or error
 * passes straight to the LoginCallback, and a failure while building the request reaches it as a
 * fixed message.
 */
package jp.co.talrovo.vamarketlib;

import android.app.Activity;
import android.os.Build;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

class GameTokenRequester implements CredentialsCallback {
    private final Activity activity;
    private final String gameId;
    private final boolean show_progress;
    private final LoginCallback handler;

    GameTokenRequester(Activity activity, String gameId, boolean show_progress, LoginCallback handler) {
        this.activity = activity;
        this.gameId = gameId;
        this.show_progress = show_progress;
        this.handler = handler;
    }

    @Override
    public void onCancel() {
        handler.onCancel();
    }

    @Override
    public void onError(String message) {
        handler.onError(message);
    }

    @Override
    public void onSubmit(String id, String passwd) {
        try {
            // Device description sent as a JSON string in the device_data field; it repeats the
            // device hash next to brand, manufacturer, product, model and OS release.
            JSONObject build_data = new JSONObject();
            build_data.put("device_id", MarketUtils.getDeviceHash(activity));
            build_data.put("android.os.Build.BRAND", Build.BRAND);
            build_data.put("android.os.Build.MANUFACTURER", Build.MANUFACTURER);
            build_data.put("android.os.Build.PRODUCT", Build.PRODUCT);
            build_data.put("android.os.Build.MODEL", Build.MODEL);
            build_data.put("android.os.Build.VERSION.RELEASE", Build.VERSION.RELEASE);

            final String REQUEST_URL = "https://store.example/api/GetTokenAndRegistForAppli.php";

            HttpPost post = new HttpPost(REQUEST_URL);
            List<NameValuePair> nvp = new ArrayList<NameValuePair>();
            nvp.add(new BasicNameValuePair("id", id));
            nvp.add(new BasicNameValuePair("password", passwd));
            nvp.add(new BasicNameValuePair("device_id", MarketUtils.getDeviceHash(activity)));
            nvp.add(new BasicNameValuePair("game_id", gameId));
            nvp.add(new BasicNameValuePair("device_name", Build.MODEL));
            nvp.add(new BasicNameValuePair("device_data", build_data.toString()));
            // Form-encodes the six fields as UTF-8; an UnsupportedEncodingException from here is
            // reported by the first catch below.
            post.setEntity(new UrlEncodedFormEntity(nvp, "UTF-8"));
            // Copy of the fields without the password entry, so the debug line carries every field
            // except the password.
            List<NameValuePair> logParams = new ArrayList<NameValuePair>();
            for (NameValuePair p : nvp) {
                if (!p.getName().equals("password")) {
                    logParams.add(p);
                }
            }
            MarketLogin.logDebug("■REQUEST_ID_GET_GAME_TOKEN; " +logParams.toString());

            String message = "サーバーに接続中…。";
            HttpFetchTask task = new HttpFetchTask();
            // The progress message and show_progress go to the fetch task, and its outcome goes to
            // a GameTokenCallback built on this same handler.
            task.start(activity, post, message, show_progress, new GameTokenCallback(this, activity, handler));
        }
        catch (final UnsupportedEncodingException e) {
            handler.onError("サポートされていないエンコーディング形式です。");
        }
        catch (final NoSuchAlgorithmException e) {
            handler.onError("アルゴリズムが見つかりません。");
        }
        catch (final JSONException e) {
            handler.onError("json の作成に失敗しました。");
        }
    }
}
