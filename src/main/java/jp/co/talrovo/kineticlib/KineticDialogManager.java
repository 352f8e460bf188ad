package jp.co.talrovo.kineticlib;

import android.app.Dialog;
import android.os.Bundle;

import jp.co.talrovo.vamarketlib.updater.AutoUpdater;

public class KineticDialogManager
{
    private KineticActivity  activity   = null;
    /**
     * Null until initMarket runs. Every other method dereferences it, so initMarket must be called
     * first.
     */
    private AutoUpdater marketDialogs        = null;

    public KineticDialogManager( KineticActivity activity )
	{
        this.activity = activity;
	}

    // ダイアログ生成
    public Dialog createDialog( int id, Bundle args )
    {
    	return marketDialogs.createDialog( id, args );
    }

    public void initMarket()
    {
		// dialogIdBase is passed with 10000 added, so a config value of 5 arrives as 10005.
		marketDialogs = new AutoUpdater(
	        activity,
	        KineticConfig.titleText,
	        KineticConfig.serverKey,
	        KineticConfig.dialogIdBase + 10000,
	        KineticConfig.allowIgnoreUpdate,
	        activity );
		// Must run after construction, before dialogs are created or lifecycle calls are
		// forwarded.
		marketDialogs.checkForUpdate();
    }

    public void showDialog( int id, Dialog dialog, Bundle args )
    {
    	marketDialogs.prepareDialog( id, dialog, args );
    }

    public void onPause()
    {
    	marketDialogs.finishChecking();
    }

    public void onResume()
    {
    	marketDialogs.cancel();
    }

    public void onDestroy()
    {
    	marketDialogs.release();
    }

}
