/*
 * Stores the owner and one string and, when executed, opens the name dialog through owner.KINETIC
 * with that string.
 */
package jp.co.talrovo.kineticlib;

class StartInputNameTask implements Runnable {
	final KineticJavaInterface owner;
    private final String argument;
	StartInputNameTask(KineticJavaInterface i_owner, final String i_argument) {
		owner = i_owner;
		argument = i_argument;
	}
	@Override
	public void run() {
		// The default name is fixed at construction; KINETIC is read only at run time.
		owner.KINETIC.showDefaultNameDialog(argument);
	}
}
