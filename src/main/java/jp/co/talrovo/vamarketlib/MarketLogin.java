/*
 * Runs the market login flow and keeps its token and shared key in a private preferences file
 * under the keys token and key. loginWithStoredToken returns a saved pair at once. Otherwise
 * autoLogin exchanges a pair read from a content provider with the server, and on failure
 * AutoLoginCallback calls loginWithCredentials. That path fetches the site name, shows the ID and
 * password dialog, and lets GameTokenRequester post the entered values. Both server paths save the
 * new pair before reporting it, so getSavedToken and getSavedKey see it afterwards.
 */
package jp.co.talrovo.vamarketlib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.InputType;
import android.util.Pair;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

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

public class MarketLogin {
    /**
     * Sends msg with a fixed tag through MarketUtils.logError; GameTokenRequester and
     * fetchMarketInfo call it before sending their requests.
     */
    public static void logDebug(String msg) {
        MarketUtils.logError("[VAMarketLogin]", msg);
    }



    /**
     * Expects a JSON object with a string text field, e.g. {"text":"Shop"} gives onText("Shop");
     * invalid JSON or a missing field reports a parse-error message instead.
     */
    public static void handleTextResponse(String data, TextCallback handler) {
        try {
            JSONObject json = new JSONObject(data);
            String message = json.getString("text");

            handler.onText(message);
        }
        catch (final JSONException e) {
            handler.onError("レスポンスが解析できませんでした。");
        }
    }

    /**
     * Returns an AlertDialog, which updateLoginDialog relies on for its cast; the
     * CredentialsCallback is reached only through the two buttons.
     */
    public static Dialog createLoginDialog(Activity activity, CredentialsCallback handler) {
        int padding = 10;

        TableLayout table = new TableLayout(activity);
        // Column 1 holds the input fields, so stretching it lets them take the width left after
        // the labels.
        table.setColumnStretchable(1, true);
        table.setPadding(padding, padding, padding, padding);
        table.setBackgroundColor(Color.WHITE);

        TableRow userRow = new TableRow(activity);
        TableLayout.LayoutParams userRowParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
        table.addView(userRow, userRowParams);

        TableRow passwordRow = new TableRow(activity);
        TableLayout.LayoutParams passwordRowParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
        table.addView(passwordRow, passwordRowParams);

        TextView userLabel = new TextView(activity);
        userLabel.setText("ユーザーID");
        userLabel.setTextColor(Color.BLACK);
        userRow.addView(userLabel, new TableRow.LayoutParams());

        EditText userInput = new EditText(activity);
        userInput.setInputType(InputType.TYPE_CLASS_TEXT);
        userRow.addView(userInput, new TableRow.LayoutParams());

        TextView passwordLabel = new TextView(activity);
        passwordLabel.setText("パスワード");
        passwordLabel.setTextColor(Color.BLACK);
        passwordRow.addView(passwordLabel, new TableRow.LayoutParams());

        EditText passwordInput = new EditText(activity);
        // The password variation masks the typed characters.
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordRow.addView(passwordInput, new TableRow.LayoutParams());


        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Back and outside touches cannot dismiss the dialog, so it ends only through OK or
        // cancel, and each of those calls the CredentialsCallback.
        builder.setCancelable(false);
        builder.setView(table);

        // 仮の値。表示前に updateLoginDialog で差し替える。
        builder.setTitle("dummy");
        builder.setMessage("dummy");

        builder.setPositiveButton("OK", new LoginOkListener(userInput, passwordInput, handler));
        builder.setNegativeButton("キャンセル", new LoginCancelListener(handler));

        AlertDialog dialog = builder.create();
        return dialog;
    }

    /**
     * dialog must be an AlertDialog, as from createLoginDialog, or the cast throws
     * ClassCastException; the message is name followed by a fixed prompt for ID and password.
     */
    public static void updateLoginDialog(Dialog dialog, String title, String name) {
        StringBuilder message = new StringBuilder();
        message.append(name);
        message.append("にログインするための ID とパスワードを入力して下さい。");


        AlertDialog alert = ((AlertDialog)dialog);
        alert.setTitle(title);
        alert.setMessage(message.toString());
    }

    /**
     * siteName is shown inside the dialog message.
     */
    public static void showLoginDialog(Activity activity, String title, String siteName, CredentialsCallback handler) {
        // title becomes the dialog title and siteName goes into the message; the provider holds
        // both for its prepareDialog.
        DialogProvider provider = new LoginDialogProvider(activity, handler, title, siteName);
        showDialog(activity, provider);
    }


    /**
     * token, shared_key が保存されている状態とは限らない。
     * 保存されていなければ通信して取得するため、確実に token, shared_key を取得できる。
     */
    public static void loginWithDefaultTitle(Activity activity, String gameId, boolean show_progress, LoginCallback handler)
    {
        // Fixed title for the credentials dialog, shown only if neither the saved pair nor
        // auto-login succeeds.
        final String title = "ログイン";
        loginWithStoredToken(activity, gameId, title, show_progress, handler);
    }

