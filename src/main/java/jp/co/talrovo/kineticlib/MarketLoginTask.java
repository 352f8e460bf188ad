/*
 * Queues a market login: the progress flag chosen when the task is built reaches host.runLogin
 * only when the task is executed.
 */
package jp.co.talrovo.kineticlib;

class MarketLoginTask implements Runnable
{
    final KineticHost core;
    private final boolean showProgress;

    MarketLoginTask( KineticHost core, boolean showProgress )
    {
    	this.core   = core;
    	this.showProgress = showProgress;
    }

    @Override
    public void run()
    {
		// Runs on whichever thread executes this task and only passes the flag through.
		core.runLogin( showProgress );
    }
}
