/*
 * Video view with the same three-second touch guard. After it, each touch calls the host's
 * stopVideoAndShowProgress and then reaches native code under the host lock, with errors logged.
 */
package jp.co.talrovo.kineticlib;

import android.view.MotionEvent;
import android.widget.VideoView;

public class TouchGuardVideoView extends VideoView {
	private KineticHost owner = null;
	private long createdTime = 0;

	public TouchGuardVideoView(KineticHost host) {
		super(host.activity);
		owner = host;
		createdTime = System.currentTimeMillis();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (owner != null){
			long current = System.currentTimeMillis();
			// 生成から3秒経過するまではタッチを無視する
			if (current - (createdTime + 3000) > 0){
				owner.stopVideoAndShowProgress();
				synchronized (owner.lock) {
					try {
						owner.nativeInterface.JniOnTouchEvent(event);
					} catch (Exception e) {
						owner.logOnUi(e.toString());
					}
				}
			}
		}
		// Touches are consumed even inside the guard window, so the parent never receives them.
		return true;
	}
}
