package jp.co.talrovo.kineticlib;

class GoBackCallback implements Runnable {
	final KineticJavaInterface owner;

	GoBackCallback(KineticJavaInterface i_owner) {
		owner = i_owner;
	}
	@Override
	public void run() {
		// Defers goBack to whichever thread runs this Runnable, reading KINETIC then.
		owner.KINETIC.goBack();
	}
}
