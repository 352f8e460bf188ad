/*
 * Defers finishing the activity to the thread that runs the task, going through the owner's
 * KINETIC reference.
 */
package jp.co.talrovo.kineticlib;

class FinishGameTask implements Runnable {
	final KineticJavaInterface owner;

	FinishGameTask(KineticJavaInterface i_owner) {
		owner = i_owner;
	}
	@Override
	public void run() {
		// KINETIC is read when run, not when constructed, so the current instance is finished.
		owner.KINETIC.finishActivity();
	}
}
