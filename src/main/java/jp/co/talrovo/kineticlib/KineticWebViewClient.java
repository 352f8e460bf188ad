package jp.co.talrovo.kineticlib;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import jp.co.talrovo.vamarketlib.MarketUtils;

/**
 * 読み込み完了処理。
 */
class KineticWebViewClient extends WebViewClient {

    final KineticWebLayout webLayout;
    private final RelativeLayout container;

    KineticWebViewClient(KineticWebLayout webLayout, RelativeLayout container) {
        this.webLayout = webLayout;
        this.container = container;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Setting the field to null after removal tells ReloadClickListener to build a new overlay
        // next time.
        if ((container != null) && (webLayout.loadingOverlay != null)) {
            container.removeView(webLayout.loadingOverlay);
            webLayout.loadingOverlay = null;
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        MarketUtils.logError("[KineticWebLayout]", url);
        boolean overrided = false;

        // Returning true stops the WebView from loading the URL. Any other URL returns false and
        // loads normally.
        if (url.startsWith("native://")) {
            webLayout.listener.onNativeUrl(url);
            overrided = true;
        }
        return overrided;
    }
}
