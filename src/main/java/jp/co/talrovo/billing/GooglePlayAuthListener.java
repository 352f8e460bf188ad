/*
 * Receives the outcome of a Google Play license check through the three LicenseCheckerCallback
 * methods, and each one only writes a debug log line.
 */
package jp.co.talrovo.billing;

import com.google.android.vending.licensing.LicenseCheckerCallback;

import jp.co.talrovo.vamarketlib.MarketUtils;

/**
 * Google Play 認証コールバック
 */
class GooglePlayAuthListener implements LicenseCheckerCallback
{
    final BillingHelper dialogManager;

    GooglePlayAuthListener( BillingHelper dialog_manager )
    {
        dialogManager = dialog_manager;
    }

    /**
     * 認証成功時に呼び出される。
     * @param response_code 理由コード
     */
    @Override
    public void allow( int response_code )
    {
        MarketUtils.logDebug( "Google Play 認証成功" );
    }

    /**
     * 認証が通らなかった時に呼び出される。
     * @param error_code 理由コード（291 はリトライ）
     */
    @Override
    public void dontAllow( int error_code )
    {
        // Code 291 is logged as a retry and every other code goes to the failure branch. Neither
        // branch changes any state, so a retry here does not start a new check by itself.
        if ( error_code == 291 )
        {
            MarketUtils.logDebug( "Google Play 認証リトライ" );
        }
        else
        {
            MarketUtils.logDebug( "Google Play 認証失敗" );
        }
    }

    /**
     * 認証処理に不具合があった時に呼び出される。
     * @param response_code エラーコード
     */
    @Override
    public void applicationError( int response_code )
    {
        MarketUtils.logDebug( "Google Play 認証に不具合 (" + response_code + ")" );
    }
}
