/*
 * Wraps one string for a deferred owner.KINETIC.shareToTwitter call, made on whichever thread
 * executes the task.
 */
package jp.co.talrovo.kineticlib;

class OpenTwitterTask implements Runnable {
	final KineticJavaInterface owner;
    private final String argument;
	OpenTwitterTask(KineticJavaInterface i_owner, final String i_argument) {
		owner = i_owner;
		argument = i_argument;
	}
	@Override
	public void run() {
		// The tweet text is fixed at construction; KINETIC is read only at run time.
		owner.KINETIC.shareToTwitter(argument);
	}
}
