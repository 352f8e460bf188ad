/*
 * Static helpers shared by the market library, plus a process-wide registry of activity-managed
 * dialogs. Dialog ids are offsets from dialogIdBase; providers maps ids shown through
 * showDialogWithProvider to their DialogProvider, and confirmCallback holds the one pending OK
 * action, so both are global to the process rather than per activity. showDialog triggers the
 * activity's create and prepare hooks, which are expected to call back into createDialog and
 * prepareDialog here, and removeDialog drops both the activity's dialog and the provider entry.
 * The rest are thin wrappers over Android, JCA, java.util.zip and java.net encoding calls.
 */
package jp.co.talrovo.vamarketlib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * マーケットライブラリ共通の処理。設定値、ダイアログ、ログ、ハッシュ、エンコード、ファイル。
 * <p>
 * Dialogs are activity-managed by id: the activity's onCreateDialog / onPrepareDialog must pass
 * the ids from dialogIdBase on to createDialog / prepareDialog.
 */
public class MarketUtils {

	/** User agent of the library's HTTP requests. */
	public static String userAgent = "VAMarketLib/1.0";

	/** Point charge page, opened in the market app's browser. */
	public static String chargeUrl = "https://market.example/charge/";

	/** Where the update check asks for the newest version. */
	public static String versionUrl = "https://market.example/api/GetVersion.php";

	/**
	 * Base of the library's dialog ids: +1 progress, +2 confirm, +10 login, +30 purchase. Must not
	 * clash with the host's own ids.
	 */
	public static int dialogIdBase = 0;

	/**
	 * Offsets added to dialogIdBase, e.g. a base of 100 gives progress 101 and confirm 102.
	 */
	private static final int PROGRESS_DIALOG = 1;
	private static final int CONFIRM_DIALOG = 2;

	private static final String TAG = "VAMarketLib";

	/** Provider of each id shown through showDialogWithProvider. */
	private static final Map<Integer, DialogProvider> providers = new HashMap<Integer, DialogProvider>();

	/** Called by OK of the confirm dialog; replaced by each showConfirmDialog. */
	static ConfirmCallback confirmCallback = null;

	/**
	 * Shows the dialog of id through the activity; args reach createDialog and prepareDialog.
	 */
	public static void showDialog(Activity activity, int id, Bundle args) {
		// The activity's managed-dialog mechanism calls onCreateDialog on the first show of an id
		// and onPrepareDialog with args on every show.
		activity.showDialog(id, args);
	}

	public static void showDialogById(Activity activity, int id) {
		showDialog(activity, id, null);
	}

	/**
	 * Registers provider for id and shows its dialog. A dialog left from an earlier provider of the
	 * same id is dropped first, so the new provider builds it.
	 */
	public static void showDialogWithProvider(Activity activity, int id, DialogProvider provider) {
		// removeDialog also takes the id out of providers, so the put below must follow it, not
		// precede it.
		removeDialog(activity, id);
		providers.put(id, provider);
		showDialog(activity, id, null);
	}

