package jp.co.talrovo.kineticlib;

class OpenFacebookTask implements Runnable {
	final KineticJavaInterface owner;
    private final String key;
    private final String value;
	OpenFacebookTask(KineticJavaInterface i_owner, final String i_key, final String i_value) {
		owner = i_owner;
		key = i_key;
		value = i_value;
	}
	@Override
	public void run() {
		// Key and value are fixed at construction and passed in that order.
		owner.KINETIC.openFacebook(key, value);
	}
}
