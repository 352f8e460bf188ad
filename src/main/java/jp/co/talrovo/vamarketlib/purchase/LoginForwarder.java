/*
 * Passes every purchase outcome unchanged to the listener of the LoginRequest that made it, so a
 * purchase restarted after a re-login reports to the original caller.
 */
package jp.co.talrovo.vamarketlib.purchase;

class LoginForwarder implements PurchaseListener {
	final LoginRequest parent;
	private final PurchaseListener listener;

	LoginForwarder(LoginRequest parent, PurchaseListener listener) {
		this.parent = parent;
		this.listener = listener;
	}

	@Override
	public void onPurchased() {
		this.listener.onPurchased();
	}

	@Override
	public void onError(String message) {
		this.listener.onError(message);
	}

	@Override
	public void onDismissed() {
		this.listener.onDismissed();
	}
}
