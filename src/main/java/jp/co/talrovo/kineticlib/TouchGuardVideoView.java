package jp.co.talrovo.kineticlib;

import android.view.MotionEvent;
import android.widget.VideoView;

public class TouchGuardVideoView extends VideoView {
	private KineticHost owner = null;
	private long lastTouchTime = 0;

	public TouchGuardVideoView(KineticHost o) {
		super(o.activity);
		owner = o;
		// Set once at construction and never updated, so it marks creation time, not the last
		// touch.
		lastTouchTime = System.currentTimeMillis();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (owner != null){
			long current = System.currentTimeMillis();
			// 生成から3秒経過するまではタッチを無視する
			if (current - (lastTouchTime + 3000) > 0){
				// Any accepted touch stops the video before the event reaches native code.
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
		return true;
	}
}
