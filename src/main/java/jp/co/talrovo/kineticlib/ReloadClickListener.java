/*
 * Reloads the web screen's page. Before that it puts back a transparent overlay with a spinner, so
 * loading shows until KineticWebViewClient removes it again.
 */
package jp.co.talrovo.kineticlib;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * WebViewを再読みこみするためのリスナー。
 */
class ReloadClickListener implements View.OnClickListener {

    final KineticWebLayout webLayout;
    private final Activity activity;
    private final RelativeLayout container;

    ReloadClickListener(KineticWebLayout webLayout, Activity activity, RelativeLayout container) {
        this.webLayout = webLayout;
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        // 読み込み中表示のオーバーレイを配置します。
        // このオーバーレイは、WebViewClient#onPageFinishedで削除されます。
        if (webLayout.loadingOverlay == null) {
            // A non-null overlay means the previous load has not finished, so that overlay is
            // reused instead of a second one being stacked.
            webLayout.loadingOverlay = new LinearLayout(activity);
            webLayout.loadingOverlay.setGravity(Gravity.CENTER);
            webLayout.loadingOverlay.setBackgroundColor(Color.TRANSPARENT);
            RelativeLayout.LayoutParams overlayParams = new RelativeLayout.LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.MATCH_PARENT);
            // Added last to the container, the overlay sits above the WebView and the button bar
            // and covers the whole container.
            container.addView(webLayout.loadingOverlay, overlayParams);
            LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The new ProgressBar replaces the layout's field, so the field refers to the visible
            // spinner.
            webLayout.progressBar = new ProgressBar(activity);
            webLayout.loadingOverlay.addView(webLayout.progressBar, progressParams);
        }
        webLayout.webView.reload();
    }
}
