/*
 * Relays each of the three PurchaseListener events unchanged to the wrapped listener.
 * BrowserOpenListener hands it to PurchaseManager.startPurchase after opening the browser.
 */
package jp.co.talrovo.vamarketlib.purchase;

class BrowserCallback implements PurchaseListener {
    private final PurchaseListener callback;
    final BrowserOpenListener owner;

    BrowserCallback(BrowserOpenListener owner, PurchaseListener callback) {
        super();
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onPurchased() {
        this.callback.onPurchased();
    }

    @Override
    public void onError(String message) {
        this.callback.onError(message);
    }

    @Override
    public void onDismissed() {
        this.callback.onDismissed();
    }
}
