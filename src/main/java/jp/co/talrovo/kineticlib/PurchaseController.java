/*
 * Runs a purchase as a numbered step machine: setStep stores a step and runs processStep with
 * result 0, and each step jumps to another step, shows a dialog, starts one RequestTask, or
 * reports an end code to the host. Dialog buttons come back in through proceed with result 1 or 2
 * while the step is unchanged, or through setStep with a new step, and RetryClickListener resumes
 * at errorStep after a message. When a request finishes, onFinishAsyncTask picks the handler by
 * the step that is still current, and that handler parses the JSON reply, stores fields and moves
 * on or shows an error.
 */
package jp.co.talrovo.kineticlib;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.security.NoSuchAlgorithmException;

import jp.co.talrovo.vamarketlib.MarketUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** 決済全体の流れを制御するコントローラ。 */
public class PurchaseController {
    /**
     * Receives the end code 10, 11 or 12 from steps 970, 980 and 990, but only when activity.mode
     * is not 5.
     */
    public KineticHost callback;
    /**
     * Context for dialogs, shared preferences, the charge intent and PurchaseRecord; it must be
     * set before any step runs, because most steps use it.
     */
    public KineticActivity activity;
    ProgressDialog progressDialog;
    /**
     * True from showProgress until onProgressDismissed; updateCancelProgress shows its cancel text
     * only while this is set.
     */
    boolean progressVisible;
    TableLayout loginTable;
    LinearLayout topLayout;
    LinearLayout middleLayout;
    LinearLayout bottomLayout;
    TextView idLabel;
    TextView passwordLabel;
    EditText idInput;
    EditText passwordInput;
    /**
     * The one request in flight; every request step replaces it, and onFinishAsyncTask and the
     * result handlers read its error flag, error message and result from here.
     */
    RequestTask serverTask;
    /**
     * Value 1 takes the path the code's comments call loose login: a stored token and key are
     * enough to end at step 970, and the item is never checked with the server.
     */
    int loginType;
    /**
     * Key passed to PurchaseRecord for the local purchase check at step 2 and for the saves after
     * a successful item check or point trade.
     */
    String itemCode;
    String sessionNonce;
    String userName;
    String appName;
    /**
     * token and sharedKey are loaded from shared preferences at steps 2 and 40 and overwritten
     * after a successful login; an empty string in either means no login is stored.
     */
    String token;
    String purchaseToken;
    String sharedKey;
    /**
     * Set from the user info reply and then from rest_point after a point trade; compared with
     * itemPrice when dialog 1102 is built.
     */
    int userPoint;
    String itemTitle;
    String itemDescription;
    int itemPrice;
    /**
     * Step that RetryClickListener passes to setStep when OK is pressed on the message dialog;
     * every showMessage call overwrites it.
     */
    int errorStep;
    /**
     * Changed only through setStep; onFinishAsyncTask depends on it still matching the step that
     * started the request.
     */
    private int step;
    
