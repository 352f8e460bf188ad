/*
 * Contract for the outcome of a fetch: the body text on success, a message on error, or notice of
 * cancellation.
 */
package jp.co.talrovo.vamarketlib;

public interface FetchCallback
{
	public void onSuccess(String result);
	public void onError(String message);
	public void onCancel();
}
