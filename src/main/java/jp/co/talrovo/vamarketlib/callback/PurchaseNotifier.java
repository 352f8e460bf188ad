package jp.co.talrovo.vamarketlib.callback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class PurchaseNotifier {
    public void notifyProgress(Context context, int progress) {
    }

    public void notifyError(Context context, String message, ActionCallback actionCallback) {
    }

    public void notifyResult(Context context, String itemId, ResultCallback resultCallback) {
    }

    public void notifyStart(Context context) {
    }

    public void onActivityResult(Context context, int requestCode, int resultCode, Intent intent) {
    }

    public void startLogin(Activity activity, String gameId, boolean withProgress, RequestCallback requestCallback) {
    }

    public boolean isPurchased(Context context, String itemId) {
        return false;
    }
}
