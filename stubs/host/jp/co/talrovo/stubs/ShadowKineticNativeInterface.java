/*
 * No native code runs: each Jni method only appends its name and arguments to calls, so the Java
 * side never gets back any reaction from the engine.
 */
package jp.co.talrovo.stubs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.talrovo.kineticlib.KineticNativeInterface;

import org.apache.http.Header;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native "Kinetic" engine (libKinetic.so), which is not part of this project: a
 * Robolectric shadow of KineticNativeInterface, named in robolectric.properties. It skips
 * System.loadLibrary and records each native call with its arguments, in order, so that the start
 * and the tests can show what reached the engine.
 */
@Implements(KineticNativeInterface.class)
public class ShadowKineticNativeInterface {

	/** One native call as the engine received it. */
	public static class Call {
		public final String name;
		public final Object[] args;

		Call(String name, Object[] args) {
			this.name = name;
			this.args = args;
		}

		@Override
		public String toString() {
			return name + Arrays.deepToString(args);
		}
	}

	/** Every call received since the last clear, oldest first. */
	public static final List<Call> calls = new ArrayList<Call>();

	/**
	 * Arguments are kept as passed, not copied: if the caller later refills a byte array, as in
	 * JniOnReceiveData, the record shows the new bytes.
	 */
	public static synchronized void record(String name, Object... args) {
		calls.add(new Call(name, args));
	}

	/** The calls of the given name, oldest first. */
	public static synchronized List<Call> callsNamed(String name) {
		List<Call> found = new ArrayList<Call>();
		for (Call call : calls) {
			if (call.name.equals(name)) {
				found.add(call);
			}
		}
		return found;
	}

	/** The names of every call received, in order. */
	public static synchronized List<String> names() {
		List<String> found = new ArrayList<String>();
		for (Call call : calls) {
			found.add(call.name);
		}
		return found;
	}

	public static synchronized void clear() {
		calls.clear();
	}

	/**
	 * With this empty body, Robolectric runs nothing in place of the class's static initializer,
	 * so the class's static fields keep their default values.
	 */
	@Implementation
	protected static void __staticInitializer__() {
	}

	@Implementation
	protected void JniOnEndPurchase(int end_code) {
		record("JniOnEndPurchase", end_code);
	}

	@Implementation
	protected void JniOnReceiveHeader(int id, long length, int code, Header[] headers) {
		record("JniOnReceiveHeader", id, length, code, headers);
	}

	@Implementation
	protected void JniOnReceiveData(int id, byte[] data, long length) {
		record("JniOnReceiveData", id, data, length);
	}

	@Implementation
	protected void JniOnFinishConnect(int id) {
		record("JniOnFinishConnect", id);
	}

	@Implementation
	protected void JniOnConnectError(int id, int code, String error) {
		record("JniOnConnectError", id, code, error);
	}

	@Implementation
	protected void JniOnDrawFrame() {
		record("JniOnDrawFrame");
	}

	@Implementation
	protected void JniOnSurfaceCreated() {
		record("JniOnSurfaceCreated");
	}

	@Implementation
	protected void JniOnSurfaceChanged(int width, int height) {
		record("JniOnSurfaceChanged", width, height);
	}

	@Implementation
	protected void JniOnCreate(int firstLaunch) {
		record("JniOnCreate", firstLaunch);
	}

	@Implementation
	protected void JniOnStart() {
		record("JniOnStart");
	}

	@Implementation
	protected void JniOnStop() {
		record("JniOnStop");
	}

	@Implementation
	protected void JniOnInit(String nativeClassName) {
		record("JniOnInit", nativeClassName);
	}

	@Implementation
	protected void JniOnDestroy() {
		record("JniOnDestroy");
	}

	@Implementation
	protected void JniOnResume() {
		record("JniOnResume");
	}

	@Implementation
	protected void JniOnPause() {
		record("JniOnPause");
	}

	@Implementation
	protected void JniOnBackPressed() {
		record("JniOnBackPressed");
	}

