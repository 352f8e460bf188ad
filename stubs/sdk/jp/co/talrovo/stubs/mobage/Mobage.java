package jp.co.talrovo.stubs.mobage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

/**
 * Stand-in for the Mobage platform (sign-in, social and billing; another program, not part of this
 * project), with only what the Mobage Runnables of KineticHost call. One user of its own small data
 * is signed in until logout; the session and the remote-notification setting are kept in a
 * preferences file of its own. Its screens close at once, since no platform UI exists here, and a
 * debit transaction answers unpaid.
 */
public class Mobage {
	public static final int NOT_SIGNED_IN = 401;

	/** The platform's user. */
	public static class User {
		public final String userId = "1000001";
		public final String displayName = "Kinetic Player";
		public final String thumbnailUrl = "https://mobage.example/users/1000001/thumbnail.png";
		public final String profileUrl = "https://mobage.example/users/1000001";
		public final int gender = 1;
		public final int age = 20;
		public final String country = "JP";
		public final String region = "Tokyo";
		public final int userState = 1;
		public final String name = "player1000001";
		public final String locale = "ja_JP";
		public final String osGmtTime = "+0900";
		public final int level = 3;
		public final int rank = 1;
		public final int balance = 0;
	}

	/** A refusal of the platform, with its error code. */
	public static class MobageError extends Exception {
		public final int code;

		MobageError(int code, String description) {
			super(description);
			this.code = code;
		}
	}

	private final SharedPreferences session;

	public Mobage(Context context) {
		session = context.getSharedPreferences("MobageStandIn", Context.MODE_PRIVATE);
	}

	public User getCurrentUser() throws MobageError {
		if (session.getBoolean("signedOut", false)) {
			throw new MobageError(NOT_SIGNED_IN, "No user is signed in.");
		}
		return new User();
	}

	public void logout() {
		session.edit().putBoolean("signedOut", true).commit();
	}

	public void setRemoteNotification(boolean enabled) {
		session.edit().putBoolean("remoteNotification", enabled).commit();
	}

	public boolean getRemoteNotification() {
		return session.getBoolean("remoteNotification", true);
	}

	/** A new token for the signed-in user and the permission. */
	public String authorizeToken(String permission) throws MobageError {
		return getCurrentUser().userId + "." + permission + "." + UUID.randomUUID();
	}

	/** Shows a platform screen; with no platform UI here it closes at once. */
	public void openScreen(String screen) {
		Log.i("MobageStandIn", "screen opened and closed: " + screen);
	}

	/** Continues a debit transaction: true when paid; unpaid here, so false for a signed-in user. */
	public boolean continueDebit(String contentsId) throws MobageError {
		getCurrentUser();
		Log.i("MobageStandIn", "debit left unpaid: " + contentsId);
		return false;
	}
}
