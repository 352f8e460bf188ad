package jp.co.talrovo.kineticlib;

/**
 * Posted by scheduleNotification so the notification is reserved on the UI thread.
 */
class ReserveNotificationRunnable implements Runnable {
	final KineticHost host;
	private final String message;
	private final String title;
	private final long interval;

	ReserveNotificationRunnable(KineticHost host, String message, String title, long interval) {
		this.host = host;
		this.message = message;
		this.title = title;
		this.interval = interval;
	}

	@Override
	public void run() {
		host.reserveNotification(host.context, KineticConfig.iconResourceId, message, title, KineticConfig.launchClassName,
				interval);
	}
}
