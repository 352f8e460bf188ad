/*
 * Started, unbindable service that turns four intent extras into one status-bar notification and
 * then stops itself. The launch class name is resolved with Class.forName and wrapped in a
 * PendingIntent that opens that activity when the notification is tapped.
 */
package jp.co.talrovo.kineticlib;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import jp.co.talrovo.vamarketlib.MarketUtils;

/**
 * プッシュ通知の表示を行うサービスです。
 */
public class NotificationService extends Service {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IBinder onBind(Intent intent) {

		// サービスのバインドを行わない
		return null;
	}

	/**
	 * {@inheritDoc}<br /><br />
	 * <br />
	 * Intent内のエクストラにより、表示内容の設定を行います。<br />
	 * KineticConfig.launchClassNameKey - Notificationをタップした際、どのクラスから起動するか<br />
	 * KineticConfig.iconResourceIdKey - Notificationのアイコン画像<br />
	 * KineticConfig.messageKey - Notificationのメッセージ<br />
	 * KineticConfig.descriptionKey - Notificationの詳細
	 */
	@Override
	public void onStart(Intent intent, int startId) {

		// Only ClassNotFoundException is caught: an unknown launch class shows nothing and the
		// service still stops.
		try {

			MarketUtils.logDebug("KineticNotificationService#onStart");

			// インテントに設定された情報を取得する
			final String launchClassName = intent.getStringExtra(KineticConfig.launchClassNameKey);
			// A missing icon extra falls back to resource ID 0.
			final int iconResourceId = intent.getIntExtra(KineticConfig.iconResourceIdKey, 0);
			final String message = intent.getStringExtra(KineticConfig.messageKey);
			final String description = intent.getStringExtra(KineticConfig.descriptionKey);

			// Notificationをタップした際に起動するクラスを取得する
			final Class< ? > launchClass = Class.forName(launchClassName);

			// Notificationをタップした際に起動されるActivityのPendingIntentを作成する
			final PendingIntent contentIntent = PendingIntent.getActivity(NotificationService.this, 0, new Intent(
					NotificationService.this, launchClass), 0);
			
			// Notificationを作成する
			final Notification notification = MarketUtils.createNotification(iconResourceId, null,
					System.currentTimeMillis());
			// Assigning rather than OR-ing replaces any flags createNotification set, leaving only
			// auto-cancel so a tap dismisses the notification.
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notification.setLatestEventInfo(NotificationService.this, message, description, contentIntent);

			// Notificationを表示する
			final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			// The fixed ID means each new notification from this service replaces the one already
			// shown instead of adding another.
			notificationManager.notify(472387, notification);

		}

		// 対象のClassが存在しない場合
		catch (final ClassNotFoundException e) {
		}

		// サービスを終了させる
		stopSelf();
	}
}
