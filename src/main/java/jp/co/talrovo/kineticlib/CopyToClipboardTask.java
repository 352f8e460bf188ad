/*
 * Carries one string to KINETIC.copyToClipboard, so the copy happens on whichever thread runs the
 * task rather than on the thread that built it.
 */
package jp.co.talrovo.kineticlib;

class CopyToClipboardTask implements Runnable {
	final KineticJavaInterface owner;
    private final String argument;
	CopyToClipboardTask(KineticJavaInterface i_owner, final String i_argument) {
		owner = i_owner;
		argument = i_argument;
	}
	@Override
	public void run() {
		// The text is fixed at construction; KINETIC is read only at run time. copyToClipboard copies it to the clipboard.
		owner.KINETIC.copyToClipboard(argument);
	}
}
