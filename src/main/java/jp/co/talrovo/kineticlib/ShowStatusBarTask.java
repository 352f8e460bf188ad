/*
 * Holds only the owner; the KINETIC field is read when run executes, not when the task is built.
 */
package jp.co.talrovo.kineticlib;

class ShowStatusBarTask implements Runnable {
	final KineticJavaInterface owner;

	ShowStatusBarTask(KineticJavaInterface i_owner) {
		owner = i_owner;
	}
	@Override
	public void run() {
		// set_status_bar_disp(non-zero): shows the status bar again on the UI thread.
		owner.KINETIC.showStatusBar();
	}
}
