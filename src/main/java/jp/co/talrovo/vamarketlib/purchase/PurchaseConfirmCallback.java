/*
 * Turns the outcome of a purchase request into PurchaseListener events. Any remaining-points
 * report counts as success and becomes onPurchased, a cancel becomes onDismissed, and an error
 * message is passed through unchanged.
 */
package jp.co.talrovo.vamarketlib.purchase;

class PurchaseConfirmCallback implements RestPointCallback {
    private final PurchaseListener callback;
    final PurchaseConfirmListener owner;

    PurchaseConfirmCallback(PurchaseConfirmListener owner, PurchaseListener callback) {
        super();
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onCancelled() {
        this.callback.onDismissed();
    }

    /**
     * The remaining point value is not passed on; the listener only receives onPurchased.
     */
    @Override
    public void onRestPoint(int remainingPoints) {
        this.callback.onPurchased();
    }

    @Override
    public void onError(String message) {
        this.callback.onError(message);
    }
}
