/*
 * Holds an app id and an action for a deferred owner.KINETIC.openFacebook call; neither is checked
 * or changed before it is passed on.
 */
package jp.co.talrovo.kineticlib;

class OpenFacebookTask implements Runnable {
	final KineticJavaInterface owner;
    private final String appId;
    private final String action;
	OpenFacebookTask(KineticJavaInterface i_owner, final String i_appId, final String i_action) {
		owner = i_owner;
		appId = i_appId;
		action = i_action;
	}
	@Override
	public void run() {
		// The app id and action are fixed at construction and passed in that order.
		owner.KINETIC.openFacebook(appId, action);
	}
}
