/*
 * Owns the AutoUpdater for an activity and forwards dialog creation, dialog preparation and
 * lifecycle events to it. initMarket must run before any other method, because autoUpdater stays
 * null until then and every forwarding method dereferences it.
 */
package jp.co.talrovo.kineticlib;

import android.app.Dialog;
import android.os.Bundle;

import jp.co.talrovo.vamarketlib.updater.AutoUpdater;

public class KineticDialogManager
{
    private KineticActivity  activity   = null;
    private AutoUpdater autoUpdater        = null;

    public KineticDialogManager( KineticActivity activity )
	{
        this.activity = activity;
	}

    // ダイアログ生成
    public Dialog createDialog( int id, Bundle args )
    {
    	return autoUpdater.createDialog( id, args );
    }

    public void initMarket()
    {
		// dialogIdBase is passed with 10000 added, so a config value of 5 arrives as 10005.
		autoUpdater = new AutoUpdater(
	        activity,
	        KineticConfig.titleText,
	        KineticConfig.serverKey,
	        KineticConfig.dialogIdBase + 10000,
	        KineticConfig.allowIgnoreUpdate,
	        activity );
		// The update check starts only after the updater has been built from the KineticConfig
		// values read at that moment.
		autoUpdater.checkForUpdate();
    }

    public void prepareDialog( int id, Dialog dialog, Bundle args )
    {
    	autoUpdater.prepareDialog( id, dialog, args );
    }

    public void onPause()
    {
    	autoUpdater.finishChecking();
    }

    public void onResume()
    {
    	autoUpdater.cancel();
    }

    public void onDestroy()
    {
    	autoUpdater.release();
    }

}
