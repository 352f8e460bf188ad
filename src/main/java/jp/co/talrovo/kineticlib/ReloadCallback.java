package jp.co.talrovo.kineticlib;

class ReloadCallback implements Runnable {
	final KineticJavaInterface owner;

	ReloadCallback(KineticJavaInterface i_owner) {
		owner = i_owner;
	}
	@Override
	public void run() {
		// Defers reload to whichever thread runs this Runnable, reading KINETIC then.
		owner.KINETIC.reload();
	}
}
