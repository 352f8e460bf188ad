/*
 * Snapshots six dialog strings at construction and, when run, asks owner.KINETIC to show an edit
 * dialog built from them. Because the strings are final and KINETIC is looked up only in run, the
 * dialog shows the original request's arguments on whatever instance is current when the task
 * executes.
 */
package jp.co.talrovo.kineticlib;

class OpenEditBoxTask implements Runnable {
	final KineticJavaInterface owner;
    private final String title;
    private final String defaultText;
    private final String hint;
    private final String okButtonText;
    private final String cancelButtonText;
    private final String initializeText;
	OpenEditBoxTask(KineticJavaInterface i_owner, final String i_title, final String i_defaultText, final String i_hint, final String i_okButtonText, final String i_cancelButtonText, final String i_initializeText) {
		owner = i_owner;
		title = i_title;
		defaultText = i_defaultText;
		hint = i_hint;
		okButtonText = i_okButtonText;
		cancelButtonText = i_cancelButtonText;
		initializeText = i_initializeText;
	}
	@Override
	public void run() {
		// The six strings go to showEditDialog in the order given to the constructor, so reordering
		// fields or parameters changes which dialog argument each fills.
		owner.KINETIC.showEditDialog(title, defaultText, hint, okButtonText, cancelButtonText, initializeText);
	}
}