    static void loginWithCredentials(Activity activity, String gameId, String title, boolean show_progress, LoginCallback handler) {
        // The requester receives the dialog's ID and password and reports the final token or error
        // to handler.
        GameTokenRequester requester = new GameTokenRequester(activity, gameId, show_progress, handler);
        // The site name is fetched first, and the dialog appears only after that text arrives.
        loginWithDialog(activity, title, show_progress, requester);
    }

    /**
     * token, shared_key が保存されている状態とは限らない。
     * 保存されていなければ通信して取得するため、確実に token, shared_key を取得できる。
     */
    public static void loginWithStoredToken(Activity activity, String gameId, String title, boolean show_progress, LoginCallback handler)
    {
        // Both values default to empty, and a pair counts as saved only when both are non-empty; a
        // token without a key still goes to autoLogin.
        SharedPreferences pref = activity.getSharedPreferences("VAMarketPref", Context.MODE_PRIVATE);
        String token = pref.getString("token", "");
        String key = pref.getString("key", "");
        if (!token.equals("") && !key.equals("")) {
            handler.onTokenReceived(token, key);
            return;
        }

        // On auto-login failure AutoLoginCallback falls back to loginWithCredentials with the same
        // gameId, title and show_progress.
        autoLogin(activity, gameId, show_progress, new AutoLoginCallback(handler, activity, gameId, title, show_progress));
    }

