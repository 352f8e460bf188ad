package jp.co.talrovo.kineticlib;

class FinishAppCallback implements Runnable {
	final KineticJavaInterface owner;

	FinishAppCallback(KineticJavaInterface i_owner) {
		owner = i_owner;
	}
	@Override
	public void run() {
		// Defers finishApp to whichever thread runs this Runnable, reading KINETIC then.
		owner.KINETIC.finishApp();
	}
}