    /**
     * Builds the dialog for an id offset from KineticConfig.dialogIdBase: 1000 is the one-button
     * message, 1001 the progress, 1100 the ticket notice, 1101 the login form and 1102 the
     * purchase confirmation; any other id returns null. None of them can be cancelled, so every
     * exit goes through a button listener.
     */
    public Dialog createDialog(int id, Bundle args) {
        if (id == KineticConfig.dialogIdBase + 1000) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            
            builder.setCancelable(false);
            builder.setTitle(KineticConfig.titleText);
            builder.setMessage("dummy");
            // OK resumes at errorStep, which showMessage stores before it shows this dialog.
            builder.setPositiveButton("OK", new RetryClickListener(this));
            return builder.create();
        } else if (id == KineticConfig.dialogIdBase + 1001) {
            // The progress dialog is kept in a field so that cancelTask and onProgressDismissed
            // can drop it.
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("dummy");
            progressDialog.setCancelable(false);
            return progressDialog;
        } else if (id == KineticConfig.dialogIdBase + 1100) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            
            builder.setCancelable(false);
            builder.setTitle(KineticConfig.titleText);
            builder.setMessage("続きを読むにはチケットが必要です。");
            // Both buttons call proceed without changing the step, so they only have an effect
            // while the step is still 10.
            builder.setPositiveButton("次へ", new NextClickListener(this));
            builder.setNegativeButton("戻る", new BackClickListener(this));
            return builder.create();
        } else if (id == KineticConfig.dialogIdBase + 1101) {
            // Two-row form with the ID row above the password row; column 1 is stretched so the
            // inputs take the remaining width, and step 41 reads the inputs through these fields.
            this.loginTable = new TableLayout(this.activity);
            this.loginTable.setColumnStretchable(1, true);
            this.loginTable.setPadding(10, 10, 10, 10);
            TableRow row;
            TableRow row1;
            
            row = new TableRow(this.activity);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each row fills the width and wraps
            // its height.
            this.loginTable.addView(row, new TableLayout.LayoutParams(-1, -2));
            
            row1 = new TableRow(this.activity);
            this.loginTable.addView(row1, new TableLayout.LayoutParams(-1, -2));
            
            this.idLabel = new TextView(this.activity);
            this.idLabel.setText("ユーザーID");
            row.addView(this.idLabel, new TableRow.LayoutParams());
            
            this.idInput = new EditText(this.activity);
            this.idInput.setInputType(InputType.TYPE_CLASS_TEXT);
            row.addView(this.idInput, new TableRow.LayoutParams());
            
            this.passwordLabel = new TextView(this.activity);
            this.passwordLabel.setText("パスワード");
            row1.addView(this.passwordLabel, new TableRow.LayoutParams());
            
            this.passwordInput = new EditText(this.activity);
            // The password variation masks the typed text.
            this.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            row1.addView(this.passwordInput, new TableRow.LayoutParams());
            
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            
            builder.setCancelable(false);
            builder.setView(loginTable);
            builder.setTitle(KineticConfig.titleText);
            // appName comes from the server info reply at step 44, and step 42, the only step that
            // shows this dialog, is reached only after that reply.
            builder.setMessage(this.appName + "の ID とパスワードを入力して下さい。");
            builder.setPositiveButton("ログイン", new LoginClickListener(this));
            builder.setNegativeButton("戻る", new LoginBackClickListener(this));
            return builder.create();
        } else if (id == KineticConfig.dialogIdBase + 1102) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            
            builder.setCancelable(false);
            builder.setTitle(KineticConfig.titleText);
            builder.setMessage("dummy");
            // The positive button is chosen once, when the dialog is built. With 500 points and a
            // price of 300 it buys at step 100; with 200 points it opens point charge at step 130
            // instead.
            if (this.userPoint >= this.itemPrice) {
                builder.setPositiveButton("購入", new BuyClickListener(this));
            } else {
                builder.setPositiveButton("ポイントをチャージする", new PointChargeClickListener(this));
            }
            // The neutral button goes to step 44 to log in again, and the back button goes to step
            // 2.
            builder.setNeutralButton("別のIDでログイン", new OtherIdLoginClickListener(this));
            builder.setNegativeButton("戻る", new PurchaseCancelClickListener(this));
            return builder.create();
        } else {
            return null;
        }
    }
    
    /**
     * Drops the activity, callback, views, task and most string fields. loginType, appName,
     * userPoint, itemPrice, errorStep and step keep their values.
     */
    public void resetFields() {
        this.callback = null;
        this.activity = null;
        this.progressDialog = null;
        this.progressVisible = false;
        this.loginTable = null;
        this.topLayout = null;
        this.middleLayout = null;
        this.bottomLayout = null;
        this.idLabel = null;
        this.passwordLabel = null;
        this.idInput = null;
        this.passwordInput = null;
        this.serverTask = null;
        this.itemCode = null;
        this.sessionNonce = null;
        this.userName = null;
        this.token = null;
        this.purchaseToken = null;
        this.sharedKey = null;
        this.itemTitle = null;
        this.itemDescription = null;
    }
    
    /** 外部からのステップ設定。 */
    public void setStep(int step) {
        // Every transition goes through here, and processStep runs synchronously, so chains such
        // as 1 to 2 to 10 nest on one call stack until a dialog is shown or a request is started.
        this.step = step;
        processStep(0);
    }
    
    /**
     * Fills in the text of dialogs 1000, 1001 and 1102 each time they are shown, taking it from
     * the message entry of args or from the current item and user fields.
     */
    public void updateDialog(int id, Dialog dialog, Bundle args) {
        if (id == KineticConfig.dialogIdBase + 1000) {
            if (args != null) {
                String str = args.getString("message");
                if (str != "") {
                    ((AlertDialog)dialog).setMessage(str);
                }
            }
        } else if (id == KineticConfig.dialogIdBase + 1001) {
            // Keeps the field pointing at the progress dialog that is actually being shown.
            this.progressDialog = (ProgressDialog)dialog;
            if (args != null) {
                String str = args.getString("message");
                if (str != "") {
                    this.progressDialog.setMessage(str);
                }
            }
        } else if (id == KineticConfig.dialogIdBase + 1102) {
            logDebug(this.itemTitle);
            // With title A, price 300, user u and 500 points, this gives 『A』  (300pt) を購入しますか？, a
            // blank line, then ログインユーザー名: u and 所持ポイント: 500pt.
            String str = "『" + this.itemTitle + "』  (" + Integer.toString(this.itemPrice) + "pt) を購入しますか？";
            str = str + "\n\nログインユーザー名: " + this.userName;
            str = str + "\n所持ポイント: " + Integer.toString(this.userPoint) + "pt";
            ((AlertDialog)dialog).setMessage(str);
        }
    }
    
    /**
     * Marks progress as visible, then passes the message in args so that updateDialog can apply it
     * to dialog 1001.
     */
    public void showProgress(String message) {
        this.progressVisible = true;
        Bundle args = new Bundle();
        
        args.putString("message", message);
        showDialogWithArgs(KineticConfig.dialogIdBase + 1001, args);
    }
    
    /**
     * errorStep is stored before dialog 1000 is shown, so OK resumes there: 2 restarts the check,
     * 90 reopens the confirmation and 970 ends with success.
     */
    public void showMessage(String message, int errorStep) {
        this.errorStep = errorStep;
        Bundle args = new Bundle();
        
        args.putString("message", message);
        showDialogWithArgs(KineticConfig.dialogIdBase + 1000, args);
    }
    
    /** 処理キャンセル中メッセージを表示する。 */
    public void updateCancelProgress() {
        // Does nothing if no progress dialog has been shown since the last dismissal.
        if (this.progressVisible) {
            Bundle args = new Bundle();
            
            args.putString("message", "処理をキャンセル中…。");
            showDialogWithArgs(KineticConfig.dialogIdBase + 1001, args);
        }
    }
    
    /**
     * Runs the current step with a button result of 1 or 2 and leaves the step unchanged; steps 10
     * and 42 are the ones that act on it.
     */
    public void proceed(int i) {
        this.processStep(i);
    }
    
    public void showDialogWithArgs(int id, Bundle args) {
        MarketUtils.showDialog(this.activity, id, args);
    }
    
    public void logDebug(String str) {
        // Debug text goes through the library's error log under a fixed tag.
        MarketUtils.logError("[KineticPurchase]", str);
    }
    
    /** 全て中止する。 */
    public void cancelTask() {
        if (this.serverTask != null) {
            this.serverTask.cancel(true);
            this.serverTask = null;
        }
        if (this.progressDialog != null) {
            this.progressDialog = null;
            this.removeDialog(KineticConfig.dialogIdBase + 1001);
        }
    }
    
    public void processStep(int result) {
        this.logDebug("main_proc_main (" + Integer.toString(this.step) + ", " + Integer.toString(result) + ")");
        // Step 1 only forwards to step 2, where the check starts.
        if (this.step == 1) {
            this.setStep(2);
        } else if (this.step == 2) {
            // トークンを共有設定から取得する
            SharedPreferences pref = this.activity.getSharedPreferences("VAMarketPref", Context.MODE_PRIVATE);
            boolean userRegistered = false;
            this.token = pref.getString("token", "");
            this.sharedKey = pref.getString("key", "");
            // Both login types need a stored token and key. The normal type also needs
            // PurchaseRecord.isPurchased to return 79 for itemCode; otherwise it falls to step 10
            // even when a token is stored.
            if (this.loginType == 1) {
                // ルーズログインの場合はtoken/keyを保持していたらOK
                if (this.token.equals("") || this.sharedKey.equals("")) {
                    userRegistered = false;
                } else {
                    userRegistered = true;
                }
            } else {
                // 通常ログインの場合はtoken/keyを保持していて、チケットも所有していればOK
                if (this.token.equals("") || this.sharedKey.equals("")) {
                    userRegistered = false;
                } else if (PurchaseRecord.isPurchased(this.activity, this.itemCode) == 79) {
                    userRegistered = true;
                }
            }
            
            // The two ifs exclude each other, so exactly one of step 970 or step 10 follows.
            if (userRegistered) {
                // トークンがあればユーザー登録済とみなす
                this.setStep(970);
            }
            
            if (userRegistered == false) {
                this.setStep(10);
            }
        } else if (this.step == 10) {
            // Result 0 means the step was entered through setStep, so the dialog is shown; results
            // 1 and 2 come from its Next and Back buttons through proceed.
            if (result == 0) {
                // 次へ、戻るダイアログを表示
                this.showDialog(KineticConfig.dialogIdBase + 1100);
            } else if (result == 1) {
                // 進む
                this.setStep(11);
            } else if (result == 2) {
                // キャンセル
                this.setStep(990);
            }
        } else if (this.step == 11) {
            this.setStep(40);
        } else if (this.step == 40) {
            // トークンを共有設定から取得する
            SharedPreferences pref = this.activity.getSharedPreferences("VAMarketPref", Context.MODE_PRIVATE);
            
            this.token = pref.getString("token", "");
            this.sharedKey = pref.getString("key", "");
            // Token and key are read again because a login may have changed them; if either is
            // empty, the flow goes to step 44 to log in.
            if ((this.token.equals("")) || (this.sharedKey.equals(""))) {
                // トークンがなければログイン処理へ
                this.setStep(44);
            } else {
                // トークンがあれば次のステップ
                this.setStep(43);
            }
        } else if (this.step == 44) {
            // サーバー情報を取得
            this.serverTask = new RequestTask(this);
            // Request type 1. The method returns here and the flow waits, and onServerInfo handles
            // the reply once onFinishAsyncTask sees step 44.
            this.serverTask.setRequest(1, null, "サーバーを取得中…。");
            this.serverTask.execute(new Void[0]);
        } else if (this.step == 42) {
            // Same pattern as step 10: result 0 shows the login dialog, and its Login and Back
            // buttons come back with 1 or 2.
            if (result == 0) {
                // ログイン/戻るダイアログを表示
                this.showDialog(KineticConfig.dialogIdBase + 1101);
            } else if (result == 1) {
                // ログインに進む
                this.setStep(41);
            } else if (result == 2) {
                // ログインせずに戻る
                this.setStep(2);
            }
        } else if (this.step == 41) {
            // 認証をリクエストする
            String id = this.idInput.getText().toString();
            // The ID and password go into the request only through the option Bundle, under the
            // keys id and password.
            String password = this.passwordInput.getText().toString();
            Bundle option = new Bundle();

            option.putString("id", id);
            option.putString("password", password);
            this.serverTask = new RequestTask(this);

            this.serverTask.setRequest(2, option, "サーバーに接続中…。");
            this.serverTask.execute(new Void[0]);
        } else if (this.step == 43) {
            // ルーズログインの場合は、認証情報を持っていれば一旦決済終了する
            if (this.loginType == 1) {
                this.setStep(970);
            } else {
                // 通常ログインの場合はユーザ情報を引っ張る
                this.setStep(60);
            }
        } else if (this.step == 60) {
            // ユーザー情報を取得
            this.serverTask = new RequestTask(this);
            // Request type 4; onUserInfo handles the reply.
            this.serverTask.setRequest(4, null, "ユーザー情報を取得中…。");
            this.serverTask.execute(new Void[0]);
        } else if (this.step == 70) {
            // アイテムの購入状況を確認
            this.serverTask = new RequestTask(this);
            // Request type 5; onItemCheck handles the reply.
            this.serverTask.setRequest(5, null, "アイテム情報を取得中…。");
            this.serverTask.execute(new Void[0]);
        } else if (this.step == 80) {
            // 購入情報を取得
            this.serverTask = new RequestTask(this);
            // Request type 6; onItemInfo handles the reply.
            this.serverTask.setRequest(6, null, "購入情報を取得中…。");
            this.serverTask.execute(new Void[0]);
        } else if (this.step == 90) {
            // 購入確認ダイアログを表示
            this.showDialog(KineticConfig.dialogIdBase + 1102);
        } else if (this.step == 100) {
            // 購入のリクエストを送る
            this.serverTask = new RequestTask(this);
            // Request type 3; onPurchaseResult handles the reply.
            this.serverTask.setRequest(3, null, "サーバーに接続中…。");
            this.serverTask.execute(new Void[0]);
        } else if (this.step == 110) {
            // ポイント取引を行う
            this.serverTask = new RequestTask(this);
            // Request type 7; onPointResult handles the reply.
            this.serverTask.setRequest(7, null, "購入手続きを行っています。しばらくお待ち下さい…。");
            this.serverTask.execute(new Void[0]);
        } else if (this.step == 120) {
            // 購入OKダイアログを表示
            this.showMessage("購入手続きが完了しました。", 970);
        } else if (this.step == 970) {
            // 決済完了イベントを飛ばす
            this.logDebug("KN_PURCHASE_STEP_END_PURCHASE_OK");
            // In mode 5 the result goes to the activity itself, and in any other mode it goes to
            // callback; step 970 sends 10, 980 sends 11 and 990 sends 12.
            if (this.activity.mode == 5) {
                this.activity.onPurchaseFinished(10);
            } else {
                this.callback.onEndPurchase(10);
            }
        } else if (this.step == 980) {
            // 決済却下イベントを飛ばす
            this.logDebug("KN_PURCHASE_STEP_END_PURCHASE_NG");
            if (this.activity.mode == 5) {
                this.activity.onPurchaseFinished(11);
            } else {
                this.callback.onEndPurchase(11);
            }
        } else if (this.step == 990) {
            // 決済キャンセルイベントを飛ばす
            this.logDebug("KN_PURCHASE_STEP_END_PURCHASE_CANCEL");
            if (this.activity.mode == 5) {
                this.activity.onPurchaseFinished(12);
            } else {
                this.callback.onEndPurchase(12);
            }
        } else if (this.step == 130) {
            // ポイントチャージのためブラウザを起動する
            try {
                Intent intent = new Intent();
                // Starts another app's browser activity by explicit class name on
                // MarketUtils.chargeUrl, then restarts at step 2 at once rather than waiting for
                // the charge.
                intent.setClassName("jp.co.talrovo.visualartsmarket", "jp.co.talrovo.visualartsmarket.BrowserActivity");
                intent.setData(Uri.parse(MarketUtils.chargeUrl));
                this.activity.startActivity(intent);
                this.setStep(2);
            } catch (ActivityNotFoundException e) {
                // If that activity cannot be found, OK on this message returns to step 2.
                this.showMessage(this.appName + "がインストールされていません。", 2);
            }
        }
    }
    
    /** 最初のチェックからやり直す。 */
    public void returnToStart() {
        this.setStep(2);
    }
    
    public void showDialog(int id) {
        // Only the confirmation dialog is removed before it is shown; its positive button is
        // picked from userPoint and itemPrice when createDialog builds it.
        if (id == KineticConfig.dialogIdBase + 1102) {
            MarketUtils.removeDialog(this.activity, id);
        }
        MarketUtils.showDialogById(this.activity, id);
    }
    
    public void onFinishAsyncTask() {
        this.logDebug("on_finish_async_task (" + Integer.toString(this.step) + ")");
        // Dispatches on the step that started the request, which nothing changes while the task
        // runs; steps that start no request are ignored here.
        if (this.step == 44) {
            this.onServerInfo();
        } else if (this.step == 41) {
            this.onLoginResult();
        } else if (this.step == 60) {
            this.onUserInfo();
        } else if (this.step == 70) {
            this.onItemCheck();
        } else if (this.step == 80) {
            this.onItemInfo();
        } else if (this.step == 100) {
            this.onPurchaseResult();
        } else if (this.step == 110) {
            this.onPointResult();
        }
    }
    
    public void removeDialog(int id) {
        // Goes through MarketUtils.dismissDialog.
        MarketUtils.dismissDialog(this.activity, id);
    }
    
    public void onServerInfo() {
        try {
            // A task error, a null reply or a parse error all show a message that resumes at step
            // 2; on success the text field becomes appName, which the login dialog message uses.
            boolean failed = this.serverTask.hasError();
            if (failed) {
                this.showMessage(this.serverTask.getErrorMessage(), 2);
            } else {
                // 結果を保存する
                String response = this.serverTask.getResult();
                this.logDebug(response);
                if (response != null) {
                    JSONObject result = new JSONObject(response);
                    
                    this.appName = result.getString("text");
                    this.setStep(42);
                } else {
                    this.showMessage("レスポンスが解析できませんでした。", 2);
                }
            }
        } catch (JSONException e) {
            this.showMessage("レスポンスが解析できませんでした。" + e.toString(), 2);
        }
    }
    
    public void onLoginResult() {
        try {
            boolean failed = this.serverTask.hasError();
            if (failed) {
                this.showMessage(this.serverTask.getErrorMessage(), 2);
            } else {
                // トークンを保存する
                String response = this.serverTask.getResult();
                
                // 認証情報を含むため内容は出力しない
                logDebug("response received");
                if (response != null) {
                    JSONObject result = new JSONObject(response);
                    
                    // Only status ok carries token and shared_key. They are saved to shared
                    // preferences, so steps 2 and 40 find them on later runs.
                    if (result.getString("status").equals("ok")) {
                        this.token = result.getString("token");
                        this.sharedKey = result.getString("shared_key");
                        SharedPreferences pref = this.activity.getSharedPreferences("VAMarketPref", Context.MODE_PRIVATE);
                        SharedPreferences.Editor e = pref.edit();
                        
                        e.putString("token", this.token);
                        e.putString("key", this.sharedKey);
                        // commit writes synchronously, so the preferences hold the new token
                        // before step 43 runs.
                        e.commit();
                        this.setStep(43);
                    } else {
                        // Any other status must carry error.message; if it does not, getJSONObject
                        // throws and the catch shows the parse error instead.
                        JSONObject error = result.getJSONObject("error");
                        
                        this.showMessage(error.getString("message"), 2);
                    }
                } else {
                    this.showMessage("レスポンスが不正です。", 2);
                }
            }
        } catch (JSONException e) {
            this.showMessage("レスポンスが解析できませんでした。" + e.toString(), 2);
        }
    }
    
    public void onUserInfo() {
        try {
            boolean failed = this.serverTask.hasError();
            if (failed) {
                this.showMessage(this.serverTask.getErrorMessage(), 2);
            } else {
                // ユーザー名とポイントを保存する
                String response = this.serverTask.getResult();
                
                logDebug("response = " + response);
                if (response != null) {
                    JSONObject result = new JSONObject(response);
                    
                    if (result.getString("status").equals("ok")) {
                        JSONObject user = result.getJSONObject("user");
                        
                        this.userName = user.getString("name");
                        this.userPoint = user.getInt("point");
                        this.setStep(70);
                    } else {
                        JSONObject error = result.getJSONObject("error");
                        
                        // Server errors here resume at step 1, which forwards to step 2; task and
                        // parse errors resume at step 2 directly.
                        this.showMessage(error.getString("message"), 1);
                    }
                } else {
                    this.showMessage("レスポンスが不正です。", 2);
                }
            }
        } catch (JSONException e) {
            this.showMessage("レスポンスが解析できませんでした。" + e.toString(), 2);
        }
    }
    
    public void onItemCheck() {
        try {
            if (this.serverTask.hasError()) {
                this.showMessage(this.serverTask.getErrorMessage(), 2);
            } else {
                // アイテム購入可否情報を保存する
                String response = this.serverTask.getResult();
                
                logDebug("response = " + response);
                if (response != null) {
                    JSONObject result = new JSONObject(response);
                    
                    if (result.getString("status").equals("ok")) {
                        JSONObject item = result.getJSONObject("item");
                        
                        // A true result means the user already holds the item, so it is recorded
                        // locally and the flow ends at 970 without buying; false goes on to fetch
                        // item info at step 80.
                        if (item.getBoolean("result")) {
                            // 権利があるようなので全てOKとします
                            PurchaseRecord.savePurchase(this.activity, this.itemCode);
                            this.setStep(970);
                        } else {
                            this.setStep(80);
                        }
                    } else {
                        JSONObject error = result.getJSONObject("error");
                        
                        this.showMessage(error.getString("message"), 1);
                    }
                } else {
                    this.showMessage("レスポンスが不正です。", 2);
                }
            }
        } catch (NoSuchAlgorithmException e) {
            this.showMessage("アルゴリズムが見つかりませんでした。" + e.toString(), 2);
        } catch (JSONException e) {
            this.showMessage("レスポンスが解析できませんでした。" + e.toString(), 2);
        }
    }
    
    public void onItemInfo() {
        try {
            if (this.serverTask.hasError()) {
                this.showMessage(this.serverTask.getErrorMessage(), 2);
            } else {
                // アイテム情報を保存する
                String response = this.serverTask.getResult();
                
                logDebug("response = " + response);
                if (response != null) {
                    JSONObject json = new JSONObject(response);
                    
                    if (json.getString("status").equals("ok")) {
                        JSONObject item = json.getJSONObject("item_set");
                        
                        this.itemTitle = item.getString("title");
                        this.itemDescription = item.getString("description");
                        // The price read here and userPoint decide which positive button the
                        // confirmation dialog at step 90 gets.
                        this.itemPrice = item.getInt("price");
                        this.setStep(90);
                    } else {
                        JSONObject error = json.getJSONObject("error");
                        
                        this.showMessage(error.getString("message"), 2);
                    }
                } else {
                    this.showMessage("レスポンスが不正です。", 2);
                }
            }
        } catch (JSONException e) {
            this.showMessage("レスポンスが解析できませんでした。" + e.toString(), 2);
        }
    }
    
    public void onPurchaseResult() {
        try {
            if (this.serverTask.hasError()) {
                // Purchase errors resume at step 90, so OK reopens the confirmation dialog rather
                // than restarting the whole check.
                this.showMessage(this.serverTask.getErrorMessage(), 90);
            } else {
                // トークンを保存する
                String response = this.serverTask.getResult();
                
                logDebug("response = " + response);
                if (response != null) {
                    JSONObject result = new JSONObject(response);
                    
                    if (result.getString("status").equals("ok")) {
                        // The purchase token is stored before the point trade request at step 110
                        // is sent.
                        this.purchaseToken = result.getString("purchase_token");
                        this.setStep(110);
                    } else {
                        JSONObject error = result.getJSONObject("error");
                        
                        this.showMessage(error.getString("message"), 90);
                    }
                } else {
                    this.showMessage("レスポンスが不正です。", 90);
                }
            }
        } catch (JSONException e) {
            this.showMessage("レスポンスが解析できませんでした。" + e.toString(), 90);
        }
    }
    
    /** ポイント決済の結果を受け取る。 */
    public void onPointResult() {
        try {
            if (this.serverTask.hasError()) {
                this.showMessage(this.serverTask.getErrorMessage(), 90);
            } else {
                // 残りポイントを保存する
                String response = this.serverTask.getResult();
                
                logDebug("response = " + response);
                if (response != null) {
                    JSONObject result = new JSONObject(response);
                    
                    if (result.getString("status").equals("ok")) {
                        JSONObject userItem = result.getJSONObject("user");
                        
                        // rest_point replaces userPoint, and the item is recorded locally before
                        // step 120 shows the completion message.
                        this.userPoint = userItem.getInt("rest_point");
                        PurchaseRecord.savePurchase(this.activity, this.itemCode);
                        this.setStep(120);
                    } else {
                        JSONObject error = result.getJSONObject("error");
                        
                        this.showMessage(error.getString("message"), 90);
                    }
                } else {
                    this.showMessage("レスポンスが不正です。", 90);
                }
            }
        } catch (NoSuchAlgorithmException e) {
            this.showMessage("アルゴリズムが見つかりませんでした。" + e.toString(), 90);
        } catch (JSONException e) {
            this.showMessage("レスポンスが解析できませんでした。" + e.toString(), 90);
        }
    }
    
    public void onProgressDismissed() {
        // Undoes showProgress: it clears the flag and the held dialog, then dismisses dialog 1001.
        this.progressVisible = false;
        this.progressDialog = null;
        this.removeDialog(KineticConfig.dialogIdBase + 1001);
    }
}
