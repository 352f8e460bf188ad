/*
 * Runnable that passes one item id to billing.notifyResult on the activity, together with a
 * CheckItemInHandCallback that receives the result.
 */
package jp.co.talrovo.kineticlib;

class CheckItemInHandTask implements Runnable
{
	final KineticHost				core;
	private final String			itemId;

	CheckItemInHandTask( KineticHost core, String itemId )
	{
		this.core	= core;
		this.itemId	= itemId;
	}

	@Override
	public void run()
	{
    	core.activity.billing.notifyResult( core.activity, itemId, new CheckItemInHandCallback( this ) );
	}
 }
