package jp.co.talrovo.kineticlib;

class PlayMovieTask implements Runnable {
	final KineticJavaInterface owner;
    private final String s;
    private final int alpha;
    private final int timeout;
	PlayMovieTask(KineticJavaInterface i_owner, final String i_s, final int i_alpha, final int i_timeout) {
		owner = i_owner;
		s = i_s;
		alpha = i_alpha;
		timeout = i_timeout;
	}
	@Override
	public void run() {
		// play_movie: movie name, play mode and cancel mode are captured when posted and handed
		// to recreateVideo as its uri, background colour and request code.
		owner.KINETIC.recreateVideo(s, alpha, timeout);
	}
}
