package jp.co.talrovo.billing;

public class BillingHelper {
	public BillingHelper() {
		throw new UnsupportedOperationException("issue 6");
	}
}
