/*
 * Runnable that passes the host's own context field to host.cancelNotification, reading that field
 * when it runs rather than when it is built.
 */
package jp.co.talrovo.kineticlib;

/**
 * When run, it only cancels notifications through the host, using the host's context.
 */
class CancelNotificationTask implements Runnable
{
    final KineticHost core;

    CancelNotificationTask( KineticHost core )
    {
    	this.core = core;
    }

    @Override
    public void run()
    {
    	// Notification の解除
    	core.cancelNotification( core.context );
    }
 }
