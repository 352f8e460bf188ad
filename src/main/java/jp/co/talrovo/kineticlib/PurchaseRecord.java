/*
 * Records, and checks, whether a package counts as purchased on this device, using the private
 * SharedPreferences file VAMarketPref. The entry's key and value are built from the same parts:
 * serverKey, the package name and the device hash. The key ends in an extra k, so an entry matches
 * only for the same server key, package and device.
 */
package jp.co.talrovo.kineticlib;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.NoSuchAlgorithmException;

import jp.co.talrovo.vamarketlib.MarketUtils;

/**
 * 購入済みかどうかの判定用。
 */
public class PurchaseRecord {

	/**
	 * 購入済みかどうかのプリファレンスのキーを取得する。
	 * @param context : コンテキスト
	 * @param packageName : チェックするパッケージ名
	 * @return プリファレンスのキー
	 * @throws NoSuchAlgorithmException
	 */
	public static String buildPrefKey(Context context, String packageName)
	throws NoSuchAlgorithmException {
		// Example: serverKey S, package p and device hash H give the key purchaseapSkptHk;
		// buildPrefValue gives the same string without the final k.
		return "purchase"
			+ "ap"
			+ KineticConfig.serverKey
			+ "k"
			+ packageName
			+ "t"
			+ MarketUtils.getDeviceHash(context)
			+ "k";
	}

	/**
	 * 購入済みかどうかのプリファレンスの値パターンを取得する。
	 * @param context : コンテキスト
	 * @param packageName : チェックするパッケージ名
	 * @return プリファレンスの値パターン
	 * @throws NoSuchAlgorithmException
	 */
	public static String buildPrefValue(Context context, String packageName)
	throws NoSuchAlgorithmException {
		return "purchase"
			+ "ap"
			+ KineticConfig.serverKey
			+ "k"
			+ packageName
			+ "t"
			+ MarketUtils.getDeviceHash(context);
	}

	/**
	 * パッケージを購入済みかどうかを取得する。
	 * @param context : コンテキスト
	 * @param packageName : チェックするパッケージ名
	 * @return 79=購入済み, 56=未購入
	 */
	public static int isPurchased(Context context, String packageName) {
		try {
			SharedPreferences pref = context.getSharedPreferences("VAMarketPref", Context.MODE_PRIVATE);
			String value = pref.getString(
					buildPrefKey(context, packageName),"");
			// A missing entry returns the default, which never equals the built value, since that
			// value starts with purchase.
			if (value.equals(
					buildPrefValue(context, packageName))) {
				return 79;
			}
		} catch (NoSuchAlgorithmException e) {
		}
		// Reached both when the stored value differs and when the device hash throws, since that
		// exception is swallowed.
		return 56;
	}

	/**
	 * パッケージを購入済みにして記録する。
	 * @param context : コンテキスト
	 * @param packageName : チェックするパッケージ名
	 * @throws NoSuchAlgorithmException
	 */
	public static void savePurchase(Context context, String packageName)
	throws NoSuchAlgorithmException {
		SharedPreferences pref = context.getSharedPreferences("VAMarketPref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(
				buildPrefKey(context, packageName),
				buildPrefValue(context, packageName));
		// commit writes the entry synchronously before returning.
		editor.commit();
	}
}
