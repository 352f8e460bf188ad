/*
 * Runnable that passes one item id and the localOnly flag to billing.startLogin on the activity,
 * together with a PurchaseItemCallback that receives the purchase outcome.
 */
package jp.co.talrovo.kineticlib;

class PurchaseItemTask implements Runnable
{
	final KineticHost				core;
    private final String			itemId;
    private final boolean			localOnly;

    PurchaseItemTask( KineticHost core, String itemId, boolean localOnly )
    {
    	this.core	  = core;
    	this.itemId   = itemId;
    	this.localOnly = localOnly;
    }

    @Override
    public void run()
    {
    	core.activity.billing.startLogin( core.activity, itemId, localOnly, new PurchaseItemCallback( this ) );
    }
 }
