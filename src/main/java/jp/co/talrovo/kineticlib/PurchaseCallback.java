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
		// Calls start_purchase on the owner directly, not through KINETIC, with the id, name and
		// price captured at construction.
		owner.start_purchase(contents_id_parm, contents_name_parm, price_parm);
	}
}
