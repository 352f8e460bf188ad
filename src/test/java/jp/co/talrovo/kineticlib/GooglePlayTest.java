/*
 * Drives the google_play_func_* calls as the engine does, with a BillingStore standing for
 * payments made outside the game. Each call answers through a recorded native. Calls made before
 * start_up get -4 and the not-started message. Later calls follow what the billing service reports
 * about the item.
 */
package jp.co.talrovo.kineticlib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.List;

import jp.co.talrovo.stubs.ShadowKineticNativeInterface;
import jp.co.talrovo.stubs.billing.BillingStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** google_play_func_* as the engine calls them, against the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GooglePlayTest extends EngineCase {
	private static final String NOT_STARTED = "Google Play billing is not started.";

	/**
	 * Returns the latest answer, because calls with the same name pile up during a test while
	 * args() returns the first.
	 */
	private static Object[] last(String name) {
		List<ShadowKineticNativeInterface.Call> calls = ShadowKineticNativeInterface.callsNamed(name);
		return calls.get(calls.size() - 1).args;
	}

	@Test
	public void startUpThenCheckItemInHandAsksTheService() {
		engine.google_play_func_check_item_in_hand("gem");
		// The answer is result, held flag and message.
		assertArrayEquals(new Object[] { -4, 0, NOT_STARTED }, last("JniGooglePlayFuncOnFinishOnCheckItemInHand"));
		engine.google_play_func_start_up();
		engine.google_play_func_check_item_in_hand("gem");
		assertArrayEquals(new Object[] { 1, 0, "" }, last("JniGooglePlayFuncOnFinishOnCheckItemInHand"));
		new BillingStore(activity).pay("gem");
		// With 0 as the second argument the bought item is kept, so the next check reports it
		// held.
		engine.google_play_func_purchase_item("gem", 0);
		engine.google_play_func_check_item_in_hand("gem");
		assertArrayEquals(new Object[] { 1, 1, "" }, last("JniGooglePlayFuncOnFinishOnCheckItemInHand"));
	}

	@Test
	public void purchaseItemGoesThroughOnlyWhenPaid() {
		engine.google_play_func_purchase_item("gem", 1);
		engine.google_play_func_start_up();
		engine.google_play_func_purchase_item("gem", 1);
		new BillingStore(activity).pay("gem");
		engine.google_play_func_purchase_item("gem", 1);
		List<ShadowKineticNativeInterface.Call> calls = ShadowKineticNativeInterface.callsNamed("JniGooglePlayFuncOnFinishOnPurchaseItem");
		// The calls print as name with their arguments in brackets: -4 before start_up, -2 while
		// unpaid, 1 once paid.
		assertEquals("[JniGooglePlayFuncOnFinishOnPurchaseItem[-4, " + NOT_STARTED + "], JniGooglePlayFuncOnFinishOnPurchaseItem[-2, ], "
				+ "JniGooglePlayFuncOnFinishOnPurchaseItem[1, ]]", calls.toString());
		// auto use: the bought item is used up at once
		engine.google_play_func_check_item_in_hand("gem");
		assertArrayEquals(new Object[] { 1, 0, "" }, last("JniGooglePlayFuncOnFinishOnCheckItemInHand"));
	}

	@Test
	public void useItemUsesUpAHeldItemOnly() {
		engine.google_play_func_start_up();
		new BillingStore(activity).pay("gem");
		engine.google_play_func_purchase_item("gem", 0);
		engine.google_play_func_use_item("gem");
		// Using a held item answers 1 with the product id; a second use finds nothing held and
		// answers -4 with a message naming the item.
		assertArrayEquals(new Object[] { 1, "gem" }, last("JniGooglePlayFuncOnFinishOnUseItem"));
		engine.google_play_func_use_item("gem");
		assertArrayEquals(new Object[] { -4, "The item is not held: gem" }, last("JniGooglePlayFuncOnFinishOnUseItem"));
	}

	@Test
	public void localAnswerFollowsTheLastServerAnswer() {
		engine.google_play_func_start_up();
		BillingStore store = new BillingStore(activity);
		store.pay("gem");
		store.buy("gem"); // bought elsewhere: not known here until the service is asked
		assertEquals(56, engine.google_play_func_check_item_in_hand_local("gem"));
		engine.google_play_func_check_item_in_hand("gem");
		assertEquals(79, engine.google_play_func_check_item_in_hand_local("gem"));
		store.consume("gem"); // used up elsewhere
		assertEquals(79, engine.google_play_func_check_item_in_hand_local("gem"));
		engine.google_play_func_check_item_in_hand("gem");
		assertEquals(56, engine.google_play_func_check_item_in_hand_local("gem"));
	}
}
