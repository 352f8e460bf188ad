/*
 * Outcomes the auto-updater reports back to its host application.
 */
package jp.co.talrovo.vamarketlib.updater;

public interface UpdateCallback
{
	public void onDownloadError();
	public void onNoUpdate();
}
