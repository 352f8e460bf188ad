/*
 * Checks market purchase flows against the test market server. The first test tracks where
 * purchase answers come from, the server or a locally saved marker. The other two drive the item
 * set dialog through buying with points and through charging, re-login and cancel. Dialogs are
 * waited for by message text and answered by pressing their buttons.
 */
package jp.co.talrovo.kineticlib;

import static jp.co.talrovo.kineticlib.MarketRun.awaitDialog;
import static jp.co.talrovo.kineticlib.MarketRun.awaitNative;
import static jp.co.talrovo.kineticlib.MarketRun.engine;
import static jp.co.talrovo.kineticlib.MarketRun.press;
import static jp.co.talrovo.kineticlib.MarketRun.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import jp.co.talrovo.stubs.MarketService;
import jp.co.talrovo.stubs.ShadowKineticNativeInterface;
import jp.co.talrovo.vamarketlib.MarketLogin;
import jp.co.talrovo.vamarketlib.MarketUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MarketPurchaseTest {

	@Test
	public void checksAskServerThenLocalMarker() {
		KineticJavaInterface engine = engine(start(true).get());

		engine.market_func_check_game_purchased("item1", 0);
		assertEquals(0, awaitNative("JniMarketFuncOnSuccessOnCheckGamePurchased"));
		MarketService.grantItem("item1");
		engine.market_func_check_item_in_hand("item1", 0);
		// A held answer saves a local marker, which check_game_purchased reads before asking the
		// server.
		assertEquals(1, awaitNative("JniMarketFuncOnSuccessOnCheckItemInHand"));

		// the marker answers now: the server's item check is gone
		MarketRun.serve("GetItemInfoForAppli", 500, "");
		// awaitNative returns the first call of a name, so older answers are cleared before
		// checking the next one.
		ShadowKineticNativeInterface.clear();
		engine.market_func_check_game_purchased("item1", 0);
		assertEquals(1, awaitNative("JniMarketFuncOnSuccessOnCheckGamePurchased"));
		engine.market_func_delete_save_item_in_hand("item1");
		engine.market_func_check_game_purchased("item1", 0);
		// With the marker gone the server is asked, and its 500 comes back as an error message
		// carrying the status.
		assertEquals("HTTP エラーです。(500)", awaitNative("JniMarketFuncOnErrorOnCheckGamePurchased"));
	}

	@Test
	public void itemSetDialogBuysWithGrantedPoints() {
		KineticActivity activity = start(true).get();
		MarketService.grantPoints(500);

		engine(activity).market_func_show_purchase_item_set_dialog(MarketService.ITEM_SET_ID, 1);
		// The grant of 500 points shows as the balance beside the 300pt price and the user name.
		awaitDialog("『続きのチケット』  (300pt) を購入しますか？\n\nログインユーザー名: テスト太郎\n所持ポイント: 500pt");
		press(DialogInterface.BUTTON_POSITIVE);
		awaitNative("JniMarketFuncOnSuccessOnShowPurchaseItemSetDialog");

		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Four requests go out in this order; passing the saved token and key makes requestLines
		// fail if a log line shows either.
		assertEquals("■REQUEST_ID_GET_USER_INFO\n■REQUEST_ID_GET_ITEM_SET_INFO\n■REQUEST_ID_GET_PURCHASE_TOKEN\n■REQUEST_ID_PURCHASE_ITEM\n",
				MarketRun.requestLines(MarketLogin.getSavedToken(activity), MarketLogin.getSavedKey(activity)));
	}

	@Test
	public void itemSetDialogChargesLogsInWithOtherIdAndGoesBack() {
		KineticActivity activity = start(false).get();

		engine(activity).market_func_show_purchase_item_set_dialog(MarketService.ITEM_SET_ID, 0);
		awaitDialog("テストマーケットにログインするための ID とパスワードを入力して下さい。");
		MarketRun.login(MarketService.USER_ID, MarketService.PASSWORD);
		awaitDialog("所持ポイント: 0pt");
		// With 0 points, OK opens the charge page in a browser activity; the dialog then comes
		// back using the stored token.
		press(DialogInterface.BUTTON_POSITIVE);
		Intent charge = shadowOf(activity).getNextStartedActivity();
		assertEquals("jp.co.talrovo.visualartsmarket.BrowserActivity", charge.getComponent().getClassName());
		assertEquals(MarketUtils.chargeUrl, charge.getDataString());
		// starts over with the stored token: no login dialog
		awaitDialog("所持ポイント: 0pt");

		// Neutral logs out, clearing the token and bringing the login dialog back; negative after
		// the next login cancels.
		press(DialogInterface.BUTTON_NEUTRAL);
		assertEquals("", MarketLogin.getSavedToken(activity));
		awaitDialog("テストマーケットにログインするための ID とパスワードを入力して下さい。");
		MarketRun.login(MarketService.USER_ID, MarketService.PASSWORD);
		awaitDialog("所持ポイント: 0pt");
		press(DialogInterface.BUTTON_NEGATIVE);
		awaitNative("JniMarketFuncOnCancelOnShowPurchaseItemSetDialog");
	}
}