	@Implementation
	protected void JniWebViewOnUrlLoading(String url) {
		record("JniWebViewOnUrlLoading", url);
	}

	@Implementation
	protected void JniOnLowMemory() {
		record("JniOnLowMemory");
	}

	@Implementation
	protected void JniOnEndInputName(int result, String name) {
		record("JniOnEndInputName", result, name);
	}

	@Implementation
	protected void JniOnCancelOnEditBox() {
		record("JniOnCancelOnEditBox");
	}

	@Implementation
	protected void JniOnOkOnEditBox(String text) {
		record("JniOnOkOnEditBox", text);
	}

	@Implementation
	protected void JniOnTouchEvent(Object event) {
		record("JniOnTouchEvent", event);
	}

	@Implementation
	protected void JniOnCreateOptionsMenu() {
		record("JniOnCreateOptionsMenu");
	}

	@Implementation
	protected void JniMobageOnSuccessOnLogout() {
		record("JniMobageOnSuccessOnLogout");
	}

	@Implementation
	protected void JniMobageOnCancelOnContinueDebitTransaction() {
		record("JniMobageOnCancelOnContinueDebitTransaction");
	}

	@Implementation
	protected void JniMobageOnErrorOnContinueDebitTransaction(int error, String description) {
		record("JniMobageOnErrorOnContinueDebitTransaction", error, description);
	}

	@Implementation
	protected void JniMobageOnSuccessOnContinueDebitTransaction() {
		record("JniMobageOnSuccessOnContinueDebitTransaction");
	}

	@Implementation
	protected void JniMobageOnErrorOnAuthorizeToken(int error, String description) {
		record("JniMobageOnErrorOnAuthorizeToken", error, description);
	}

	@Implementation
	protected void JniMobageOnSuccessOnAuthorizeToken(String assertion) {
		record("JniMobageOnSuccessOnAuthorizeToken", assertion);
	}

	@Implementation
	protected void JniMobageOnDismissOnOpenDocumentContactRequest() {
		record("JniMobageOnDismissOnOpenDocumentContactRequest");
	}

	@Implementation
	protected void JniMobageOnDismissOnDocumentAgreementRequest() {
		record("JniMobageOnDismissOnDocumentAgreementRequest");
	}

	@Implementation
	protected void JniMobageOnDismissOnDocumentLegalRequest() {
		record("JniMobageOnDismissOnDocumentLegalRequest");
	}

	@Implementation
	protected void JniMobageOnDismissOnOpenUserProfileRequest() {
		record("JniMobageOnDismissOnOpenUserProfileRequest");
	}

	@Implementation
	protected void JniMobageOnDismissOnOpenFriendPickerRequest() {
		record("JniMobageOnDismissOnOpenFriendPickerRequest");
	}

	@Implementation
	protected void JniMobageOnDismissOnOpenPortalRequest() {
		record("JniMobageOnDismissOnOpenPortalRequest");
	}

	@Implementation
	protected void JniMobageOnErrorOnGetCurrentUser(int error, String description) {
		record("JniMobageOnErrorOnGetCurrentUser", error, description);
	}

	@Implementation
	protected void JniMobageOnSuccessOnGetCurrentUser(String userId, String displayName, String thumbnailUrl, String profileUrl, int gender, int age, String country, String region, int userState, String name, String locale, String osGmtTime, int level, int rank, int balance) {
		record("JniMobageOnSuccessOnGetCurrentUser", userId, displayName, thumbnailUrl, profileUrl, gender, age, country, region, userState, name, locale, osGmtTime, level, rank, balance);
	}

	@Implementation
	protected void JniMobageOnSuccessOnSetRemoteNotificationRequest() {
		record("JniMobageOnSuccessOnSetRemoteNotificationRequest");
	}

	@Implementation
	protected void JniMobageOnSuccessOnGetRemoteNotificationRequest(int requestState) {
		record("JniMobageOnSuccessOnGetRemoteNotificationRequest", requestState);
	}

