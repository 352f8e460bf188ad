package jp.co.talrovo.kineticlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebOverlayTest extends EngineCase {

	@Test
	public void overlayShowsPageReloadsPassesNativeUrlsAndClosesAndUrlOpensBrowser() throws InterruptedException {
		// join makes the call finish before the checks, so check_web_view must already answer 1
		// before idle runs.
		Thread glThread = new Thread(() -> engine.open_web_view("https://www.vendor.example/news", "Close"));
		glThread.start();
		glThread.join();
		assertEquals(1, engine.check_web_view());
		idle();
		KineticWebLayout overlay = host.overlay;
		WebView web = overlay.webView;
		ShadowWebView shadow = shadowOf(web);
		assertSame(host.rootLayout, web.getParent());
		assertEquals("https://www.vendor.example/news", shadow.getLastLoadedUrl());
		assertEquals("Close", overlay.closeButton.getText().toString());

		overlay.updateButton.performClick();
		assertEquals(1, shadow.getReloadInvocations());
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "native://buy?item=3"));
		assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "https://www.vendor.example/next"));
		assertEquals("native://buy?item=3", args("JniWebViewOnUrlLoading")[0]);

		// Close removes the web view from the layout and sets the state check_web_view reports
		// back to 0.
		overlay.closeButton.performClick();
		assertNull(web.getParent());
		assertEquals(0, engine.check_web_view());
		engine.open_web_view("https://www.vendor.example/news", "Close");
		// Opening and then closing at once through close_web_view also ends at 0.
		engine.close_web_view();
		assertEquals(0, engine.check_web_view());
		engine.open_url("https://www.vendor.example/help");
		assertEquals("https://www.vendor.example/help", startedView());
	}

	@Test
	public void sharesOpenViewIntentsWithEncodedText() {
		engine.open_twitter("Cleared stage 5 & got #1!");
		// The text is form-encoded: spaces become +, & becomes %26, # becomes %23 and ! becomes
		// %21.
		assertEquals("https://twitter.com/intent/tweet?text=Cleared+stage+5+%26+got+%231%21", startedView());
		engine.open_facebook("123456", "Cleared stage 5 & got #1!");
		// The app id goes into app_id and the text into description.
		assertEquals("https://www.facebook.com/dialog/feed?app_id=123456&description=Cleared+stage+5+%26+got+%231%21",
				startedView());
	}

	/**
	 * Reads the next started activity, checks that it is ACTION_VIEW and returns its URL. Each
	 * call consumes one intent.
	 */
	private String startedView() {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}
}
