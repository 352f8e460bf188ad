/*
 * OpenGL view that draws through a GameRenderer bound to the host and redraws only when a render
 * is requested. Touches go to native code under the host's lock.
 */
package jp.co.talrovo.kineticlib;

import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

public class GameSurfaceView extends GLSurfaceView{
	private KineticHost host = null;
	private GameRenderer renderer = null;

public GameSurfaceView(KineticHost host) {
	super(host.activity);
	this.host = host;
	// Renderer の生成、指定
	renderer = new GameRenderer(host);
	setRenderer(renderer);
	// レンダリングモードを ON_DEMAND に（requestRender が呼ばれるまで待機）
	setRenderMode(RENDERMODE_WHEN_DIRTY);
	}

@Override
public void onPause() {
	super.onPause();
	}

@Override
public void onResume() {
	super.onResume();
	}
@Override
public boolean onTouchEvent(MotionEvent event) {
	// 画面がタッチされた時
	if (host != null){
		synchronized (host.lock) {
			try {
				host.nativeInterface.JniOnTouchEvent(event);
			} catch (Exception e) {
				host.logOnUi(e.toString());
			}
		}
	}
	// Reports every touch as consumed, even when host is null or forwarding failed.
	return true;
	}
}
