/*
 * Reports the outcome of a purchase to native code through
 * JniGooglePlayFuncOnFinishOnPurchaseItem: 1 on completion, -2 on cancel, and -4 with the message
 * on error. Each call holds the host's lock, and an Exception from the native call is shown
 * through logOnUi so it does not reach the caller.
 */
package jp.co.talrovo.kineticlib;

import jp.co.talrovo.vamarketlib.callback.RequestCallback;

class PurchaseItemCallback implements RequestCallback
{
	final PurchaseItemTask task;

	PurchaseItemCallback( PurchaseItemTask task )
	{
		this.task = task;
	}

	// アイテム購入結果 購入完了
	@Override
	public void onComplete()
	{
    	synchronized ( this.task.core.lock )
    	{
			try
			{
	        	this.task.core.nativeInterface.JniGooglePlayFuncOnFinishOnPurchaseItem( 1, "" );
			}
			catch ( Exception e )
			{
	            this.task.core.logOnUi( e.toString() );
			}
    	}
	}

	// アイテム購入結果 中断
	@Override
	public void onCancel()
	{
    	synchronized ( this.task.core.lock )
		{
			try
			{
	    	   	this.task.core.nativeInterface.JniGooglePlayFuncOnFinishOnPurchaseItem( -2, "" );
			}
			catch ( Exception e )
			{
	            this.task.core.logOnUi( e.toString() );
			}
		}
	}

	// アイテム購入結果 エラー
	@Override
	public void onError( String message )
	{
    	synchronized ( this.task.core.lock )
		{
			try
			{
	    	   	this.task.core.nativeInterface.JniGooglePlayFuncOnFinishOnPurchaseItem( -4, message );
			}
			catch ( Exception e )
			{
	            this.task.core.logOnUi( e.toString() );
			}
		}
	}
}
