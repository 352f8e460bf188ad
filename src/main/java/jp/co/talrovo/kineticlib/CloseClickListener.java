/*
 * Handles the close button: it tears down the web screen's views first, then tells the screen's
 * listener that it was closed.
 */
package jp.co.talrovo.kineticlib;

import android.view.View;

/**
 * 終了ボタンを押したら、終了する。
 */
class CloseClickListener implements View.OnClickListener {

    final KineticWebLayout webLayout;

    CloseClickListener(KineticWebLayout webLayout) {
        this.webLayout = webLayout;
    }

    @Override
    public void onClick(View v) {
        webLayout.dispose();
        webLayout.listener.onClosed();
    }
}
