/*
 * Static entry points for a point-based market, plus the parsers for its replies. Each fetch or
 * purchase call starts MarketLogin.loginWithDefaultTitle with a request object. That request posts
 * to the server, and its response object calls one of the handle or parse methods here, which turn
 * the JSON into a typed callback. Every parser needs a status field: any value but "ok" passes
 * error.message to the error callback, and a missing field gives a fixed parse-error message.
 * Single-item purchases are also remembered in the private "VAMarketPref" preferences under a
 * hashed key, so checkPurchased and verifyPurchase can answer true without logging in.
 */
package jp.co.talrovo.vamarketlib.purchase;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;

import java.security.NoSuchAlgorithmException;

import jp.co.talrovo.vamarketlib.DialogProvider;
import jp.co.talrovo.vamarketlib.MarketLogin;
import jp.co.talrovo.vamarketlib.MarketUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseManager {
   public static Dialog createPurchaseDialog(Activity activity, String gameId,
	 String itemSetId, int price, int ownedPoints, boolean withProgress, PurchaseListener listener) {
      AlertDialog.Builder builder = new AlertDialog.Builder(activity);
      // Not cancelable, so back presses and outside taps cannot close it; it closes through its
      // buttons.
      builder.setCancelable(false);
      builder.setTitle("dummy");
      builder.setMessage("dummy");
      // With points equal to the price (100 and 100) the buy button is shown; with 99 against 100
      // the charge button replaces it.
      if (ownedPoints >= price) {
         builder.setPositiveButton("購入", new PurchaseConfirmListener(activity, gameId, itemSetId, withProgress, listener));
      } else {
         builder.setPositiveButton("ポイントをチャージする", new BrowserOpenListener(activity, gameId, itemSetId, withProgress, listener));
      }

      builder.setNeutralButton("別のIDでログイン", new OtherIdLoginListener(activity, gameId, withProgress, itemSetId, listener));
      builder.setNegativeButton("戻る", new CancelClickListener(activity, listener));
      return builder.create();
   }

   /**
    * The key is "purchase" plus MarketUtils.sha256Hex of the product id followed directly by the
    * device hash, so one item gets a different key for each device hash.
    */
   public static String getPurchaseKey(Context context, String productId) throws NoSuchAlgorithmException {
      return "purchase" + MarketUtils.sha256Hex(productId + MarketUtils.getDeviceHash(context));
   }

   /**
    * Answers true at once on a local match. Otherwise it logs in and asks the server, and
    * handleItemInfoResponse later reports through the same callback. A hashing failure while
    * building the key or the marker is thrown to the caller, not reported to the callback.
    */
   public static void checkPurchased(Activity activity, String gameId, String itemId, boolean withProgress, final PurchaseResultCallback callback) throws NoSuchAlgorithmException {
      // Mode 0 is Context.MODE_PRIVATE.
      SharedPreferences sharedPreferences = activity.getSharedPreferences("VAMarketPref", 0);
      // A missing entry returns the default, which cannot match because every marker begins with
      // "purchase".
      String storedMarker = sharedPreferences.getString(getPurchaseKey(activity, itemId), "");
      // Ask the server only when no local purchase marker is stored
      if (!storedMarker.equals(getPurchaseMarker(activity, itemId))) {
         MarketLogin.loginWithDefaultTitle(activity, gameId, withProgress, new ItemInfoRequest(activity, itemId, withProgress, callback));
      } else {
         callback.onResult(true);
      }

   }

   /**
    * gameId is used only for the login; the request itself gets the item set id.
    */
   public static void fetchItemSetInfo(Activity activity, String gameId, String itemSetId, boolean withProgress, final ItemInfoCallback callback) {
      MarketLogin.loginWithDefaultTitle(activity, gameId, withProgress, new ItemSetInfoRequest(activity, itemSetId, withProgress, callback));
   }

   /**
    * PurchaseItemSetRequest takes the item set id last, after the callback.
    */
   public static void purchaseItemSet(Activity activity, String gameId, String itemSetId, boolean withProgress, final RestPointCallback callback) {
      MarketLogin.loginWithDefaultTitle(activity, gameId, withProgress, new PurchaseItemSetRequest(activity, gameId, withProgress, callback, itemSetId));
   }

   /**
    * Begins by fetching user info, so ItemSetPurchaseFlow gets the result as a UserInfoCallback.
    * LoginRequest calls this again after a re-login, and that call logs in once more.
    */
   public static void startPurchase(Activity activity, String gameId, String itemSetId, boolean withProgress, final PurchaseListener listener) {
      fetchUserInfo(activity, gameId, withProgress, new ItemSetPurchaseFlow(activity, gameId, itemSetId, withProgress, listener));
   }

   /**
    * Uses the same local shortcut as checkPurchased, but the server check goes through
    * GamePurchaseRequest, which receives the item id in its game id parameter, and
    * handlePurchaseResponse judges the reply.
    */
   public static void verifyPurchase(Activity activity, String gameId, String itemId, boolean withProgress, final StatusListener callback) throws NoSuchAlgorithmException {
      SharedPreferences sharedPreferences = activity.getSharedPreferences("VAMarketPref", 0);
      String storedMarker = sharedPreferences.getString(getPurchaseKey(activity, itemId), "");
      // Ask the server only when no local purchase marker is stored
      if (!storedMarker.equals(getPurchaseMarker(activity, itemId))) {
         MarketLogin.loginWithDefaultTitle(activity, gameId, withProgress, new GamePurchaseRequest(activity, itemId, withProgress, callback));
      } else {
         callback.onResult(true);
      }

   }

   public static void fetchPurchaseToken(Activity activity, String gameId, boolean withProgress, final PurchaseTokenCallback callback) {
      MarketLogin.loginWithDefaultTitle(activity, gameId, withProgress, new PurchaseTokenRequest(activity, gameId, withProgress, callback));
   }

   /**
    * gameId serves only the login; UserInfoRequest sends no game or item id.
    */
   public static void fetchUserInfo(Activity activity, String gameId, boolean withProgress, final UserInfoCallback callback) {
      MarketLogin.loginWithDefaultTitle(activity, gameId, withProgress, new UserInfoRequest(activity, withProgress, callback));
   }

   /**
    * Uses dialogIdBase + 30, the same id that the cancel and other-id button handlers remove.
    */
   public static void showChargeScreen(Activity activity, DialogProvider dialogProvider) {
      MarketUtils.showDialogWithProvider(activity, MarketUtils.dialogIdBase + 30, dialogProvider);
   }

   /**
    * Casts to AlertDialog, so it expects a dialog like the one createPurchaseDialog returns, and
    * it overwrites that dialog's title and message.
    */
   public static void updatePurchaseDialog(Dialog dialog, String itemName, int price, String customerName, int ownedPoints, PurchaseListener listener)
   {
      // For item "Sword", price 300, user "user1" and 1200 points, the message is 『Sword』  (300pt)
      // を購入しますか？, then a blank line, then ログインユーザー名: user1, then 所持ポイント: 1200pt.
      String message = "『" + itemName + "』  (" + Integer.toString(price) + "pt) を購入しますか？";
      message = message + "\n\nログインユーザー名: ";
      message = message + customerName;
      message = message + "\n所持ポイント: ";
      message = message + Integer.toString(ownedPoints) + "pt";
      AlertDialog alertDialog = (AlertDialog)dialog;
      alertDialog.setTitle("購入");
      alertDialog.setMessage(message);
   }

   /**
    * Only a true item.result stores the local marker before reporting, so later checkPurchased
    * calls skip the server; a false result writes nothing.
    */
   public static void handleItemInfoResponse(Context context, String itemId, String responseBody, PurchaseResultCallback callback) {
      try {
         JSONObject result = new JSONObject(responseBody);
         // A reply without status, or a failed reply without error.message, throws JSONException
         // and ends in the parse-error message.
         if (!result.getString("status").equals("ok")) {
            String errorMsg = result.getJSONObject("error").getString("message");
            callback.onError(errorMsg);
            return;
         }

         JSONObject itemObj = result.getJSONObject("item");
         boolean isPurchased = itemObj.getBoolean("result");
         if (isPurchased) {
            // If hashing fails here, onResult is never called; the catch below reports onError
            // instead.
            savePurchase(context, itemId);
            callback.onResult(true);
         } else {
            callback.onResult(false);
         }
      } catch (NoSuchAlgorithmException noAlgoException) {
         callback.onError("アルゴリズムが見つかりませんでした。");
      } catch (JSONException jsonException) {
         callback.onError("レスポンスが解析できませんでした。");
      }
   }

   public static void handlePurchaseResponse(Context context, String itemId, String responseBody, StatusListener callback) {
      try {
         JSONObject result = new JSONObject(responseBody);
         if (!result.getString("status").equals("ok")) {
            String errorMsg = result.getJSONObject("error").getString("message");
            callback.onMessage(errorMsg);
            return;
         }

         // The server proves the purchase with a hash over id, device and salt
         String keyResult = result.getString("key");
         // The parts are joined with no separator in this order, so the server must hash exactly
         // the same string for a match.
         String expectedKey = MarketUtils.sha256Hex(itemId + MarketUtils.getDeviceHash(context) + "PURCHASE_KEY_SALT" + "true");
         boolean isPurchased = keyResult.equals(expectedKey);
         if (isPurchased) {
            // markPurchased writes the same key and value as savePurchase, so both purchase checks
            // share one local entry per item.
            markPurchased(context, itemId);
            callback.onResult(true);
         } else {
            callback.onResult(false);
         }
      } catch (NoSuchAlgorithmException noAlgoException) {
         callback.onMessage("アルゴリズムが見つかりませんでした。");
      } catch (JSONException jsonException) {
         callback.onMessage("レスポンスが解析できませんでした。");
      }
   }

   /**
    * Needs item_set.title, item_set.description and item_set.price, and the price must be readable
    * as an int.
    */
   public static void parseItemSetInfo(Context context, String responseBody, ItemInfoCallback callback) {
      try {
         JSONObject result = new JSONObject(responseBody);
         if (!result.getString("status").equals("ok")) {
            String errorMsg = result.getJSONObject("error").getString("message");
            callback.onError(errorMsg);
            return;
         }

         JSONObject itemSetObj = result.getJSONObject("item_set");
         String itemTitle = itemSetObj.getString("title");
         String itemDescription = itemSetObj.getString("description");
         int price = itemSetObj.getInt("price");
         callback.onItemInfo(itemTitle, itemDescription, price);
      } catch (JSONException jsonException) {
         callback.onError("レスポンスが解析できませんでした。");
      }
   }

   /**
    * The token is a top-level purchase_token field, not nested like the fields in the other
    * replies.
    */
   public static void parsePurchaseToken(Context context, String responseBody, PurchaseTokenCallback callback) {
      try {
         JSONObject result = new JSONObject(responseBody);
         if (!result.getString("status").equals("ok")) {
            String errorMsg = result.getJSONObject("error").getString("message");
            callback.onError(errorMsg);
            return;
         }

         String token = result.getString("purchase_token");
         callback.onToken(token);
      } catch (JSONException jsonException) {
         callback.onError("レスポンスが解析できませんでした。");
      }
   }

   public static void parseUserInfo(Context context, String responseBody, UserInfoCallback callback) {
      try {
         JSONObject result = new JSONObject(responseBody);
         if (!result.getString("status").equals("ok")) {
            String errorMsg = result.getJSONObject("error").getString("message");
            callback.onError(errorMsg);
            return;
         }

         JSONObject userObj = result.getJSONObject("user");
         String customerName = userObj.getString("name");
         int points = userObj.getInt("point");
         callback.onUserInfo(customerName, points);
      } catch (JSONException jsonException) {
         callback.onError("レスポンスが解析できませんでした。");
      }
   }

   /**
    * Reads user.rest_point from the reply.
    */
   public static void parseRestPoint(Context context, String responseBody, RestPointCallback callback) {
      try {
         JSONObject result = new JSONObject(responseBody);
         if (!result.getString("status").equals("ok")) {
            String errorMsg = result.getJSONObject("error").getString("message");
            callback.onError(errorMsg);
            return;
         }

         JSONObject userObj = result.getJSONObject("user");
         int remainingPoints = userObj.getInt("rest_point");
         callback.onRestPoint(remainingPoints);
      } catch (JSONException jsonException) {
         callback.onError("レスポンスが解析できませんでした。");
      }
   }

   public static void logMessage(String message) {
      MarketUtils.logError("[VAMarketPurchase]", message);
   }

   /**
    * The value stored under getPurchaseKey hashes the same input with a trailing "v", so an entry
    * whose value merely repeats its key does not count.
    */
   public static String getPurchaseMarker(Context context, String itemId) throws NoSuchAlgorithmException {
      return "purchase" + MarketUtils.sha256Hex(itemId + MarketUtils.getDeviceHash(context) + "v");
   }

   public static void markPurchased(Context context, String itemId) throws NoSuchAlgorithmException {
      SharedPreferences sharedPrefs = context.getSharedPreferences("VAMarketPref", 0);
      SharedPreferences.Editor editor = sharedPrefs.edit();
      editor.putString(getPurchaseKey(context, itemId), getPurchaseMarker(context, itemId));
      // commit writes synchronously, so the entry is in place before the caller reports success.
      editor.commit();
   }

   public static void clearPurchased(Context context, String itemId) throws NoSuchAlgorithmException {
      SharedPreferences sharedPrefs = context.getSharedPreferences("VAMarketPref", 0);
      SharedPreferences.Editor editor = sharedPrefs.edit();
      // Removing the entry sends the next checkPurchased or verifyPurchase to the server again.
      editor.remove(getPurchaseKey(context, itemId));
      editor.commit();
   }

   /**
    * Writes the same key and value as markPurchased.
    */
   public static void savePurchase(Context context, String itemId) throws NoSuchAlgorithmException {
      SharedPreferences sharedPrefs = context.getSharedPreferences("VAMarketPref", 0);
      SharedPreferences.Editor editor = sharedPrefs.edit();
      editor.putString(getPurchaseKey(context, itemId), getPurchaseMarker(context, itemId));
      editor.commit();
   }

   /**
    * Removes the same entry as clearPurchased.
    */
   public static void unmarkPurchased(Context context, String itemId) throws NoSuchAlgorithmException {
      SharedPreferences sharedPrefs = context.getSharedPreferences("VAMarketPref", 0);
      SharedPreferences.Editor editor = sharedPrefs.edit();
      editor.remove(getPurchaseKey(context, itemId));
      editor.commit();
   }
}
