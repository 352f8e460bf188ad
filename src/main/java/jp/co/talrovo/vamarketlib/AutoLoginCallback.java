/*
 * Wraps a LoginCallback for the auto-login step. A received token passes straight through. Any
 * auto-login failure drops its message and restarts with the credentials dialog flow through
 * MarketLogin.loginWithCredentials, which reports to the same handler.
 */
package jp.co.talrovo.vamarketlib;

import android.app.Activity;

class AutoLoginCallback implements LoginResultCallback {

    private final LoginCallback handler;
    private final Activity activity;
    private final String gameId;
    private final String title;
    /**
     * Passed on to the fallback so it shows progress the same way as the first attempt.
     */
    private final boolean show_progress;

    AutoLoginCallback(LoginCallback handler, Activity activity, String gameId, String title, boolean show_progress) {
        this.handler = handler;
        this.activity = activity;
        this.gameId = gameId;
        this.title = title;
        this.show_progress = show_progress;
    }

    @Override
    public void onError(String message) {
        // 自動ログインに失敗したのでログイン情報の取得からやり直し。
        MarketLogin.loginWithCredentials(activity, gameId, title, show_progress, handler);
    }

    @Override
    public void onTokenReceived(String token, String key) {
        handler.onTokenReceived(token, key);
    }
}
