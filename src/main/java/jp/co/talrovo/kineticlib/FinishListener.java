/*
 * Closes the given activity by calling its finish method when the confirmation callback fires.
 */
package jp.co.talrovo.kineticlib;

import jp.co.talrovo.vamarketlib.ConfirmCallback;

class FinishListener implements ConfirmCallback{
	final KineticActivity activity;
	FinishListener(KineticActivity i_activity){
		activity = i_activity;
	}
	@Override
	public void onConfirm() {
		activity.finish();
	}
}
