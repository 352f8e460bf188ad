/*
 * Keeps message, description and time from the caller, but reads the host's context and the icon
 * and launch class from KineticConfig only at run time, then passes all six to
 * host.reserveNotification.
 */
package jp.co.talrovo.kineticlib;

/**
 * Posted by scheduleNotification so the notification is reserved on the UI thread.
 */
class ReserveNotificationRunnable implements Runnable {
	final KineticHost host;
	private final String message;
	private final String description;
	private final long time;

	ReserveNotificationRunnable(KineticHost host, String message, String description, long time) {
		this.host = host;
		this.message = message;
		this.description = description;
		this.time = time;
	}

	@Override
	public void run() {
		host.reserveNotification(host.context, KineticConfig.iconResourceId, message, description, KineticConfig.launchClassName,
				time);
	}
}
