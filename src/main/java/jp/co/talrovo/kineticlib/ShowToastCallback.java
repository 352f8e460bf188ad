package jp.co.talrovo.kineticlib;

class ShowToastCallback implements Runnable {
	final KineticJavaInterface owner;
    private final String argument;
	ShowToastCallback(KineticJavaInterface i_owner, final String i_argument) {
		owner = i_owner;
		argument = i_argument;
	}
	@Override
	public void run() {
		// The toast text is fixed at construction; KINETIC is read only at run time.
		owner.KINETIC.showToast(argument);
	}
}
