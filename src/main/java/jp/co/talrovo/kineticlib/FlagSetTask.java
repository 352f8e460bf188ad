package jp.co.talrovo.kineticlib;

class FlagSetTask implements Runnable
{
    final KineticHost core;
    private final boolean enabled;

    FlagSetTask( KineticHost core, boolean enabled )
    {
    	this.core   = core;
    	this.enabled = enabled;
    }

    @Override
    public void run()
    {
		// Runs on whichever thread executes this task and only passes the flag through.
		core.checkLicense( enabled );
    }
}
