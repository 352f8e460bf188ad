/*
 * Holds one LicenseChecker from construction until release; each checkLicense call starts an
 * access check that reports to a new GooglePlayAuthListener.
 */
package jp.co.talrovo.billing;

import android.content.Context;

import com.google.android.vending.licensing.LicenseChecker;

/**
 * Google Play のライセンス認証を行う。結果は GooglePlayAuthListener がログに出す。
 */
public class BillingHelper
{
    private LicenseChecker checker = null;

    public BillingHelper( Context context )
    {
        checker = new LicenseChecker( context );
    }

    /**
     * 認証を開始する。
     */
    public void checkLicense()
    {
        checker.checkAccess( new GooglePlayAuthListener( this ) );
    }

    public void release()
    {
        // Call once checks are over; checker is set only in the constructor, so it is never
        // rebuilt.
        checker.onDestroy();
    }
}
