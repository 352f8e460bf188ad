/*
 * Drives native rendering from the GL thread: each of the three renderer callbacks forwards to
 * host.nativeInterface only while host.active is set, holding host.lock so those calls never run
 * alongside other code synchronized on that lock, and shows any exception through host.logOnUi.
 * onDrawFrame also paces frames before drawing.
 */
package jp.co.talrovo.kineticlib;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * ゲームレンダラーを実装するクラスです。
 */
public class GameRenderer implements GLSurfaceView.Renderer {
	private KineticHost host = null;
	/**
	 * Incremented once per frame; frames 1 through 199 each get an extra 10 ms sleep.
	 */
	private int frameCount = 0;
	private long lastFrameTime = 0L;
	
	/**
	 * コンストラクタ
	 * @param host ゲームホストのインスタンス。
	 */
	public GameRenderer(final KineticHost host) {
		super();
		this.host = host;
		frameCount = 0;
		lastFrameTime = 0L;
	}

	@Override
	public void onDrawFrame(final GL10 gl) {
		// Taken before either sleep, so the gap to lastFrameTime excludes this frame's own sleeps.
		long currentTime = System.currentTimeMillis();
		frameCount++;
		if (frameCount < 200) {
			try {
				Thread.sleep(10L);
			} catch (InterruptedException ignore) {
			}
		}
		// KineticHost.renderSleepTimeMillis acts as the minimum number of milliseconds between frames. With 33
		// and 20 ms elapsed, the sleep is 13 ms. On the first frame lastFrameTime is 0, so no
		// sleep happens.
		if (currentTime - lastFrameTime < KineticHost.renderSleepTimeMillis) { 
			try {
				Thread.sleep(KineticHost.renderSleepTimeMillis - (currentTime - lastFrameTime));
			} catch (InterruptedException ignore) {
			}
		}
		if (host != null) {
			synchronized (host.lock) {
				if (host.active) {
					try {
						host.nativeInterface.JniOnDrawFrame();
			    	} catch (Exception e) {
			    		host.logOnUi(e.toString());
			    	}
				}
			}
		}
		// 動作中は次のフレームの描画を要求します。
		if (host.active && host.progressView != null) {
			host.progressView.requestRender();
		}
		// Storing the pre-sleep time means the next frame's gap includes this frame's sleeps and
		// native drawing.
		lastFrameTime = currentTime;
	}

	@Override
	public void onSurfaceChanged(final GL10 gl, final int width, final int height) {
		if (host != null) {
			synchronized (host.lock) {
				if (host.active) {
					try {
						host.nativeInterface.JniOnSurfaceChanged(width, height);
					} catch (Exception e) {
			    		host.logOnUi(e.toString());
			    	}
				}
			}
		}
	}

	@Override
	public void onSurfaceCreated(final GL10 gl, final EGLConfig config) {
		if (host != null) {
			synchronized (host.lock) {
				if (host.active) {
					try {
						host.nativeInterface.JniOnSurfaceCreated();
			    	} catch (Exception e) {
			    		host.logOnUi(e.toString());
			    	}
				}
			}
		}
	}
}
