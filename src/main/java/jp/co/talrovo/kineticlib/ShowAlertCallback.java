package jp.co.talrovo.kineticlib;

class ShowAlertCallback implements Runnable {
	final KineticJavaInterface owner;
    private final String argument;
	ShowAlertCallback(KineticJavaInterface i_owner, final String i_argument) {
		owner = i_owner;
		argument = i_argument;
	}
	@Override
	public void run() {
		// The alert text is fixed at construction; KINETIC is read only at run time.
		owner.KINETIC.showAlert(argument);
	}
}
