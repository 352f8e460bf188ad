/*
 * Deferred call to owner.KINETIC.setAutoOrientation, undoing a fixed orientation set by the
 * horizontal or vertical task.
 */
package jp.co.talrovo.kineticlib;

class OrientationFixOffTask implements Runnable {
	final KineticJavaInterface owner;

	OrientationFixOffTask(KineticJavaInterface i_owner) {
		owner = i_owner;
	}
	@Override
	public void run() {
		// set_orientation_fix(-1): releases the fixed orientation on the UI thread, reading KINETIC then.
		owner.KINETIC.setAutoOrientation();
	}
}
