/*
 * Turns billing store calls into callback results and remembers each answer on the device.
 * notifyProgress must run first; until it creates the store, every method that needs the store
 * reports the not-started message and writes nothing. Use, ownership check and purchase each store
 * one boolean per item id through keep, and isPurchased reads that entry back without touching the
 * store.
 */
package jp.co.talrovo.vamarketlib.callback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import jp.co.talrovo.stubs.billing.BillingStore;

/**
 * The Google Play billing window of the activity. Every answer of the billing service about an item
 * is kept locally, so isPurchased follows the last server answer.
 */
public class PurchaseNotifier {
    private static final String NOT_STARTED = "Google Play billing is not started.";

    /** Connected by notifyProgress (google_play_func_start_up); null until then. */
    private BillingStore store = null;

    /**
     * google_play_func_start_up: connects to the billing service.
     */
    public void notifyProgress(Context context, int progress) {
        // Every later call uses the store made here; calling this again replaces it.
        store = new BillingStore(context);
    }

    /**
     * google_play_func_use_item: uses up the held item (message is its id); onDone when it was held,
     * else onFail.
     */
    public void notifyError(Context context, String message, ActionCallback actionCallback) {
        if (store == null) {
            actionCallback.onFail(NOT_STARTED);
            return;
        }
        boolean used = store.consume(message);
        // Recorded as not held whether or not consume succeeded, so isPurchased returns false
        // afterwards either way.
        keep(context, message, false);
        if (used) {
            actionCallback.onDone();
        } else {
            actionCallback.onFail("The item is not held: " + message);
        }
    }

    /**
     * google_play_func_check_item_in_hand: asks the service whether the item is owned.
     */
    public void notifyResult(Context context, String itemId, ResultCallback resultCallback) {
        if (store == null) {
            resultCallback.onError(NOT_STARTED);
            return;
        }
        boolean owned = store.owns(itemId);
        // Saved before the callback fires, so a listener that calls isPurchased already sees this
        // answer.
        keep(context, itemId, owned);
        resultCallback.onSuccess(owned);
    }

    public void notifyStart(Context context) {
    }

    public void onActivityResult(Context context, int requestCode, int resultCode, Intent intent) {
    }

    /**
     * google_play_func_purchase_item: buys the item (gameId is its id); with withProgress (auto use)
     * it is used up at once. Left unpaid, the purchase is cancelled.
     */
    public void startLogin(Activity activity, String gameId, boolean withProgress, RequestCallback requestCallback) {
        if (store == null) {
            requestCallback.onError(NOT_STARTED);
            return;
        }
        // A false from buy counts as a cancel, not an error, and leaves the kept value unchanged.
        if (!store.buy(gameId)) {
            requestCallback.onCancel();
            return;
        }
        if (withProgress) {
            store.consume(gameId);
        }
        // Ownership is asked again after the optional consume, so an auto-used purchase is kept as
        // whatever owns then reports, not simply as true.
        keep(activity, gameId, store.owns(gameId));
        requestCallback.onComplete();
    }

    /**
     * google_play_func_check_item_in_hand_local: the last answer kept for the item, without asking
     * the service.
     */
    public boolean isPurchased(Context context, String itemId) {
        return context.getSharedPreferences("GooglePlayItems", Context.MODE_PRIVATE).getBoolean(itemId, false);
    }

    private void keep(Context context, String itemId, boolean owned) {
        // commit writes synchronously; the file name must match the one isPurchased reads.
        context.getSharedPreferences("GooglePlayItems", Context.MODE_PRIVATE).edit().putBoolean(itemId, owned).commit();
    }
}
