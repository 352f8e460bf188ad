/*
 * When run, asks owner.KINETIC to hide the status bar; the owner is the only state it keeps.
 */
package jp.co.talrovo.kineticlib;

class HideStatusBarTask implements Runnable {
	final KineticJavaInterface owner;

	HideStatusBarTask(KineticJavaInterface i_owner) {
		owner = i_owner;
	}
	@Override
	public void run() {
		// set_status_bar_disp(0): hides the status bar (full screen) on the UI thread.
		owner.KINETIC.hideStatusBar();
	}
}
