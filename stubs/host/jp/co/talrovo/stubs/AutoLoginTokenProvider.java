/*
 * Every query gets the same two key/value rows, whatever uri, projection or selection it names;
 * insert, update, delete and getType change nothing.
 */
package jp.co.talrovo.stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/**
 * Stand-in for the market app's auto-login token provider
 * (content://jp.co.talrovo.visualartsmarket.autologintokenprovider/GET_TOKEN_KEY), which belongs to
 * another app: answers with the key/value rows of the auto-login token and shared key that the
 * market app holds for the account of MarketService. Tests register it with
 * Robolectric.setupContentProvider(AutoLoginTokenProvider.class, AUTHORITY); without it the query
 * gives no cursor, as when the market app is not there.
 */
public class AutoLoginTokenProvider extends ContentProvider {

	public static final String AUTHORITY = "jp.co.talrovo.visualartsmarket.autologintokenprovider";

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(new String[] { "key", "value" });
		cursor.addRow(new Object[] { "auto_login_token", MarketService.AUTO_LOGIN_TOKEN });
		cursor.addRow(new Object[] { "auto_login_shared_key", MarketService.AUTO_LOGIN_SHARED_KEY });
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