	@Implementation
	protected void JniGooglePlayFuncOnFinishOnCheckItemInHand(int resultCode, int resultCodeLocal, String productId) {
		record("JniGooglePlayFuncOnFinishOnCheckItemInHand", resultCode, resultCodeLocal, productId);
	}

	@Implementation
	protected void JniGooglePlayFuncOnFinishOnPurchaseItem(int purchaseState, String productId) {
		record("JniGooglePlayFuncOnFinishOnPurchaseItem", purchaseState, productId);
	}

	@Implementation
	protected void JniGooglePlayFuncOnFinishOnUseItem(int useCode, String productId) {
		record("JniGooglePlayFuncOnFinishOnUseItem", useCode, productId);
	}

	@Implementation
	protected void JniMarketFuncOnSuccessOnDownload() {
		record("JniMarketFuncOnSuccessOnDownload");
	}

	@Implementation
	protected void JniMarketFuncOnErrorOnDownload(String description) {
		record("JniMarketFuncOnErrorOnDownload", description);
	}

	@Implementation
	protected void JniMarketFuncOnCancelOnDownload() {
		record("JniMarketFuncOnCancelOnDownload");
	}

	@Implementation
	protected void JniMarketFuncOnErrorOnLogin(String description) {
		record("JniMarketFuncOnErrorOnLogin", description);
	}

	@Implementation
	protected void JniMarketFuncOnSuccessOnLogin() {
		record("JniMarketFuncOnSuccessOnLogin");
	}

	@Implementation
	protected void JniMarketFuncOnSuccessOnLogout() {
		record("JniMarketFuncOnSuccessOnLogout");
	}

	@Implementation
	protected void JniMarketFuncOnErrorOnCheckGamePurchased(String description) {
		record("JniMarketFuncOnErrorOnCheckGamePurchased", description);
	}

	@Implementation
	protected void JniMarketFuncOnSuccessOnCheckGamePurchased(int error) {
		record("JniMarketFuncOnSuccessOnCheckGamePurchased", error);
	}

	@Implementation
	protected void JniMarketFuncOnCancelOnCheckGamePurchased() {
		record("JniMarketFuncOnCancelOnCheckGamePurchased");
	}

	@Implementation
	protected void JniMarketFuncOnCancelOnShowPurchaseItemSetDialog() {
		record("JniMarketFuncOnCancelOnShowPurchaseItemSetDialog");
	}

	@Implementation
	protected void JniMarketFuncOnErrorOnShowPurchaseItemSetDialog(String description) {
		record("JniMarketFuncOnErrorOnShowPurchaseItemSetDialog", description);
	}

	@Implementation
	protected void JniMarketFuncOnSuccessOnShowPurchaseItemSetDialog() {
		record("JniMarketFuncOnSuccessOnShowPurchaseItemSetDialog");
	}

	@Implementation
	protected void JniMarketFuncOnCancelOnCheckItemInHand() {
		record("JniMarketFuncOnCancelOnCheckItemInHand");
	}

	@Implementation
	protected void JniMarketFuncOnErrorOnCheckItemInHand(String description) {
		record("JniMarketFuncOnErrorOnCheckItemInHand", description);
	}

	@Implementation
	protected void JniMarketFuncOnSuccessOnCheckItemInHand(int error) {
		record("JniMarketFuncOnSuccessOnCheckItemInHand", error);
	}

	@Implementation
	protected void JniMarketFuncOnErrorOnCheckDownloadCompleted(String description) {
		record("JniMarketFuncOnErrorOnCheckDownloadCompleted", description);
	}

	@Implementation
	protected void JniMarketFuncOnSuccessOnCheckDownloadCompleted(int result) {
		record("JniMarketFuncOnSuccessOnCheckDownloadCompleted", result);
	}

	@Implementation
	protected void JniMarketFuncOnCancelOnCheckDownloadCompleted() {
		record("JniMarketFuncOnCancelOnCheckDownloadCompleted");
	}
}
