/*
 * Serves as both the posted job and the callback given to billing: run hands text and this object
 * to host.activity.billing.notifyError, and the outcome comes back through onDone, onDismiss or
 * onFail, each funnelled through report with its own code.
 */
package jp.co.talrovo.kineticlib;

import jp.co.talrovo.vamarketlib.callback.ActionCallback;

/**
 * google_play_func_use_item: asks billing to use up the item and reports the outcome to native
 * code under host.lock, like the other Google Play callbacks: 1 with the item id when used, -2 on
 * cancel, -4 with the message on error.
 */
class ShowErrorRunnable implements Runnable, ActionCallback {
	final KineticHost host;
	private final String text;

	ShowErrorRunnable(KineticHost host, String text) {
		this.host = host;
		this.text = text;
	}

	@Override
	public void run() {
		host.activity.billing.notifyError(host.activity, text, this);
	}

	@Override
	public void onDone() {
		report(1, text);
	}

	@Override
	public void onDismiss() {
		report(-2, "");
	}

	@Override
	public void onFail(String message) {
		report(-4, message);
	}

	/**
	 * An exception from the native call is caught and shown through logOnUi, so a failed report
	 * never escapes into the billing callback, and the lock is always released.
	 */
	private void report(int useCode, String productId) {
		synchronized (host.lock) {
			try {
				host.nativeInterface.JniGooglePlayFuncOnFinishOnUseItem(useCode, productId);
			} catch (Exception e) {
				host.logOnUi(e.toString());
			}
		}
	}
}
