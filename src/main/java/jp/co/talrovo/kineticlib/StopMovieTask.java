/*
 * Holds only the owner and, when run, asks owner.KINETIC to stop the video; it carries no state of
 * its own.
 */
package jp.co.talrovo.kineticlib;

class StopMovieTask implements Runnable {
	final KineticJavaInterface owner;

	StopMovieTask(KineticJavaInterface i_owner) {
		owner = i_owner;
	}
	@Override
	public void run() {
		// stop_movie: stops the playing video and brings the progress view back.
		owner.KINETIC.stopVideoAndShowProgress();
	}
}
