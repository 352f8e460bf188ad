/*
 * Counterpart of DisableAutoPowerOffTask: when run, it calls owner.KINETIC.releaseKeepScreenOn,
 * looking up KINETIC at that moment.
 */
package jp.co.talrovo.kineticlib;

class EnableAutoPowerOffTask implements Runnable {
	final KineticJavaInterface owner;

	EnableAutoPowerOffTask(KineticJavaInterface i_owner) {
		owner = i_owner;
	}
	@Override
	public void run() {
		// set_auto_power_off(non-zero): lets the screen turn off again.
		owner.KINETIC.releaseKeepScreenOn();
	}
}
