package jp.co.talrovo.kineticlib;

import static jp.co.talrovo.kineticlib.MarketRun.awaitDialog;
import static jp.co.talrovo.kineticlib.MarketRun.awaitNative;
import static jp.co.talrovo.kineticlib.MarketRun.engine;
import static jp.co.talrovo.kineticlib.MarketRun.login;
import static jp.co.talrovo.kineticlib.MarketRun.press;
import static jp.co.talrovo.kineticlib.MarketRun.serve;
import static jp.co.talrovo.kineticlib.MarketRun.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;

import java.util.concurrent.CountDownLatch;

import jp.co.talrovo.stubs.MarketServer;
import jp.co.talrovo.stubs.MarketService;
import jp.co.talrovo.stubs.ShadowKineticNativeInterface;
import jp.co.talrovo.vamarketlib.MarketLogin;
import jp.co.talrovo.vamarketlib.MarketUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TicketPurchaseTest {

	private static final String TICKET = "続きを読むにはチケットが必要です。";

	@Test
	public void eachTicketPurchaseEndsWith10AndIsRecorded() {
		KineticActivity activity = start(false).get();
		KineticJavaInterface engine = engine(activity);
		MarketService.grantPoints(300);
		// check_purchase answers 56 for an item not yet bought and 79 once it is bought, as
		// asserted below.
		assertEquals(56, engine.check_purchase("ticket"));

		engine.start_purchase(0, MarketService.ITEM_SET_ID, "ticket");
		awaitDialog(TICKET);
		press(DialogInterface.BUTTON_POSITIVE);
		awaitDialog("テストマーケットの ID とパスワードを入力して下さい。");
		login(MarketService.USER_ID, MarketService.PASSWORD);
		// The confirmation names the item, its price, the login user and the points held, which
		// equal the 300 just granted.
		awaitDialog("『続きのチケット』  (300pt) を購入しますか？\n\nログインユーザー名: テスト太郎\n所持ポイント: 300pt");
		press(DialogInterface.BUTTON_POSITIVE);
		awaitDialog("購入手続きが完了しました。");
		press(DialogInterface.BUTTON_POSITIVE);

		assertEquals(10, awaitNative("JniOnEndPurchase"));
		assertEquals(79, engine.check_purchase("ticket"));
		// These are the requests the purchase sent, in order, as MarketRun.requestLines reports
		// them when given the password and the saved token and key.
		assertEquals("■REQUEST_ID_GET_MARKET_NAME\n■REQUEST_ID_GET_GAME_TOKEN\n■REQUEST_ID_GET_USER_INFO\n"
				+ "■REQUEST_ID_GET_ITEM_INFO\n■REQUEST_ID_GET_ITEM_SET_INFO\n■REQUEST_ID_GET_PURCHASE_TOKEN\n■REQUEST_ID_PURCHASE_ITEM\n",
				MarketRun.requestLines(MarketService.PASSWORD, MarketLogin.getSavedToken(activity), MarketLogin.getSavedKey(activity)));

		// a second ticket in the same game runs its own steps
		ShadowKineticNativeInterface.clear();
		// Points are granted again so the balance shows 300pt once more. The login dialog is
		// skipped this time because a token is now saved.
		MarketService.grantPoints(300);
		engine.start_purchase(0, MarketService.ITEM_SET_ID, "ticket_b");
		awaitDialog(TICKET);
		press(DialogInterface.BUTTON_POSITIVE);
		awaitDialog("を購入しますか？\n\nログインユーザー名: テスト太郎\n所持ポイント: 300pt");
		press(DialogInterface.BUTTON_POSITIVE);
		awaitDialog("購入手続きが完了しました。");
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(10, awaitNative("JniOnEndPurchase"));
		// The second ticket is recorded under its own name.
		assertEquals(79, engine.check_purchase("ticket_b"));
	}

	@Test
	public void serverErrorsShowMessageWhoseOkRetriesAndBackEndsWith12() {
		engine(start(false).get()).start_purchase(0, MarketService.ITEM_SET_ID, "ticket");
		awaitDialog(TICKET);
		// serve makes the next GetText answer with a fixed status and body; a 503 is shown as a
		// download failure carrying the code.
		serve("GetText", 503, "busy");
		press(DialogInterface.BUTTON_POSITIVE);
		awaitDialog("ダウンロードに失敗しました。(503)");
		press(DialogInterface.BUTTON_POSITIVE);
		// OK on an error goes back to the ticket dialog, so the user can try again.
		awaitDialog(TICKET);
		serve("GetText", 200, "<html>");
		press(DialogInterface.BUTTON_POSITIVE);
		// A 200 whose body is not JSON is reported as a parse failure that names the exception
		// class.
		awaitDialog("レスポンスが解析できませんでした。org.json.JSONException");
		press(DialogInterface.BUTTON_POSITIVE);

		MarketService.start();
		awaitDialog(TICKET);
		press(DialogInterface.BUTTON_POSITIVE);
		awaitDialog("の ID とパスワードを入力して下さい。");
		// A wrong password gives an error dialog, and its OK also leads back to the ticket dialog.
		login(MarketService.USER_ID, "wrong");
		awaitDialog("ID またはパスワードが違います。");
		press(DialogInterface.BUTTON_POSITIVE);
		awaitDialog(TICKET);
		press(DialogInterface.BUTTON_NEGATIVE);
		// Backing out of the ticket dialog ends the purchase with 12.
		assertEquals(12, awaitNative("JniOnEndPurchase"));
	}

	@Test
	public void chargeOpensBrowserAndOtherIdAsksLoginAgain() {
		KineticActivity activity = start(false).get();
		engine(activity).start_purchase(0, MarketService.ITEM_SET_ID, "ticket");
		awaitDialog(TICKET);
		press(DialogInterface.BUTTON_POSITIVE);
		awaitDialog("の ID とパスワードを入力して下さい。");
		login(MarketService.USER_ID, MarketService.PASSWORD);
		// With 0 points, the positive button on the confirmation opens the market's browser at the
		// charge URL.
		awaitDialog("所持ポイント: 0pt");
		press(DialogInterface.BUTTON_POSITIVE);

		Intent charge = shadowOf(activity).getNextStartedActivity();
		assertEquals("jp.co.talrovo.visualartsmarket.BrowserActivity", charge.getComponent().getClassName());
		assertEquals(MarketUtils.chargeUrl, charge.getDataString());
		// After the browser, the flow returns to the ticket dialog; accepting again reuses the
		// stored token.
		awaitDialog(TICKET);
		press(DialogInterface.BUTTON_POSITIVE);
		// the stored token skips the login
		awaitDialog("所持ポイント: 0pt");
		// The neutral button asks for an ID and password again, for another account. Cancelling
		// that returns to the ticket dialog.
		press(DialogInterface.BUTTON_NEUTRAL);
		awaitDialog("の ID とパスワードを入力して下さい。");
		press(DialogInterface.BUTTON_NEGATIVE);
		awaitDialog(TICKET);
	}

	@Test
	public void pauseCancelsRunningRequest() {
		CountDownLatch answer = new CountDownLatch(1);
		ActivityController<KineticActivity> controller = start(false);
		// The GetText handler blocks until the latch is counted down, so the request is still
		// running when the activity pauses.
		MarketServer.handle("/api/GetText.php", exchange -> {
			try {
				answer.await();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			// Once released, the handler answers 500 with no body.
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
		});
		engine(controller.get()).start_purchase(0, MarketService.ITEM_SET_ID, "ticket");
		awaitDialog(TICKET);
		press(DialogInterface.BUTTON_POSITIVE);

		// Pausing cancels the running request. The progress dialog then shows the cancelling
		// message until the request returns.
		controller.pause().resume();
		assertEquals("処理をキャンセル中…。", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
		answer.countDown();
		awaitDialog(TICKET);
		// The cancelled request returns to the ticket dialog without ending the purchase, so no
		// JniOnEndPurchase is sent.
		assertTrue(ShadowKineticNativeInterface.callsNamed("JniOnEndPurchase").isEmpty());
	}
}
