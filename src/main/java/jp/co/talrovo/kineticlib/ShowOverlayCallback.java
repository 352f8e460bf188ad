package jp.co.talrovo.kineticlib;

class ShowOverlayCallback implements Runnable {
	final KineticJavaInterface owner;
    private final String s;
    private final int alpha;
    private final int timeout;
	ShowOverlayCallback(KineticJavaInterface i_owner, final String i_s, final int i_alpha, final int i_timeout) {
		owner = i_owner;
		s = i_s;
		alpha = i_alpha;
		timeout = i_timeout;
	}
	@Override
	public void run() {
		// Text, alpha and timeout are captured when posted, so later changes by the caller don't
		// reach the overlay.
		owner.KINETIC.showOverlay(s, alpha, timeout);
	}
}
