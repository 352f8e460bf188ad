/*
 * Starts the activity without EngineCase so that the startup phases are visible. It checks the
 * configured app name, the log lines the phases write, the first data request, and the order of
 * the first engine calls. It also checks where the progress view sits.
 */
package jp.co.talrovo.kineticlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import jp.co.talrovo.stubs.DataService;
import jp.co.talrovo.stubs.ShadowKineticNativeInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class KineticActivityTest {

	private static boolean logged(String message) {
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.msg.equals(message)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void startRunsThePhasesThenTheEngine() {
		KineticActivity activity = MarketRun.start(false).get();

		assertEquals("KineticApp", KineticConfig.appName);
		assertTrue(logged("Google Play 認証失敗"));
		assertTrue(logged("noUpdateAvailableNotify"));
		assertEquals("GetDataSetList.php ___DL.json", DataService.requests.get(0));
		// The engine first receives init, create, start and resume in that order; JniOnInit
		// carries the app name and JniOnCreate carries 1.
		assertEquals(Arrays.asList("JniOnInit", "JniOnCreate", "JniOnStart", "JniOnResume"),
				ShadowKineticNativeInterface.names().subList(0, 4));
		assertEquals("KineticApp", ShadowKineticNativeInterface.calls.get(0).args[0]);
		assertEquals(1, ShadowKineticNativeInterface.calls.get(1).args[0]);
		KineticHost host = activity.game.delegate;
		// The progress view hangs directly under the root layout.
		assertSame(host.rootLayout, host.progressView.getParent());
	}
}
