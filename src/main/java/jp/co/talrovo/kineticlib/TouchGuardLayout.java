/*
 * Linear layout that ignores touches for three seconds after creation. After that, each touch
 * calls the host's stopVideoAndShowProgress and then goes to native code under the host lock.
 */
package jp.co.talrovo.kineticlib;

import android.view.MotionEvent;
import android.widget.LinearLayout;

public class TouchGuardLayout extends LinearLayout {
	private KineticHost owner = null;
	private long createdTime = 0;
	public TouchGuardLayout(KineticHost host) {
		super(host.activity);
		owner = host;
		createdTime = System.currentTimeMillis();
	}
	

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (owner != null){
			// Created at 10000 ms, a touch at 13000 gives 0 and is ignored; one at 13001 is
			// accepted.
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
		return true;
	}
}
