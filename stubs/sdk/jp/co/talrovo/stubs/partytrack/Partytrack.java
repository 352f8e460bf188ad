package jp.co.talrovo.stubs.partytrack;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Partytrack ad-tracking service (another program, not part of this project), with
 * only what the Partytrack Runnables of KineticHost call. Nothing is sent anywhere: each call is
 * recorded in sent, in order, and logged.
 */
public class Partytrack {
	/** What reached the tracker, oldest first. */
	public static final List<String> sent = new ArrayList<String>();

	private static synchronized void record(String entry) {
		sent.add(entry);
		Log.i("PartytrackStandIn", entry);
	}

	public static void start(int appId, String key) {
		record("start " + appId + " " + key);
	}

	public static void configure(String postback, String confirmationId) {
		record("configure " + postback + " " + confirmationId);
	}

	public static void event(int eventId) {
		record("event " + eventId);
	}

	public static void payment(String orderNo, float price, String currency, int itemCount) {
		record("payment " + orderNo + " " + (double) price + " " + currency + " " + itemCount);
	}

	public static void debugMode(boolean on) {
		record("debug " + on);
	}
}