	/**
	 * Builds the dialog of a registered provider, or the library's progress or confirm dialog.
	 * Returns null for any other id.
	 */
	public static Dialog createDialog(Activity activity, int id, Bundle args) {
		// A registered provider wins over the library ids, so a provider registered at
		// dialogIdBase + 1 or + 2 replaces the library dialog.
		DialogProvider provider = providers.get(id);
		if (provider != null) {
			return provider.createDialog(id, args);
		}
		if (id == dialogIdBase + PROGRESS_DIALOG) {
			ProgressDialog progress = new ProgressDialog(activity);
			// Not cancelable by back: the spinner stays until code dismisses or removes it.
			progress.setCancelable(false);
			progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// 仮の値。prepareDialog で差し替える。
			progress.setMessage("dummy");
			return progress;
		}
		if (id == dialogIdBase + CONFIRM_DIALOG) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			// Closes only through OK, so onConfirm is always called.
			builder.setCancelable(false);
			builder.setTitle("dummy");
			builder.setMessage("dummy");
			builder.setPositiveButton("OK", new ConfirmOkListener());
			return builder.create();
		}
		// Null tells the caller's onCreateDialog that the id is not one of the library's.
		return null;
	}

	/**
	 * Fills the dialog before each show: the provider's prepareDialog, or the "title" and
	 * "message" of args for the library's own dialogs.
	 */
	public static void prepareDialog(int id, Dialog dialog, Bundle args) {
		// Same lookup order as createDialog, so a provider also prepares the dialog it built.
		DialogProvider provider = providers.get(id);
		if (provider != null) {
			provider.prepareDialog(id, dialog, args);
			return;
		}
		// Without args the library dialogs keep their earlier text, e.g. the placeholder on first
		// show; the show helpers here always pass args.
		if (args == null) {
			return;
		}
		// The casts hold because createDialog built these ids as ProgressDialog and AlertDialog; a
		// provider-built dialog never gets here.
		if (id == dialogIdBase + PROGRESS_DIALOG) {
			((ProgressDialog) dialog).setMessage(args.getString("message"));
		} else if (id == dialogIdBase + CONFIRM_DIALOG) {
			AlertDialog alert = (AlertDialog) dialog;
			alert.setTitle(args.getString("title"));
			alert.setMessage(args.getString("message"));
		}
	}

	/**
	 * Hides the dialog but keeps it for the next show. Nothing happens if it was never shown.
	 */
	public static void dismissDialog(Activity activity, int id) {
		try {
			// Only IllegalArgumentException is swallowed; other failures still propagate to the
			// caller.
			activity.dismissDialog(id);
		} catch (IllegalArgumentException e) {
			// 表示されたことがない
		}
	}

	/**
	 * Closes the dialog and forgets it and its provider; the next show builds it again. activity
	 * may be null (after the host is destroyed).
	 */
	public static void removeDialog(Activity activity, int id) {
		if (activity != null) {
			activity.removeDialog(id);
		}
		// Done even when activity is null, so a provider never outlives a remove of its id.
		providers.remove(id);
	}

	/**
	 * Shows the spinner with message, in place of one already shown.
	 */
	public static void showProgressDialog(Activity activity, String message) {
		Bundle args = new Bundle();
		args.putString("message", message);
		// Showing the same id again reruns prepareDialog with the new args, so a visible spinner
		// gets the new message rather than a second spinner.
		showDialog(activity, dialogIdBase + PROGRESS_DIALOG, args);
	}

	public static void closeProgressDialog(Activity activity) {
		// Remove rather than dismiss, so the next show builds a fresh ProgressDialog.
		removeDialog(activity, dialogIdBase + PROGRESS_DIALOG);
	}

	/**
	 * A dialog with one OK button; OK closes it and calls callback.onConfirm.
	 */
	public static void showConfirmDialog(Activity activity, String title, String message, ConfirmCallback callback) {
		// Set before showing because the OK listener reads this static; a second call before OK
		// replaces the first callback, which is then never called.
		confirmCallback = callback;
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("message", message);
		showDialog(activity, dialogIdBase + CONFIRM_DIALOG, args);
	}

	public static void logDebug(String message) {
		// String.valueOf lets a null message be logged as the text null.
		Log.d(TAG, String.valueOf(message));
	}

	public static void logError(String tag, String message) {
		Log.e(tag, String.valueOf(message));
	}

	/**
	 * Stable id of this device and app: SHA-256 hex of ANDROID_ID and the package name.
	 */
	public static String getDeviceHash(Context context) throws NoSuchAlgorithmException {
		// A null ANDROID_ID is replaced below, so the concatenation never contains the text null;
		// the two parts are joined with no separator before hashing.
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (androidId == null) {
			androidId = "";
		}
		return sha256Hex(androidId + context.getPackageName());
	}

	/** SHA-256 of the UTF-8 bytes of text, as lower-case hex. */
	public static String sha256Hex(String text) throws NoSuchAlgorithmException {
		return sha256Hex(utf8(text));
	}

	public static String sha256Hex(byte[] data) throws NoSuchAlgorithmException {
		// SHA-256 is an algorithm every Java platform must provide, so the declared exception is
		// not expected from this lookup.
		MessageDigest md = MessageDigest.getInstance("SHA-256");
		md.update(data);
		return digestToHex(md);
	}

	/** HMAC-SHA256 of data with the UTF-8 bytes of key, as lower-case hex. */
	public static String hmacSha256Hex(byte[] data, String key) throws NoSuchAlgorithmException, InvalidKeyException {
		Mac mac = Mac.getInstance("HmacSHA256");
		// The key bytes are the UTF-8 encoding of key, the same encoding sha256Hex uses for text.
		mac.init(new SecretKeySpec(utf8(key), "HmacSHA256"));
		return FileHelper.toHex(mac.doFinal(data));
	}

	/** Completes md and returns it as lower-case hex. */
	public static String digestToHex(MessageDigest md) {
		// Delegates so both classes produce the same two-digit lower-case form.
		return FileHelper.digestToHex(md);
	}

	/** One line, no line breaks. */
	public static String base64Encode(byte[] data) {
		// NO_WRAP leaves out the line breaks that DEFAULT inserts every 76 characters.
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	/** Throws IllegalArgumentException on text that is not Base64. */
	public static byte[] base64Decode(String text) {
		// Text from base64Encode, which has no line breaks, decodes back to the same bytes.
		return Base64.decode(text, Base64.DEFAULT);
	}

	public static byte[] gzipCompress(byte[] data) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(out);
		gzip.write(data);
		// close writes the gzip trailer before the bytes are taken; reading out earlier would give
		// a truncated stream.
		gzip.close();
		return out.toByteArray();
	}

	/** Throws IOException on data that is not gzip. */
	public static byte[] gzipDecompress(byte[] data) throws IOException {
		// The constructor reads the gzip header at once, so data that is not gzip throws here,
		// before the try.
		GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(data));
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			FileHelper.copy(gzip, out);
			return out.toByteArray();
		} finally {
			gzip.close();
		}
	}

	/** application/x-www-form-urlencoded in UTF-8 (a space becomes "+"). */
	public static String urlEncode(String text) throws UnsupportedEncodingException {
		return URLEncoder.encode(text, "UTF-8");
	}

	/**
	 * The reverse of urlEncode: a + becomes a space and %XX sequences are read as UTF-8.
	 */
	public static String urlDecode(String text) throws UnsupportedEncodingException {
		return URLDecoder.decode(text, "UTF-8");
	}

	public static void copyToClipboard(Context context, String text) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// Replaces whatever the clipboard held; the clip's label is the fixed word text.
		clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
	}

	/**
	 * A bare notification with icon, ticker and time; the caller sets its flags and content.
	 */
	@SuppressWarnings("deprecation")
	public static Notification createNotification(int icon, CharSequence tickerText, long when) {
		return new Notification(icon, tickerText, when);
	}

	public static boolean fileExists(String path) {
		return FileHelper.exists(path);
	}

	public static String readFile(String path) throws IOException {
		return FileHelper.readText(path);
	}

	public static void writeFile(String path, String text) throws IOException {
		FileHelper.writeText(path, text);
	}

	private static byte[] utf8(String text) {
		// Charset.forName avoids the checked UnsupportedEncodingException that getBytes(String)
		// declares.
		return text.getBytes(Charset.forName("UTF-8"));
	}
}
