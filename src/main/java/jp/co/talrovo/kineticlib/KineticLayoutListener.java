package jp.co.talrovo.kineticlib;

/**
 * Web画面のイベントを受け取る。
 */
public interface KineticLayoutListener {

	/** 画面が閉じられた。 */
	public void onClosed();

	/**
	 * 画面のネイティブURLが選択された。
	 * @param url : URL
	 */
	public void onNativeUrl(String url);
}
