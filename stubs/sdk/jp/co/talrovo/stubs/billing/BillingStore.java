package jp.co.talrovo.stubs.billing;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the Google Play billing service (another program, not part of this project), with
 * only what PurchaseNotifier calls. It keeps the account's items in a preferences file of its own.
 * It answers unpaid: a purchase goes through only for an item that a test's own call to pay() has
 * paid for; otherwise the buyer leaves without paying.
 */
public class BillingStore {
	private final SharedPreferences items;

	/** Connects to the service. */
	public BillingStore(Context context) {
		items = context.getSharedPreferences("BillingStoreStandIn", Context.MODE_PRIVATE);
	}

	/** A test's own call: pays for the next purchase of itemId. */
	public void pay(String itemId) {
		items.edit().putBoolean("paid." + itemId, true).commit();
	}

	/** Whether the account owns itemId. */
	public boolean owns(String itemId) {
		return items.getBoolean("owned." + itemId, false);
	}

	/** Buys itemId: true when it was paid for and is now owned, false when left unpaid. */
	public boolean buy(String itemId) {
		if (!items.getBoolean("paid." + itemId, false)) {
			return false;
		}
		items.edit().remove("paid." + itemId).putBoolean("owned." + itemId, true).commit();
		return true;
	}

	/** Uses up an owned item: true when it was owned, false when there was none to use. */
	public boolean consume(String itemId) {
		if (!owns(itemId)) {
			return false;
		}
		items.edit().remove("owned." + itemId).commit();
		return true;
	}
}
