package jp.co.talrovo.kineticlib;

class HideMenuCallback implements Runnable {
	final KineticJavaInterface owner;

	HideMenuCallback(KineticJavaInterface i_owner) {
		owner = i_owner;
	}
	@Override
	public void run() {
		// Defers hideMenu to whichever thread runs this Runnable.
		owner.KINETIC.hideMenu();
	}
}
