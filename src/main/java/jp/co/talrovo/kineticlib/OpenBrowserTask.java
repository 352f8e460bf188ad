package jp.co.talrovo.kineticlib;

class OpenBrowserTask implements Runnable {
	final KineticJavaInterface owner;
    private final String argument;
	OpenBrowserTask(KineticJavaInterface i_owner, final String i_argument) {
		owner = i_owner;
		argument = i_argument;
	}
	@Override
	public void run() {
		// The URL is fixed at construction; KINETIC is read only at run time.
		owner.KINETIC.openBrowser(argument);
	}
}
