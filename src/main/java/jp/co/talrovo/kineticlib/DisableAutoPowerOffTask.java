/*
 * Defers owner.KINETIC.keepScreenOn until run; EnableAutoPowerOffTask makes the matching
 * releaseKeepScreenOn call.
 */
package jp.co.talrovo.kineticlib;

class DisableAutoPowerOffTask implements Runnable {
	final KineticJavaInterface owner;

	DisableAutoPowerOffTask(KineticJavaInterface i_owner) {
		owner = i_owner;
	}
	@Override
	public void run() {
		// set_auto_power_off(0): keeps the screen on while the game is shown.
		owner.KINETIC.keepScreenOn();
	}
}
