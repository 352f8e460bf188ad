/*
 * Fetch callback for the user info request. A body goes to PurchaseManager.parseUserInfo, and
 * fetch errors and cancellation are forwarded unchanged to the UserInfoCallback.
 */
package jp.co.talrovo.vamarketlib.purchase;

import android.app.Activity;

import jp.co.talrovo.vamarketlib.FetchCallback;

class UserInfoResponse implements FetchCallback {
	final UserInfoRequest request;
	private final Activity activity;
	private final UserInfoCallback callback;

	UserInfoResponse(UserInfoRequest request, Activity activity, UserInfoCallback callback) {
		this.request = request;
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public void onCancel() {
		this.callback.onCancelled();
	}

	@Override
	public void onSuccess(String response) {
		PurchaseManager.parseUserInfo(this.activity, response, this.callback);
	}

	@Override
	public void onError(String message) {
		this.callback.onError(message);
	}
}
