package jp.co.talrovo.kineticlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import jp.co.talrovo.stubs.ShadowKineticNativeInterface;
import jp.co.talrovo.stubs.partytrack.Partytrack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** mobage_func_* and partytrack_func_* as the engine calls them, against their stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MobagePartytrackTest extends EngineCase {

	@Test
	public void mobageAnswersReachTheEngine() {
		engine.mobage_func_get_current_user();
		engine.mobage_func_authorize_token("basic");
		engine.mobage_func_open_portal();
		engine.mobage_func_open_user_profile("1000002");
		engine.mobage_func_open_friend_picker("Invite", "Play with me");
		engine.mobage_func_open_document_legal();
		engine.mobage_func_open_document_contact();
		engine.mobage_func_open_document_agreement();
		engine.mobage_func_continue_debit_transaction("c1");
		// Logging out splits the run in two. The get_current_user, authorize_token and
		// continue_debit_transaction calls made before it answered success or cancel; made again
		// after it, each must answer with an error callback.
		engine.mobage_func_logout();
		engine.mobage_func_get_current_user();
		engine.mobage_func_authorize_token("basic");
		engine.mobage_func_continue_debit_transaction("c1");

		// There is one callback per call, in call order. So index 0 is the first get_current_user,
		// index 1 the first authorize_token, and index 10 the first call after logout.
		assertEquals(Arrays.asList("JniMobageOnSuccessOnGetCurrentUser", "JniMobageOnSuccessOnAuthorizeToken",
				"JniMobageOnDismissOnOpenPortalRequest", "JniMobageOnDismissOnOpenUserProfileRequest",
				"JniMobageOnDismissOnOpenFriendPickerRequest", "JniMobageOnDismissOnDocumentLegalRequest",
				"JniMobageOnDismissOnOpenDocumentContactRequest", "JniMobageOnDismissOnDocumentAgreementRequest",
				"JniMobageOnCancelOnContinueDebitTransaction", "JniMobageOnSuccessOnLogout",
				"JniMobageOnErrorOnGetCurrentUser", "JniMobageOnErrorOnAuthorizeToken",
				"JniMobageOnErrorOnContinueDebitTransaction"), ShadowKineticNativeInterface.names());
		Object[] user = ShadowKineticNativeInterface.calls.get(0).args;
		assertEquals(Arrays.asList("1000001", "Kinetic Player"), Arrays.asList(user[0], user[1]));
		// Only the prefix of the token is fixed: it starts with the signed-in user id and then the
		// requested scope, and whatever follows is not checked.
		assertTrue(((String) ShadowKineticNativeInterface.calls.get(1).args[0]).startsWith("1000001.basic."));
		// The error callback carries exactly two arguments, a code and a message.
		assertEquals(Arrays.asList(401, "No user is signed in."), Arrays.asList(ShadowKineticNativeInterface.calls.get(10).args));
	}

	@Test
	public void partytrackReceivesEachCall() {
		// sent is static and outlives a single test, so it is emptied first; otherwise lines from
		// earlier runs would break the list comparison.
		Partytrack.sent.clear();
		engine.partytrack_func_start(12, "secret");
		engine.partytrack_func_set_configure("https://track.example/postback", "cid1");
		engine.partytrack_func_send_event(3);
		// The amount is expected back as 1234567.875, the nearest float to 1234567.89, because
		// floats near 1.2 million step by 0.125.
		engine.partytrack_func_send_payment("order1", 1234567.89, "JPY", 2);
		// A mode of 5, not only 1, is expected to arrive as debug true.
		engine.partytrack_func_set_debug_mode(5);
		assertEquals(Arrays.asList("start 12 secret", "configure https://track.example/postback cid1", "event 3",
				"payment order1 1234567.875 JPY 2", "debug true"), Partytrack.sent);
	}
}
