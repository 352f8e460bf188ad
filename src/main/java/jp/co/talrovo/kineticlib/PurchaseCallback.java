package jp.co.talrovo.kineticlib;

class PurchaseCallback implements Runnable {
	final KineticJavaInterface owner;
    private final int contents_id_parm;
    private final String contents_name_parm;
    private final String price_parm;
	PurchaseCallback(KineticJavaInterface i_owner, final int i_contents_id_parm, final String i_contents_name_parm, final String i_price_parm) {
		owner = i_owner;
		contents_id_parm = i_contents_id_parm;
		contents_name_parm = i_contents_name_parm;
		price_parm = i_price_parm;
	}
	@Override
	public void run() {
		// Starts the purchase flow on KINETIC, read at run time, with the code, item set and
		// product captured at construction.
		owner.KINETIC.startPurchase(contents_id_parm, contents_name_parm, price_parm);
	}
}
