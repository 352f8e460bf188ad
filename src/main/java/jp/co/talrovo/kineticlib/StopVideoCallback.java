package jp.co.talrovo.kineticlib;

class StopVideoCallback implements Runnable {
	final KineticJavaInterface owner;

	StopVideoCallback(KineticJavaInterface i_owner) {
		owner = i_owner;
	}
	@Override
	public void run() {
		owner.KINETIC.stopVideoAndShowProgress();
	}
}
