/*
 * Checks that the engine's device calls act on the real window and read real device state. The
 * first test drives orientation, status bar and screen-on settings and reads the results back from
 * the activity and its window flags. The second test reads display, version, device id, network
 * and time values; the Config qualifiers fix the screen those values come from. Both tests use the
 * engine set up by EngineCase.
 */
package jp.co.talrovo.kineticlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h700dp-xhdpi")
public class DeviceTest extends EngineCase {

	@Test
	public void orientationStatusBarAndPowerChangeTheWindow() {
		// set_orientation_fix maps 0 to landscape, 2 to portrait and -1 to unspecified; the result
		// of 1 is never asserted, only that 2 after it still gives portrait.
		engine.set_orientation_fix(0);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		engine.set_orientation_fix(1);
		engine.set_orientation_fix(2);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		engine.set_orientation_fix(-1);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());

		// Passing 0 to both calls sets FULLSCREEN and KEEP_SCREEN_ON, and passing 1 clears them;
		// the mask keeps other window flags out of the comparison.
		engine.set_status_bar_disp(0);
		engine.set_auto_power_off(0);
		assertEquals(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				windowFlags() & (WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
		engine.set_status_bar_disp(1);
		engine.set_auto_power_off(1);
		assertEquals(0, windowFlags() & (WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
	}

	@Test
	public void valuesAreReadFromTheDevice() throws Exception {
		// The qualifiers give 400 by 700 dp at xhdpi, a factor of 2, so the engine reports 800 by
		// 1400 pixels; scale and dpi both come back as 320.
		assertEquals(800, engine.get_display_width());
		assertEquals(1400, engine.get_display_height());
		assertEquals(320.0, engine.get_display_scale(), 0);
		assertEquals(320.0, engine.get_display_dpi(), 0);
		assertEquals(50, engine.get_status_bar_height());
		assertEquals(0, engine.get_display_orientation());
		assertEquals(1, engine.get_app_version_code());
		shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId("35-209900-176148-1");
		assertEquals("35-209900-176148-1", engine.get_platform_device_id());

		assertEquals(1, engine.get_internet_connect_state());
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		assertEquals(0, engine.get_internet_connect_state());

		// get_unix_time is compared with currentTimeMillis, so it counts milliseconds: after
		// sleep(20) it must be at least 20 past the earlier reading and not past the later one.
		long before = System.currentTimeMillis();
		engine.sleep(20);
		long now = engine.get_unix_time();
		assertTrue(now - before >= 20 && now <= System.currentTimeMillis());
	}

	private int windowFlags() {
		return activity.getWindow().getAttributes().flags;
	}
}
