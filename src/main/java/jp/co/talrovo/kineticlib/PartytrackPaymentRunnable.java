/*
 * Captures order number, price, currency and item count at construction and forwards all four, in
 * that order and unchanged, to Partytrack.payment when run, so the call happens on the executing
 * thread.
 */
package jp.co.talrovo.kineticlib;

import jp.co.talrovo.stubs.partytrack.Partytrack;

/**
 * partytrack_func_send_payment: sends the payment to Partytrack, the price as the float given.
 */
class PartytrackPaymentRunnable implements Runnable {
	private final String orderNo;
	private final float price;
	private final String currency;
	private final int itemCount;

	PartytrackPaymentRunnable(String orderNo, float price, String currency, int itemCount) {
		this.orderNo = orderNo;
		this.price = price;
		this.currency = currency;
		this.itemCount = itemCount;
	}

	@Override
	public void run() {
		Partytrack.payment(orderNo, price, currency, itemCount);
	}
}
