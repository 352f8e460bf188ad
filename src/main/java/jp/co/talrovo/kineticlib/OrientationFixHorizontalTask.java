/*
 * One of three orientation tasks; this one maps to setLandscape, and the others map to setPortrait
 * and setAutoOrientation.
 */
package jp.co.talrovo.kineticlib;

class OrientationFixHorizontalTask implements Runnable {
	final KineticJavaInterface owner;

	OrientationFixHorizontalTask(KineticJavaInterface i_owner) {
		owner = i_owner;
	}
	@Override
	public void run() {
		// set_orientation_fix(0): fixes the screen to landscape on the UI thread, reading KINETIC then.
		owner.KINETIC.setLandscape();
	}
}
