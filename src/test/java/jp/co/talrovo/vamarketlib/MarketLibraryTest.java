/*
 * Calls the market library directly, without the engine: MarketLogin logins and PurchaseManager
 * purchase checks, with their callbacks caught by Answer. Most answers arrive only after the call
 * returns, so answerOf polls until Answer.text is set. A test making a second call nulls text
 * first, so it does not read the previous answer.
 */
package jp.co.talrovo.vamarketlib;

import static jp.co.talrovo.kineticlib.MarketRun.await;
import static jp.co.talrovo.kineticlib.MarketRun.awaitDialog;
import static jp.co.talrovo.kineticlib.MarketRun.login;
import static jp.co.talrovo.kineticlib.MarketRun.press;
import static jp.co.talrovo.kineticlib.MarketRun.serve;
import static jp.co.talrovo.kineticlib.MarketRun.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import java.util.List;

import jp.co.talrovo.stubs.MarketService;
import jp.co.talrovo.vamarketlib.purchase.PurchaseManager;
import jp.co.talrovo.vamarketlib.purchase.StatusListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MarketLibraryTest {

	private static final String ASK = "テストマーケットにログインするための ID とパスワードを入力して下さい。";

	/** What a library call answered, as text. */
	static class Answer implements LoginCallback, StatusListener {
		/**
		 * Holds the last answer received; it is null until a callback runs, and every callback
		 * overwrites it.
		 */
		String text;

		public void onCancel() { text = "cancel"; }
		public void onError(String message) { text = "error " + message; }
		public void onTokenReceived(String token, String key) { text = token + " " + key; }
		public void onDone() { text = "done"; }
		/**
		 * onMessage writes the same "error " prefix as onError, so the two cannot be told apart by
		 * text.
		 */
		public void onMessage(String message) { text = "error " + message; }
		public void onResult(boolean success) { text = "result " + success; }
	}

	/**
	 * Blocks through MarketRun.await until some callback has set text.
	 */
	private static String answerOf(Answer answer) {
		await(() -> answer.text != null);
		return answer.text;
	}

	@Test
	public void loginAsksIdAndPasswordAndSavesToken() {
		Activity activity = start(false).get();
		Answer answer = new Answer();

		MarketLogin.loginWithDefaultTitle(activity, "kinetic_game", false, answer);
		// The login dialog carries the default title, and its message is ASK.
		assertEquals("ログイン", shadowOf(awaitDialog(ASK)).getTitle());
		login(MarketService.USER_ID, MarketService.PASSWORD);

		String answered = answerOf(answer);
		String token = MarketLogin.getSavedToken(activity);
		assertEquals(token + " " + MarketLogin.getSavedKey(activity), answered);
		assertTrue(MarketService.isValidToken(token, MarketLogin.getSavedKey(activity)));
	}

	@Test
	public void progressShowsOnlyWhenAskedAndClosesWithTheAnswer() {
		Activity activity = start(false).get();
		Answer answer = new Answer();
		// Counts the dialogs shown so far. With the progress flag false, the login call adds none
		// before the ID dialog appears.
		int shown = ShadowDialog.getShownDialogs().size();
		MarketLogin.loginWithDefaultTitle(activity, "kinetic_game", false, answer);
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
		awaitDialog(ASK);
		press(DialogInterface.BUTTON_NEGATIVE);

		MarketLogin.loginWithDefaultTitle(activity, "kinetic_game", true, answer);
		// With the flag true, a progress dialog is already showing when the call returns.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		awaitDialog(ASK);
		// Cleared so answerOf waits for this login's answer, not the cancel from the first login.
		answer.text = null;
		login(MarketService.USER_ID, MarketService.PASSWORD);
		answerOf(answer);
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("サーバーに接続中…。", shadowOf(progress).getMessage());
		// The progress dialog shows a connecting message and is hidden once the answer has
		// arrived.
		assertFalse(progress.isShowing());
	}

	@Test
	public void loginReportsServerErrorsAndCancel() {
		Activity activity = start(false).get();
		Answer answer = new Answer();
		MarketLogin.loginWithDefaultTitle(activity, "kinetic_game", false, answer);
		awaitDialog(ASK);
		// Empty credentials are rejected by the server and reported through onError.
		login("", "");
		assertEquals("error ID またはパスワードが違います。", answerOf(answer));
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("[VAMarketLogin]");
		// The last log line under the login tag records the game-token request with an empty id.
		assertTrue(logs.get(logs.size() - 1).msg.startsWith("■REQUEST_ID_GET_GAME_TOKEN; [id=, device_id="));

		answer.text = null;
		MarketLogin.loginWithDefaultTitle(activity, "kinetic_game", false, answer);
		awaitDialog(ASK);
		press(DialogInterface.BUTTON_NEGATIVE);
		// Cancel is set by the time press returns, so no wait is needed here.
		assertEquals("cancel", answer.text);

		answer.text = null;
		// A truncated JSON body for the next GetText makes this login fail with a parse error,
		// without the test answering any dialog.
		serve("GetText", 200, "{\"status\":");
		MarketLogin.loginWithDefaultTitle(activity, "kinetic_game", false, answer);
		assertEquals("error レスポンスが解析できませんでした。", answerOf(answer));
	}

	@Test
	public void verifyPurchaseAnswersFalseAndClearPurchasedRemovesMarker() throws Exception {
		Activity activity = start(true).get();
		// The server holds game1 for the user, yet verifyPurchase answers false while no local
		// marker exists.
		MarketService.grantItem("game1");
		Answer answer = new Answer();

		PurchaseManager.verifyPurchase(activity, "kinetic_game", "game1", false, answer);
		assertEquals("result false", answerOf(answer));

		// markPurchased sets the local marker. The next check is read without waiting, so its true
		// answer must be set before verifyPurchase returns.
		PurchaseManager.markPurchased(activity, "game1");
		PurchaseManager.verifyPurchase(activity, "kinetic_game", "game1", false, answer);
		assertEquals("result true", answer.text);
		PurchaseManager.clearPurchased(activity, "game1");
		answer.text = null;
		PurchaseManager.verifyPurchase(activity, "kinetic_game", "game1", false, answer);
		// After clearPurchased, the check answers false again.
		assertEquals("result false", answerOf(answer));
	}
}
