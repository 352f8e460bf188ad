/*
 * Keeps an owner reference but, when run, ends at once with an unchecked exception that propagates
 * to its executor.
 */
package jp.co.talrovo.kineticlib;

class ForceExitTask implements Runnable {
	final KineticJavaInterface owner;

	ForceExitTask(KineticJavaInterface i_owner) {
		owner = i_owner;
	}
	@Override
	public void run() {
		// Always throws NullPointerException on whatever thread runs it; owner is never used.
		throw new NullPointerException();
	}
}
