package jp.co.talrovo.kineticlib;

class MarketLoginTask implements Runnable
{
    final KineticHost core;
    private final boolean enabled;

    MarketLoginTask( KineticHost core, boolean enabled )
    {
    	this.core   = core;
    	this.enabled = enabled;
    }

    @Override
    public void run()
    {
		// Runs on whichever thread executes this task and only passes the flag through.
		core.runLogin( enabled );
    }
}
