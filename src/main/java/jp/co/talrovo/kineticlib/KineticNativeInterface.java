/*
 * Connects Java to the native Kinetic library: the static initializer loads the library, and each
 * method declared native is implemented there. The constructor wraps the host in a
 * KineticJavaInterface and keeps it in a public field. Through the native declarations, Java hands
 * native code frames, surface changes, lifecycle and input events, connection data, and the
 * results of Mobage, Google Play and market requests.
 */
package jp.co.talrovo.kineticlib;

import org.apache.http.Header;

public class KineticNativeInterface
{
    /**
     * Runs once, when the class is first initialized. If the library cannot be loaded, loadLibrary
     * throws UnsatisfiedLinkError, so every native method here depends on this step having
     * succeeded.
     */
    static
    {
        System.loadLibrary( "Kinetic" );
    }

    /**
     * The constructor leaves this null, and nothing in this class assigns it.
     */
    public KineticActivity					m_activity			= null;
    public KineticJavaInterface				m_java_interface	= null;

    /**
     * The host is not stored on this object; only the KineticJavaInterface built from it keeps a
     * reference.
     */
    public KineticNativeInterface( KineticHost host )
    {
		m_java_interface = new KineticJavaInterface( host );
    }

    /**
     * Unless native code registers these methods itself, each one binds to a library symbol
     * derived from this package, class and method name. Renaming any of them breaks that link, and
     * the first call then throws UnsatisfiedLinkError.
     */
    public native int JniTest();
    public native void JniOnFrame( long time );
    public native void JniOnEndPurchase( int end_code );
    /**
     * Each connection callback takes an int id first, followed by headers with a length and status
     * code, a data chunk with its length, or an error code and text.
     */
    public native void JniOnReceiveHeader( int id, long length, int code, Header[] headers );
    public native void JniOnReceiveData( int id, byte[] data, long length );
    public native void JniOnFinishConnect( int id );
    public native void JniOnConnectError( int id, int code, String error );
    public native void JniOnDrawFrame();
    public native void JniOnSurfaceCreated();
    public native void JniOnSurfaceChanged( int width, int height );

    public native void JniOnCreate( int firstLaunch );
    public native void JniOnStart();
    public native void JniOnStop();
    public native void JniOnInit( String nativeClassName );
    public native void JniOnDestroy();
    public native void JniOnResume();
    public native void JniOnPause();
    public native void JniOnBackPressed();
    public native void JniWebViewOnUrlLoading( String url );

    public native void JniOnBootCompleted();
    public native void JniOnLowMemory();

    public native void JniOnEndInputName( int result, String name );

    public native void JniOnCancelOnEditBox();
    public native void JniOnOkOnEditBox( String text );

    public native void JniOnTouchEvent( Object event );

    public native void JniOnCreateOptionsMenu();

    public native void JniMobageOnLoginComplete();
    public native void JniMobageOnLoginError( int error, String description );
    public native void JniMobageOnLoginCancel();
    public native void JniMobageOnCancelOnLogout();
    public native void JniMobageOnSuccessOnLogout();

    public native void JniMobageOnCancelOnContinueDebitTransaction();
    public native void JniMobageOnErrorOnContinueDebitTransaction( int error, String description );
    public native void JniMobageOnSuccessOnContinueDebitTransaction();

    public native void JniMobageOnErrorOnAuthorizeToken( int error, String description );
    public native void JniMobageOnSuccessOnAuthorizeToken( String assertion );

    public native void JniMobageOnInviteSentOnOpenFriendPickerRequest( String[] to );
    public native void JniMobageOnPickedOnOpenFriendPickerRequest( String[] to );

    public native void JniMobageOnDismissOnOpenDocumentContactRequest();
    public native void JniMobageOnDismissOnDocumentAgreementRequest();
    public native void JniMobageOnDismissOnDocumentLegalRequest();
    public native void JniMobageOnDismissOnOpenUserProfileRequest();
    public native void JniMobageOnDismissOnOpenFriendPickerRequest();
    public native void JniMobageOnDismissOnOpenPortalRequest();

    public native void JniMobageOnErrorOnGetCurrentUser( int error, String description );
    /**
     * The current-user details arrive as fifteen separate arguments. Native code depends on this
     * exact order, so adding or reordering fields means changing both sides together.
     */
    public native void JniMobageOnSuccessOnGetCurrentUser(
        String userId,
        String displayName,
        String thumbnailUrl,
        String profileUrl,
        int gender,
        int age,
        String country,
        String region,
        int userState,
        String name,
        String locale,
        String osGmtTime,
        int level,
        int rank,
        int balance );

    public native void JniMobageOnErrorOnSetRemoteNotificationRequest( int error, String description );
    public native void JniMobageOnSuccessOnSetRemoteNotificationRequest();

    public native void JniMobageOnErrorOnGetRemoteNotificationRequest( int error, String description );
    public native void JniMobageOnSuccessOnGetRemoteNotificationRequest( int requestState );

    public native void JniMobageShowBankUiOnOpenBankRequest();

    /**
     * CheckItemInHandCallback passes 1, -2 or -4 here. With -4 the third argument holds the error
     * message; otherwise it is an empty string.
     */
    public native void JniGooglePlayFuncOnFinishOnCheckItemInHand( int resultCode, int resultCodeLocal, String productId );
    /**
     * PurchaseItemCallback passes 1, -2 or -4, and only -4 carries text, which is the error
     * message.
     */
    public native void JniGooglePlayFuncOnFinishOnPurchaseItem( int purchaseState, String productId );
    public native void JniGooglePlayFuncOnFinishOnUseItem( int useCode, String productId );

    /**
     * Each market operation reports through a success, error-with-description and cancel set of
     * methods.
     */
    public native void JniMarketFuncOnSuccessOnDownload();
    public native void JniMarketFuncOnErrorOnDownload( String description );
    public native void JniMarketFuncOnCancelOnDownload();

    public native void JniMarketFuncOnErrorOnLogin( String description );
    public native void JniMarketFuncOnSuccessOnLogin();
    public native void JniMarketFuncOnCancelOnLogin();

    public native void JniMarketFuncOnErrorOnLogout( String description );
    public native void JniMarketFuncOnSuccessOnLogout();
    public native void JniMarketFuncOnCancelOnLogout();

    public native void JniMarketFuncOnErrorOnCheckGamePurchased( String description );
    public native void JniMarketFuncOnSuccessOnCheckGamePurchased( int error );
    public native void JniMarketFuncOnCancelOnCheckGamePurchased();

    public native void JniMarketFuncOnCancelOnShowPurchaseItemSetDialog();
    public native void JniMarketFuncOnErrorOnShowPurchaseItemSetDialog( String description );
    public native void JniMarketFuncOnSuccessOnShowPurchaseItemSetDialog();

    public native void JniMarketFuncOnCancelOnCheckItemInHand();
    public native void JniMarketFuncOnErrorOnCheckItemInHand( String description );
    public native void JniMarketFuncOnSuccessOnCheckItemInHand( int error );

    public native void JniMarketFuncOnErrorOnCheckDownloadCompleted( String description );
    public native void JniMarketFuncOnSuccessOnCheckDownloadCompleted( int result );
    public native void JniMarketFuncOnCancelOnCheckDownloadCompleted();

}
