package jp.co.talrovo.vamarketlib.downloader;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;

import jp.co.talrovo.vamarketlib.MarketException;

/**
 * Placeholder: the data-set server client (issue 5).
 */
public class ApiClient {

	public String fetchMeta(Context context, String token, String key, String productId, String versionCode,
			String serverUrl, String locale, String fileName, TaskProgressListener listener) throws IOException {
		throw new UnsupportedOperationException("issue 5");
	}

	public String requestTargetFile(Context context, String token, String key, String serverUrl, String appName,
			String packageName, String language, String fileName, TaskProgressListener listener)
			throws IOException, MarketException {
		throw new UnsupportedOperationException("issue 5");
	}

	public void downloadFiles(Context context, String token, String key, String serverUrl, String appName,
			String packageName, String language, ArrayList files, TaskProgressListener listener) {
		throw new UnsupportedOperationException("issue 5");
	}
}
