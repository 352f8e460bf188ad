/*
 * Talks to the data-set server for the downloader: requestTargetFile fetches the list text,
 * fetchMeta wraps it for callers that only handle IOException, and downloadFiles walks a list of
 * DownloadInfo entries, resuming partial files with a Range header. Every request is built by
 * request with the same six form fields and checked by checkStatus, which turns a refusal into a
 * MarketException with the server's message. Progress and cancellation go through the
 * TaskProgressListener; the byte count in each DownloadInfo is updated in place, so callers see
 * how far each file got even after a failure.
 */
package jp.co.talrovo.vamarketlib.downloader;

import android.content.Context;
import android.net.http.AndroidHttpClient;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import jp.co.talrovo.vamarketlib.FileHelper;
import jp.co.talrovo.vamarketlib.MarketException;
import jp.co.talrovo.vamarketlib.MarketUtils;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client of the data-set server under serverUrl. Both requests are form-encoded POSTs with the
 * saved token and shared key: GetDataSetList.php answers the data-set list named file_name as
 * it is stored, GetDataFile.php the data file named file_name (from the byte a "Range: bytes=N-"
 * header asks for, answered with 206). Any other status is a refusal whose body is
 * {"status":"ng","error":{"message":...}}.
 */
public class ApiClient {

	/**
	 * Same request as requestTargetFile. A refusal comes back as an IOException with the server's
	 * message.
	 */
	public String fetchMeta(Context context, String token, String key, String serverUrl, String appName,
			String packageName, String language, String fileName, TaskProgressListener listener) throws IOException {
		try {
			return requestTargetFile(context, token, key, serverUrl, appName, packageName, language, fileName,
					listener);
		} catch (MarketException e) {
			// Only the message survives the conversion; the MarketException is not chained as the
			// cause.
			throw new IOException(e.getMessage());
		}
	}

	/**
	 * Returns the text of the data-set list fileName.
	 */
	public String requestTargetFile(Context context, String token, String key, String serverUrl, String appName,
			String packageName, String language, String fileName, TaskProgressListener listener)
			throws IOException, MarketException {
		AndroidHttpClient client = AndroidHttpClient.newInstance(MarketUtils.userAgent);
		try {
			HttpResponse res = client.execute(request(serverUrl + "GetDataSetList.php", token, key, appName,
					packageName, language, fileName));
			// Throws before the body is read when the status is neither 200 nor 206.
			checkStatus(res);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			FileHelper.copy(res.getEntity().getContent(), out);
			// The whole list is held in memory and decoded as UTF-8.
			return out.toString("UTF-8");
		} finally {
			client.close();
		}
	}

	/**
	 * Downloads each DownloadInfo's file into its filePath, continuing after the
	 * downloadedBytes already there. A file already whole is not asked again. A failure ends the
	 * downloads and is only logged: the caller checks every file afterwards, and a file left short
	 * or missing fails that check.
	 */
	public void downloadFiles(Context context, String token, String key, String serverUrl, String appName,
			String packageName, String language, ArrayList files, TaskProgressListener listener) {
		// Elements must be DownloadInfo objects; any other type throws ClassCastException here,
		// and files are handled in list order.
		for (DownloadInfo info : (ArrayList<DownloadInfo>) files) {
			// Checked before each file, so a cancel between files stops without opening another
			// connection.
			if (listener.isCancelRequested()) {
				return;
			}
			// Whole files are skipped, e.g. 500 of 500 bytes; an entry counting more than its
			// total is skipped too.
			if (info.downloadedBytes >= info.totalBytes) {
				continue;
			}
			// One client per file, closed in the finally below, even on the early returns.
			AndroidHttpClient client = AndroidHttpClient.newInstance(MarketUtils.userAgent);
			try {
				HttpPost request = request(serverUrl + "GetDataFile.php", token, key, appName, packageName,
						language, info.fileName);
				// Example: 1000 bytes already on disk sends bytes=1000-, asking for the rest from
				// offset 1000; a fresh file sends no Range header.
				if (info.downloadedBytes > 0) {
					request.setHeader("Range", "bytes=" + info.downloadedBytes + "-");
				}
				HttpResponse res = client.execute(request);
				// 200 instead of 206: the server sends the whole file.
				if (checkStatus(res) != 206) {
					// Reset before the file is opened, so the next line truncates instead of
					// appending a full copy after the partial one.
					info.downloadedBytes = 0;
				}
				// Append mode only when resuming with a 206; otherwise the file is truncated.
				OutputStream out = new FileOutputStream(info.filePath, info.downloadedBytes > 0);
				try {
					// When copy returns on a cancel, the file is closed with what was written and
					// the check at the top of the next pass ends the loop.
					copy(res.getEntity().getContent(), out, info, listener);
				} finally {
					out.close();
				}
			} catch (IOException e) {
				// The return ends the whole list, not just this file; downloadedBytes keeps what
				// was written, so a later call resumes from there.
				MarketUtils.logError("[ApiClient]", info.fileName + ": " + e);
				return;
			} catch (MarketException e) {
				MarketUtils.logError("[ApiClient]", info.fileName + ": " + e.getMessage());
				return;
			} finally {
				client.close();
			}
		}
	}

	/**
	 * Builds the POST body shared by both endpoints; only url and fileName differ between a list
	 * request and a data-file request.
	 */
	private static HttpPost request(String url, String token, String key, String appName, String packageName,
			String language, String fileName) throws IOException {
		HttpPost request = new HttpPost(url);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("shared_key", key));
		params.add(new BasicNameValuePair("app_name", appName));
		params.add(new BasicNameValuePair("package_name", packageName));
		params.add(new BasicNameValuePair("language", language));
		params.add(new BasicNameValuePair("file_name", fileName));
		request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		return request;
	}

	/**
	 * Returns 200 or 206; any other status throws the server's message.
	 */
	private static int checkStatus(HttpResponse res) throws IOException, MarketException {
		int status = res.getStatusLine().getStatusCode();
		if (status == 200 || status == 206) {
			return status;
		}
		// The error body is read fully into memory only on this failure path.
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		FileHelper.copy(res.getEntity().getContent(), body);
		try {
			// The MarketException thrown inside the try is not a JSONException, so it passes out
			// untouched; only a non-JSON body or a missing error or message key falls to the
			// generic text with the status, e.g. 500.
			throw new MarketException(new JSONObject(body.toString("UTF-8")).getJSONObject("error")
					.getString("message"));
		} catch (JSONException e) {
			throw new MarketException("HTTP エラーです。(" + status + ")");
		}
	}

	/**
	 * Counts the bytes into info and reports them; once the listener asks to stop, what was read
	 * last is not written. The stream is left to client.close(), which drops the connection
	 * instead of reading the rest.
	 */
	private static void copy(InputStream in, OutputStream out, DownloadInfo info, TaskProgressListener listener)
			throws IOException {
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) >= 0) {
			// The cancel check comes after read, so a buffer already read is dropped and
			// downloadedBytes stays equal to what is on disk, which a resume relies on.
			if (listener.isCancelRequested()) {
				return;
			}
			out.write(buf, 0, n);
			// Updated only after the write succeeds, so on an IOException the count leaves out the
			// failed buffer.
			info.downloadedBytes += n;
			// Reports the running total for the file, not the chunk size, e.g. 8192 then 16384.
			listener.onProgress(info.fileName, info.downloadedBytes);
		}
	}
}
