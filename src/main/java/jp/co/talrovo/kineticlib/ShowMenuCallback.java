package jp.co.talrovo.kineticlib;

class ShowMenuCallback implements Runnable {
	final KineticJavaInterface owner;

	ShowMenuCallback(KineticJavaInterface i_owner) {
		owner = i_owner;
	}
	@Override
	public void run() {
		// Defers showMenu to whichever thread runs this Runnable.
		owner.KINETIC.showMenu();
	}
}
