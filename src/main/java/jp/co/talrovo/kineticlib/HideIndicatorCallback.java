package jp.co.talrovo.kineticlib;

class HideIndicatorCallback implements Runnable {
	final KineticJavaInterface owner;

	HideIndicatorCallback(KineticJavaInterface i_owner) {
		owner = i_owner;
	}
	@Override
	public void run() {
		// Defers hideIndicator to whichever thread runs this Runnable.
		owner.KINETIC.hideIndicator();
	}
}
