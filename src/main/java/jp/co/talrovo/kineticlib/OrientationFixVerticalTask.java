/*
 * Portrait counterpart of OrientationFixHorizontalTask: it holds only the owner and calls
 * setPortrait through KINETIC when run.
 */
package jp.co.talrovo.kineticlib;

class OrientationFixVerticalTask implements Runnable {
	final KineticJavaInterface owner;

	OrientationFixVerticalTask(KineticJavaInterface i_owner) {
		owner = i_owner;
	}
	@Override
	public void run() {
		// set_orientation_fix(1): fixes the screen to portrait on the UI thread, reading KINETIC then.
		owner.KINETIC.setPortrait();
	}
}
