/*
 * Sends the three outcomes of an item-ownership check to native code through
 * JniGooglePlayFuncOnFinishOnCheckItemInHand: -2 for cancel, -4 with the message for error, and 1
 * plus an ownership flag for success. Each call holds the host's lock, and an Exception from the
 * native call is shown through logOnUi so it does not reach the caller.
 */
package jp.co.talrovo.kineticlib;

import jp.co.talrovo.vamarketlib.callback.ResultCallback;

class CheckItemInHandCallback implements ResultCallback
{
	final CheckItemInHandTask task;

	CheckItemInHandCallback( CheckItemInHandTask task )
	{
		this.task = task;
	}

	// 在庫チェック結果 中断
	@Override
	public void onCancel()
	{
		synchronized ( task.core.lock )
		{
			try
			{
		    	task.core.nativeInterface.JniGooglePlayFuncOnFinishOnCheckItemInHand( -2, 0, "" );
			}
			catch ( Exception e )
			{
	            task.core.logOnUi( e.toString() );
			}
		}
	}

	// 在庫チェック結果 エラー
	@Override
	public void onError( String message )
	{
		synchronized ( task.core.lock )
		{
			try
			{
		    	task.core.nativeInterface.JniGooglePlayFuncOnFinishOnCheckItemInHand( -4, 0, message );
			}
			catch ( Exception e )
			{
	            task.core.logOnUi( e.toString() );
			}
		}
	}

	// 在庫チェック結果 正常
	// itemInHand：アイテムを持っているか
	@Override
	public void onSuccess( boolean itemInHand )
	{
		synchronized ( task.core.lock )
		{
	    	try
			{
				// The boolean is sent as an int: true becomes 1 and false becomes 0.
				task.core.nativeInterface.JniGooglePlayFuncOnFinishOnCheckItemInHand( 1, itemInHand ? 1 : 0, "" );
			}
			catch ( Exception e )
			{
	            task.core.logOnUi( e.toString() );
			}
		}
	}
}
