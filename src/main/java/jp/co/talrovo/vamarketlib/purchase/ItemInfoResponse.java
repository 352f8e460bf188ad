/*
 * Fetch callback for the item check. A body goes to PurchaseManager.handleItemInfoResponse with
 * the stored item id, and fetch errors and cancellation are forwarded unchanged to the
 * PurchaseResultCallback.
 */
package jp.co.talrovo.vamarketlib.purchase;

import android.app.Activity;

import jp.co.talrovo.vamarketlib.FetchCallback;

class ItemInfoResponse implements FetchCallback {
	final ItemInfoRequest request;
	private final Activity activity;
	private final String itemId;
	private final PurchaseResultCallback callback;

	ItemInfoResponse(ItemInfoRequest request, Activity activity, String itemId, PurchaseResultCallback callback) {
		this.request = request;
		this.activity = activity;
		this.itemId = itemId;
		this.callback = callback;
	}

	@Override
	public void onCancel() {
		this.callback.onCancelled();
	}

	@Override
	public void onSuccess(String response) {
		PurchaseManager.handleItemInfoResponse(this.activity, this.itemId, response, this.callback);
	}

	@Override
	public void onError(String message) {
		this.callback.onError(message);
	}
}
