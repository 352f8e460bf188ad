/*
 * Defers a movie start: the name and the two mode values are fixed when the task is built, while
 * owner.KINETIC is looked up only when run executes, so the call goes to whatever that field holds
 * at that moment.
 */
package jp.co.talrovo.kineticlib;

class PlayMovieTask implements Runnable {
	final KineticJavaInterface owner;
    private final String movieName;
    private final int playMode;
    private final int cancelMode;
	PlayMovieTask(KineticJavaInterface i_owner, final String i_movieName, final int i_playMode, final int i_cancelMode) {
		owner = i_owner;
		movieName = i_movieName;
		playMode = i_playMode;
		cancelMode = i_cancelMode;
	}
	@Override
	public void run() {
		// play_movie: movie name, play mode and cancel mode are captured when posted and handed
		// to recreateVideo as its uri, background colour and request code.
		owner.KINETIC.recreateVideo(movieName, playMode, cancelMode);
	}
}
