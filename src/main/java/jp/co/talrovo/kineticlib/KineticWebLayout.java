/*
 * Builds a full web screen inside a given RelativeLayout. A black button bar at the bottom holds a
 * reload button, a close button and a logo. A JavaScript-enabled WebView fills the space above the
 * bar, and a transparent overlay with a spinner covers everything until a page finishes. The
 * fields are public because the click listeners and the WebView client read and replace them, most
 * of all loadingOverlay, which the client removes and the reload listener builds again. dispose
 * undoes the construction and notifies no one; CloseClickListener calls it before the listener.
 */
package jp.co.talrovo.kineticlib;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * Web画面のつくりを扱う。
 */
public class KineticWebLayout {

	public RelativeLayout container = null;
	public KineticLayoutListener listener = null;
	public WebView webView = null;
	public LinearLayout buttonBar = null;
	public Button closeButton = null;
	public Button updateButton = null;
	public ImageView logoView = null;
	public LinearLayout loadingOverlay = null;
	public ProgressBar progressBar = null;

	/**
	 * WebLayoutを生成する。
	 * @param activity : アクティビティ。
	 * @param container : コンテナのレイアウト。
	 * @param url : 開きたいWebページのURL。
	 * @param closeButtonText : 終了ボタンの文字。
	 * @param listener : リスナー
	 */
	public KineticWebLayout(Activity activity, RelativeLayout container,
			String url, String closeButtonText, KineticLayoutListener listener) {
		this.container = container;
		this.listener = listener;

		buttonBar = new LinearLayout(activity);
		// The WebView below is placed ABOVE view ID 100, so this ID and that rule must stay equal.
		buttonBar.setId(100);
		// Right gravity packs the update button, close button and logo, added in that order,
		// against the right edge.
		buttonBar.setGravity(Gravity.RIGHT);
		buttonBar.setBackgroundColor(Color.BLACK);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		container.addView(buttonBar, params);

		updateButton = new Button(activity);
		updateButton.setText("\u66f4\u65b0");
		updateButton.setTextColor(Color.WHITE);
		updateButton.setBackgroundColor(Color.BLACK);
		// The reload listener gets the activity and container so it can rebuild the loading
		// overlay later.
		updateButton.setOnClickListener(new ReloadClickListener(this, activity, container));
		LinearLayout.LayoutParams updateParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		buttonBar.addView(updateButton, updateParams);

		closeButton = new Button(activity);
		closeButton.setText(closeButtonText);
		closeButton.setTextColor(Color.WHITE);
		closeButton.setBackgroundColor(Color.BLACK);
		closeButton.setOnClickListener(new CloseClickListener(this));
		LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		buttonBar.addView(closeButton, closeParams);

		logoView = new ImageView(activity);
		logoView.setImageResource(KineticConfig.iconResourceId);
		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		buttonBar.addView(logoView, imageParams);

		webView = new WebView(activity);
		webView.setBackgroundColor(Color.BLACK);
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient());
		webView.requestFocus(View.FOCUS_DOWN);
		webView.setWebViewClient(new KineticWebViewClient(this, container));
		RelativeLayout.LayoutParams wvParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.FILL_PARENT);
		wvParams.addRule(RelativeLayout.ABOVE, 100);
		container.addView(webView, wvParams);

		loadingOverlay = new LinearLayout(activity);
		loadingOverlay.setGravity(Gravity.CENTER);
		loadingOverlay.setBackgroundColor(Color.TRANSPARENT);
		RelativeLayout.LayoutParams overlayParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.MATCH_PARENT);
		// The overlay is added after the WebView, so it is drawn on top of it while loading.
		container.addView(loadingOverlay, overlayParams);
		LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		progressBar = new ProgressBar(activity);
		loadingOverlay.addView(progressBar, progressParams);

		// Loading starts only after the client is set, so the first onPageFinished removes the
		// overlay built just above.
		webView.loadUrl(url);
	}

	/**
	 * screen中を空にします。
	 */
	public void dispose() {
		// A null container marks a layout that is already disposed, so repeated calls do nothing.
		if (container != null) {
			if (loadingOverlay != null) {
				loadingOverlay.removeAllViews();
			}
			if (buttonBar != null) {
				buttonBar.removeAllViews();
			}
			if (loadingOverlay != null) container.removeView(loadingOverlay);
			if (buttonBar != null) container.removeView(buttonBar);
			if (webView != null) {
				container.removeView(webView);
				// The WebView is removed from the container before destroy is called on it.
				webView.destroy();
			}
			// Dropping every reference lets these views be collected; other children of the
			// container are left in place.
			loadingOverlay = null;
			progressBar = null;
			closeButton = null;
			updateButton = null;
			logoView = null;
			buttonBar = null;
			webView = null;
			container = null;
		}
	}
}