    /**
     * Success needs status equal to ok plus token and shared_key, e.g.
     * {"status":"ok","token":"t","shared_key":"s"} saves t and s, then calls
     * onTokenReceived("t","s"). Any other status passes error.message to onError, and invalid JSON
     * or a missing field reports a parse-error message.
     */
    public static void handleGameTokenResponse(Context context, String data, LoginCallback handler) {
        try {
            JSONObject json = new JSONObject(data);
            if (json.getString("status").equals("ok")) {
                String token = json.getString("token");
                String key = json.getString("shared_key");

                SharedPreferences pref = context.getSharedPreferences("VAMarketPref", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("token", token);
                editor.putString("key", key);
                // commit writes synchronously, so the pair is stored before the handler runs and a
                // later loginWithStoredToken returns it.
                editor.commit();

                handler.onTokenReceived(token, key);

            }
            else {
                JSONObject error = json.getJSONObject("error");
                String message = error.getString("message");

                handler.onError(message);
            }
        }
        catch (final JSONException e) {
            handler.onError("レスポンスが解析できませんでした。");
        }
    }

    /**
     * After this, loginWithStoredToken finds no saved pair and goes through autoLogin again.
     */
    public static void clearSavedLogin(Context context) {
        SharedPreferences pref = context.getSharedPreferences("VAMarketPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.remove("token");
        editor.remove("key");
        editor.commit();
    }

    /**
     * Returns an empty string when nothing is saved; getSavedKey does the same for the key.
     */
    public static String getSavedToken(Context context) {
        SharedPreferences pref = context.getSharedPreferences("VAMarketPref", Context.MODE_PRIVATE);
        return pref.getString("token", "");
    }

    public static String getSavedKey(Context context) {
        SharedPreferences pref = context.getSharedPreferences("VAMarketPref", Context.MODE_PRIVATE);
        return pref.getString("key", "");
    }

    /**
     * Same parsing and saving as handleGameTokenResponse, but reports to a LoginResultCallback;
     * with an AutoLoginCallback, onError here starts the credentials dialog.
     */
    static void handleAppLoginResponse(Context context, String data, LoginResultCallback handler) {
        try {
            JSONObject json = new JSONObject(data);
            if (json.getString("status").equals("ok")) {
                String token = json.getString("token");
                String key = json.getString("shared_key");

                SharedPreferences pref = context.getSharedPreferences("VAMarketPref", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("token", token);
                editor.putString("key", key);
                editor.commit();


                handler.onTokenReceived(token, key);

            }
            else {
                JSONObject error = json.getJSONObject("error");
                String message = error.getString("message");

                handler.onError(message);
            }
        }
        catch (final JSONException e) {
            handler.onError("レスポンスが解析できませんでした。");
        }
    }

    /**
     * Reads key/value rows from a content provider and picks out the auto-login token and shared
     * key. Returns null only when the query yields no cursor. Otherwise it returns a pair whose
     * parts stay empty strings if no row matches, and a later row with the same key overwrites an
     * earlier one.
     */
    private static Pair<String, String> readAutoLoginPair(Context context) {
        String token = "";
        String key = "";

        ContentResolver resolver = context.getContentResolver();
        Uri uri = Uri.parse("content://jp.co.talrovo.visualartsmarket.autologintokenprovider/");
        Cursor cursor = resolver.query(Uri.withAppendedPath(uri, "GET_TOKEN_KEY"), null, null, null, null);

        if (cursor != null) {
            // moveToFirst is false on an empty cursor, so the loop is skipped and two empty
            // strings are returned.
            boolean next = cursor.moveToFirst();
            while(next) {
                String k = cursor.getString(cursor.getColumnIndex("key"));
                String v = cursor.getString(cursor.getColumnIndex("value"));

                if (k.equals("auto_login_token")) {
                    token = v;
                }
                else if (k.equals("auto_login_shared_key")) {
                    key = v;
                }

                next = cursor.moveToNext();
            }
            cursor.close();

            return Pair.create(token, key);
        }


        return null;
    }

    /**
     * Exchanges the provider's auto-login pair for a token for gameId. A missing cursor ends at
     * once with onError. Otherwise the request goes out and AppLoginCallback passes the reply to
     * handleAppLoginResponse. An exception while building the request becomes a fixed onError
     * message.
     */
    public static void autoLogin(Activity activity, String gameId, boolean show_progress, LoginResultCallback handler) {
        try {
            Pair<String, String> storedTokenAndSharedKey = readAutoLoginPair(activity);
            if (storedTokenAndSharedKey == null) {
                handler.onError("自動認証に失敗しました。マーケットにログインされていません。");
                return;
            }

            String token = storedTokenAndSharedKey.first;
            String shared_key = storedTokenAndSharedKey.second;

            // Same device description as GameTokenRequester sends, serialized into device_data.
            JSONObject build_data = new JSONObject();
            build_data.put("device_id", MarketUtils.getDeviceHash(activity));
            build_data.put("android.os.Build.BRAND", Build.BRAND);
            build_data.put("android.os.Build.MANUFACTURER", Build.MANUFACTURER);
            build_data.put("android.os.Build.PRODUCT", Build.PRODUCT);
            build_data.put("android.os.Build.MODEL", Build.MODEL);
            build_data.put("android.os.Build.VERSION.RELEASE", Build.VERSION.RELEASE);

            final String REQUEST_URL = "https://store.example/api/GetTokenAndRegistForAutoLogin.php";

            HttpPost post = new HttpPost(REQUEST_URL);
            List<NameValuePair> nvp = new ArrayList<NameValuePair>();
            nvp.add(new BasicNameValuePair("auto_login_token", token));
            nvp.add(new BasicNameValuePair("auto_login_shared_key", shared_key));
            nvp.add(new BasicNameValuePair("device_id", MarketUtils.getDeviceHash(activity)));
            nvp.add(new BasicNameValuePair("game_id", gameId));
            nvp.add(new BasicNameValuePair("device_name", Build.MODEL));
            nvp.add(new BasicNameValuePair("device_data", build_data.toString()));
            post.setEntity(new UrlEncodedFormEntity(nvp, "UTF-8"));

            final String message = "認証中…。";
            HttpFetchTask task = new HttpFetchTask();
            task.start(activity, post, message, show_progress, new AppLoginCallback(activity, handler));
        }
        catch (SecurityException e) {
            // ContentResolver.query throws SecurityException when the app lacks the provider's
            // permission, and that case ends here.
            handler.onError("権限がありません。");
        }
        catch (final JSONException e) {
            handler.onError("レスポンスが解析できませんでした。");
        }
        catch (final UnsupportedEncodingException e) {
            handler.onError("サポートされていないエンコーディング形式です。");
        }
        catch (final NoSuchAlgorithmException e) {
            handler.onError("アルゴリズムが見つかりません。");
        }
    }

    /**
     * Closes the progress dialog through MarketUtils first, since this is reached right after a
     * fetch that may have shown one.
     */
    public static void showDialog(Activity activity, DialogProvider provider) {
        // プログレスダイアログを閉じる。
        MarketUtils.closeProgressDialog(activity);

        // 指定されたダイアログを表示する。
        int id = MarketUtils.dialogIdBase + 10;
        // Every dialog shown here uses the same id, dialogIdBase plus 10, and the provider builds
        // and fills it.
        MarketUtils.showDialogWithProvider(activity, id, provider);
    }

    /**
     * マーケット情報テキストを取得してダイアログを表示する。
     * @param activity
     * @param handler
     */
    public static void loginWithDialog(final Activity activity, final String title, boolean show_progress, CredentialsCallback handler) {
        // TextLoginCallback turns the fetched site name into the login dialog; a fetch error goes
        // to handler.onError and no dialog is shown.
        fetchMarketInfo(activity, show_progress, new TextLoginCallback(activity, title, handler));
    }

    /**
     * Requests the text with text_id site_name; MarketInfoCallback parses the reply through
     * handleTextResponse and calls handler.onText or onError.
     */
    public static void fetchMarketInfo(final Activity activity, boolean show_progress, TextCallback handler) {
        try {
            final String REQUEST_URL = "https://store.example/api/GetText.php";
            HttpPost post = new HttpPost(REQUEST_URL);
            List<NameValuePair> nvp = new ArrayList<NameValuePair>();
            nvp.add(new BasicNameValuePair("text_id", "site_name"));
            post.setEntity(new UrlEncodedFormEntity(nvp, "UTF-8"));
            logDebug("■REQUEST_ID_GET_MARKET_INFO; " +nvp.toString());

            final String message = "マーケット情報を取得中…。";
            HttpFetchTask task = new HttpFetchTask();
            task.start(activity, post, message, show_progress, new MarketInfoCallback(handler));
        }
        catch (final UnsupportedEncodingException e) {
            // Only the form encoding can fail before the send, and in that case no request goes
            // out.
            handler.onError("サポートされていないエンコーディング形式です。");
        }
    }

}
