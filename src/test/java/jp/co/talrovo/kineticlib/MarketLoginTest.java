/*
 * Checks market login and logout as the engine calls them. It covers the saved token and shared
 * key, waiting on the host's lock, and the error answer when no market app is present. Each test
 * starts the activity through MarketRun and waits on the natives that background work records.
 */
package jp.co.talrovo.kineticlib;

import static jp.co.talrovo.kineticlib.MarketRun.awaitNative;
import static jp.co.talrovo.kineticlib.MarketRun.engine;
import static jp.co.talrovo.kineticlib.MarketRun.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import jp.co.talrovo.stubs.MarketService;
import jp.co.talrovo.stubs.ShadowKineticNativeInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MarketLoginTest {

	@Test
	public void loginSavesTokenAndLogoutClearsIt() throws Exception {
		// true registers the market app's token provider, so login 0 succeeds with no dialog.
		KineticActivity activity = start(true).get();
		KineticJavaInterface engine = engine(activity);

		engine.market_func_login(0);
		awaitNative("JniMarketFuncOnSuccessOnLogin");
		String token = engine.market_func_get_save_game_token();
		assertTrue(MarketService.isValidToken(token, engine.market_func_get_save_shared_key()));

		engine.market_func_delete_save_game_token();
		assertEquals("", engine.market_func_get_save_game_token());
		engine.market_func_login(0);
		// Only open() clears the record, so the first success stays and awaitNative would return
		// at once; the wait is for a second entry.
		MarketRun.await(() -> ShadowKineticNativeInterface.callsNamed("JniMarketFuncOnSuccessOnLogin").size() == 2);
		engine.market_func_logout(0);
		awaitNative("JniMarketFuncOnSuccessOnLogout");
		assertEquals("", engine.market_func_get_save_game_token());
		assertEquals("", engine.market_func_get_save_shared_key());
	}

	@Test
	public void logoutWaitsWhileTheEngineIsInAnotherCall() throws Exception {
		KineticActivity activity = start(false).get();
		Thread logout = new Thread(() -> engine(activity).market_func_logout(0));
		// While the test holds the host's lock, logout stalls: after 500 ms it has sent nothing.
		// After release it finishes with one success.
		synchronized (activity.game.delegate.lock) {
			logout.start();
			logout.join(500);
			assertTrue(ShadowKineticNativeInterface.callsNamed("JniMarketFuncOnSuccessOnLogout").isEmpty());
		}
		logout.join();
		assertEquals(1, ShadowKineticNativeInterface.callsNamed("JniMarketFuncOnSuccessOnLogout").size());
	}

	@Test
	public void loginWithoutMarketAppReportsError() {
		engine(start(false).get()).market_func_login(0);

		assertEquals("自動認証に失敗しました。マーケットにログインされていません。", awaitNative("JniMarketFuncOnErrorOnLogin"));
	}
}
