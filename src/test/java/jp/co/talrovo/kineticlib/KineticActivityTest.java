package jp.co.talrovo.kineticlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Arrays;

import jp.co.talrovo.stubs.ShadowKineticNativeInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KineticActivityTest {

	@Before
	public void clearEngine() {
		ShadowKineticNativeInterface.clear();
	}

	@Test
	public void startAppliesSettingsAndRunsEngine() {
		KineticActivity activity = Robolectric.buildActivity(KineticActivity.class).setup().get();

		assertEquals("KineticApp", KineticConfig.appName);
		assertEquals(Arrays.asList("JniOnInit", "JniOnCreate", "JniOnStart", "JniOnResume"),
				ShadowKineticNativeInterface.names().subList(0, 4));
		assertEquals("KineticApp", ShadowKineticNativeInterface.calls.get(0).args[0]);
		assertEquals(1, ShadowKineticNativeInterface.calls.get(1).args[0]);
		KineticHost host = activity.game.delegate;
		assertSame(host.rootLayout, host.progressView.getParent());
	}
}
