/*
 * Defers opening a URL to the thread that runs the task, passing the stored URL to
 * owner.KINETIC.openBrowser.
 */
package jp.co.talrovo.kineticlib;

class OpenBrowserTask implements Runnable {
	final KineticJavaInterface owner;
    private final String url;
	OpenBrowserTask(KineticJavaInterface i_owner, final String i_url) {
		owner = i_owner;
		url = i_url;
	}
	@Override
	public void run() {
		// The URL is fixed at construction; KINETIC is read only at run time.
		owner.KINETIC.openBrowser(url);
	}
}
