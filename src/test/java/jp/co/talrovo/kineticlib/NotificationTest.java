/*
 * Follows a local notification from reserve through display to cancel. reserve_notification sets
 * an RTC_WAKEUP alarm whose pending intent targets NotificationService. The test starts that
 * service with the saved intent, as the alarm would, and reads the posted notification from the
 * shadow NotificationManager.
 */
package jp.co.talrovo.kineticlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest extends EngineCase {

	@Test
	public void reserveSetsOneAlarmThatShowsTheNotificationAndCancelRemovesIt() {
		ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
		engine.reserve_notification("Stamina is full", "Come back", 1900000000L);
		// A second reserve replaces the first instead of adding to it: only one alarm is left, and
		// it is the later one.
		engine.reserve_notification("Event starts", "Tonight 20:00", 1900003600L);
		List<ShadowAlarmManager.ScheduledAlarm> set = alarms.getScheduledAlarms();
		assertEquals(1, set.size());
		assertEquals(AlarmManager.RTC_WAKEUP, set.get(0).getType());
		// The time is given in seconds and scheduled in milliseconds, so 1900003600 becomes
		// 1900003600000.
		assertEquals(1900003600000L, set.get(0).getTriggerAtMs());
		Intent intent = shadowOf(set.get(0).operation).getSavedIntent();
		assertEquals(NotificationService.class.getName(), intent.getComponent().getClassName());

		// The alarm never fires under Robolectric, so the service is created and handed the saved
		// intent directly.
		Robolectric.buildService(NotificationService.class, intent).create().startCommand(0, 1);
		NotificationManager manager = activity.getSystemService(NotificationManager.class);
		// The notification is looked up by the id the service posts under. Its title and text come
		// from the second reserve, not the first.
		Notification shown = shadowOf(manager).getNotification(472387);
		assertEquals("Event starts", shadowOf(shown).getContentTitle());
		assertEquals("Tonight 20:00", shadowOf(shown).getContentText());
		// Tapping the notification opens KineticActivity.
		assertEquals(KineticActivity.class.getName(),
				shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

		engine.cancel_notification();
		assertTrue(alarms.getScheduledAlarms().isEmpty());
		// cancel_all_notification also clears a pending alarm, just as cancel_notification did
		// above.
		engine.reserve_notification("Stamina is full", "Come back", 1900000000L);
		engine.cancel_all_notification();
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}
}
