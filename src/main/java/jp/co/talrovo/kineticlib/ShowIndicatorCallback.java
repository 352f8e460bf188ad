package jp.co.talrovo.kineticlib;

class ShowIndicatorCallback implements Runnable {
	final KineticJavaInterface owner;

	ShowIndicatorCallback(KineticJavaInterface i_owner) {
		owner = i_owner;
	}
	@Override
	public void run() {
		// Defers showIndicator to whichever thread runs this Runnable.
		owner.KINETIC.showIndicator();
	}
}
