package jp.co.talrovo.kineticlib;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.FloatMath;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.channels.FileChannel;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;

import jp.co.talrovo.vamarketlib.MarketUtils;

import org.apache.http.client.methods.HttpPost;

/**
 * Bridge that native code uses to reach Android APIs; instances are created by
 * KineticNativeInterface. Results that are ints use 1 for success or true and 0 for failure or
 * false. Checked exceptions are swallowed and turned into 0, an empty string or an empty array, so
 * callers cannot tell a failure from a real empty result.
 */
public class KineticJavaInterface
{
	/**
	 * Must be non-null. Nearly every method dereferences it or its activity, so a null host makes
	 * them throw NullPointerException.
	 */
	KineticHost				KINETIC	= null;

	public KineticJavaInterface( KineticHost host )
	{
		KINETIC = host;
	}

	//---------------------------------------------------------------------
	//
	//		基礎 API
	//
	//---------------------------------------------------------------------

	//
	// 関数名：	void LOG( string text )
	// 説  明：	ＬＯＧ出力
	//
	public void LOG( String text )
	{
		MarketUtils.logError( "[KineticJavaInterface]", text );
	}

	//
	// 関数名：	void sleep( int msec )
	// 説  明：	スリープ
	//
	public void sleep( int msec )
	{
		// Catching Exception also swallows IllegalArgumentException for a negative msec, so that
		// call returns at once. An interrupt ends the sleep early and leaves the thread's
		// interrupt flag cleared.
		try
		{
			Thread.sleep( msec );
		}
		catch ( Exception e )
		{
			// 読み飛ばし
		}
	}

	//
	// 関数名：	void set_thread_priority_max()
	// 説  明：	スレッド優先順位の最高
	//
	public void set_thread_priority_max()
	{
		// Applies only to the calling thread, not to the render or UI thread in general.
		Thread.currentThread().setPriority( Thread.MAX_PRIORITY );
	}

	//
	// 関数名：	String GetActivityExternalFilesDir()
	// 説  明：	外部ストレージパス取得
	//
	public String GetActivityExternalFilesDir()
	{
		// getExternalFilesDir returns null when shared storage is not available, and toString then
		// throws NullPointerException.
		return KINETIC.context.getExternalFilesDir( null ).toString();
	}

	//
	// 関数名：	String GetEnvironmentExternalStorageDirectory()
	// 説  明：	外部ストレージパス取得
	//
	public String GetEnvironmentExternalStorageDirectory()
	{
		// This is the root of shared storage, not an app-private folder like the one above.
		return Environment.getExternalStorageDirectory().toString();
	}

	//
	// 関数名：	int CreateDirectory( String filePath )
	// 説  明：	ディレクトリ作成
	//
	public int CreateDirectory( String filePath )
	{
		File file = new File( filePath );

		// mkdir creates only the last path element. It returns 0 when a parent is missing and also
		// when the directory already exists.
		if ( !file.mkdir() )
		{
			return 0;
		}

		return 1;
	}

	//
	// 関数名：	int CheckFileExist( String filePath )
	// 説  明：	ファイル存在チェック
	//
	public int CheckFileExist( String filePath )
	{
		File file = new File( filePath );

		// Also 1 when the path is a directory.
		return file.exists() ? 1 : 0;
	}

	//
	// 関数名：	int CopyFile( String fromPath, String toPath )
	// 説  明：	ファイルコピー
	//
	public int CopyFile( String fromPath, String toPath )
	{
		File fromFile = new File( fromPath );
		File toFile = new File( toPath );

		//--------------------	 ファイルコピー ---------------------//

		FileInputStream fin = null;
		FileOutputStream fout = null;
		FileChannel fcin;
		FileChannel fcout;
		try
		{
			fin = new FileInputStream( fromFile );
			// FileOutputStream creates the destination or truncates an existing one before any
			// bytes are copied.
			fout = new FileOutputStream( toFile );
			fcin = fin.getChannel();
			fcout = fout.getChannel();

			// Copies from offset 0 to the size read at this moment; bytes appended to the source
			// during the copy are not included.
			fcin.transferTo( 0, fcin.size(), fcout );

			fcout.close();
			fcin.close();
			fout.close();
			fin.close();

			// Reached only when every close succeeded. An IOException thrown by a close also ends
			// in 0.
			return 1;
		}
		catch ( FileNotFoundException e )
		{
			KINETIC.logOnUi( "CopyFile に失敗しました。" + e.toString() );
		}
		catch ( IOException e )
		{
			KINETIC.logOnUi( "CopyFile に失敗しました。" + e.toString() );
		}
		finally
		{
			// Closes what a failure left open; closing a stream also closes its channel.
			try
			{
				if ( fin != null ) fin.close();
				if ( fout != null ) fout.close();
			}
			catch ( IOException e )
			{
			}
		}

		return 0;
	}

	//
	// 関数名：	int RenameFile( String fromPath, String toPath )
	// 説  明：	ファイル名変更
	//
	public int RenameFile( String fromPath, String toPath )
	{
		File toFile = new File( toPath );
		File fromFile = new File( fromPath );

		// renameTo gives no reason for a failure (for example a move across filesystems), so 0 is
		// all the caller learns.
		if ( !fromFile.renameTo( toFile ) )
		{
			return 0;
		}

		return 1;
	}

	//
	// 関数名：	void set_orientation_fix( int mode )
	// 説  明：	画面の回転固定（-1, 0, 1 以外は何もしない）
	//
	public void set_orientation_fix( int mode )
	{
		// Each case is posted to the UI thread, so this returns before the orientation actually
		// changes.
		switch ( mode )
		{
			case -1:
				KINETIC.activity.runOnUiThread( new OrientationFixOffTask( this ) );
			    break;
			case 0:
				KINETIC.activity.runOnUiThread( new OrientationFixHorizontalTask( this ) );
			    break;
			case 1:
				KINETIC.activity.runOnUiThread( new OrientationFixVerticalTask( this ) );
			    break;
			default:
			    break;
		}

	}

	//
	// 関数名：	void set_status_bar_disp( int disp )
	// 説  明：	ステータスバー表示の有無
	//
	public void set_status_bar_disp( int disp )
	{
		// Any non-zero value shows the bar.
		if ( disp == 0 )
		{
			// 非表示
			KINETIC.activity.runOnUiThread( new HideStatusBarTask( this ) );
		}
		else
		{
			// 表示
			KINETIC.activity.runOnUiThread( new ShowStatusBarTask( this ) );
		}
	}

	//
	// 関数名：	void copy_text_to_clipboard( String copy_text )
	// 説  明：	テキストをクリップボードにコピー
	//
	public void copy_text_to_clipboard( String copy_text )
	{
		KINETIC.activity.runOnUiThread( new CopyToClipboardTask( this, copy_text ) );
	}

	//
	// 関数名：	String url_encode( String src_text )
	// 説  明：	URLエンコード
	//
	public String url_encode( String src_text )
	{
		String encord_text = "";

		try
		{
			// If the encoding is unsupported the result stays "", and that cannot be told apart
			// from encoding an empty string.
			encord_text = MarketUtils.urlEncode( src_text );
		}
		catch ( UnsupportedEncodingException e )
		{
			// 読み飛ばし
		}
		return encord_text;
	}

	//
	// 関数名：	String url_decode( String encord_text )
	// 説  明：	URLデコード
	//
	public String url_decode( String encord_text )
	{
		String decode_text = "";

		try
		{
			decode_text = MarketUtils.urlDecode( encord_text );
		}
		catch ( UnsupportedEncodingException e )
		{
			// 読み飛ばし
		}
		return decode_text;
	}

	//
	// 関数名：	long get_unix_time()
	// 説  明：	時刻取得（ミリ秒）
	//
	public long get_unix_time()
	{

		// Milliseconds since the Unix epoch, the same value as System.currentTimeMillis().
		return Calendar.getInstance().getTimeInMillis();
	}

	//
	// 関数名：	double get_display_dpi()
	// 説  明：	１インチあたりのピクセル数を取得
	//
	public double get_display_dpi()
	{
		DisplayMetrics displayMetrics = new DisplayMetrics();
		KINETIC.activity.getWindowManager().getDefaultDisplay().getMetrics( displayMetrics );

 		// Horizontal physical dpi only; ydpi can differ on the same screen.
 		return displayMetrics.xdpi;
	}

	//
	// 関数名：	double get_display_scale()
	// 説  明：	ディスプレイの解像度を取得
	//
	public double get_display_scale()
	{
		DisplayMetrics displayMetrics = new DisplayMetrics();
		KINETIC.activity.getWindowManager().getDefaultDisplay().getMetrics( displayMetrics );

		// This is the density bucket in dpi, such as 160 or 320, not a fractional scale like 1.0
		// or 2.0.
		return displayMetrics.densityDpi;
	}

	//
	// 関数名：	int get_status_bar_height()
	// 説  明：	ステータスバーの縦幅の取得
	//
	public int get_status_bar_height()
	{
		// デバイスの表示情報を取得
		DisplayMetrics displayMetrics = new DisplayMetrics();
		KINETIC.activity.getWindowManager().getDefaultDisplay().getMetrics( displayMetrics );

		// 算出 ： 論理密度 * 25
		double bar_height_dp = 25;
		double density = displayMetrics.density;
		// Assumes a fixed 25 dp bar instead of measuring the window. Density 1.5 gives ceil(37.5)
		// = 38 px, and density 2.0 gives 50 px.
		return (int)FloatMath.ceil( (float)(density * bar_height_dp) );
	}

	//
	// 関数名：	int get_display_width()
	// 説  明：	ディスプレイ幅を取得
	//
	public int get_display_width()
	{
		DisplayMetrics displayMetrics = new DisplayMetrics();
		KINETIC.activity.getWindowManager().getDefaultDisplay().getMetrics( displayMetrics );

		// Follows the current rotation, so width and height swap when the device turns.
		return displayMetrics.widthPixels;
	}

	//
	// 関数名：	int get_display_height()
	// 説  明：	ディスプレイ高さを取得
	//
	public int get_display_height()
	{
		DisplayMetrics displayMetrics = new DisplayMetrics();
		KINETIC.activity.getWindowManager().getDefaultDisplay().getMetrics( displayMetrics );

        return displayMetrics.heightPixels;
	}

	//
	// 関数名：	void set_auto_power_off( int power_mode )
	// 説  明：	画面消灯の有無
	//
	public void set_auto_power_off( int power_mode )
	{
		if ( power_mode == 0 )
		{
			KINETIC.activity.runOnUiThread( new DisableAutoPowerOffTask( this ) );
		}
		else
		{
			KINETIC.activity.runOnUiThread( new EnableAutoPowerOffTask( this ) );
		}
	}

	//
	// 関数名：	String get_platform_device_id()
	// 説  明：	デバイスIDの取得
	//
	public String get_platform_device_id()
	{
		TelephonyManager tm = (TelephonyManager)KINETIC.activity.getSystemService( Context.TELEPHONY_SERVICE );

		// Needs the phone-state permission and can be null on devices without telephony.
		return tm.getDeviceId();
	}

	//
	// 関数名：	Context get_activity_context()
	// 説  明：	アクティビティのコンテキストを取得
	//
	public Context get_activity_context()
	{
		return KINETIC.activity;
	}

	//
	// 関数名：	int get_app_version_code()
	// 説  明：	アプリのバージョンコードを取得（取得できない場合は 0）
	//
	public int get_app_version_code()
	{
		int version_code = 0;

		try
		{
			// Flag 0 asks for no extra package data. Looking up the app's own package is not
			// expected to fail, so 0 is only a fallback.
			version_code = KINETIC.activity.getPackageManager().getPackageInfo( KINETIC.activity.getPackageName(), 0 ).versionCode;
		}
		catch ( PackageManager.NameNotFoundException e )
		{
			// 読み飛ばし
		}
		return version_code;
	}

	//
	// 関数名：	int check_movie_is_alive()
	// 説  明：	動画再生状態の取得
	//
	public int check_movie_is_alive()
	{
		// Counts as playing while either the flag is set or the view still exists. play_movie sets
		// the flag before the view is created, so this reports 1 right after that call.
		if ( !KINETIC.videoPlaying && KINETIC.videoView == null )
		{
			return 0;
		}

        return 1;
	}

	//
	// 関数名：	int get_internet_connect_state()
	// 説  明：	インターネット接続の問い合わせ
	//
	public int get_internet_connect_state()
	{
		ConnectivityManager cm = (ConnectivityManager)KINETIC.activity.getSystemService( Context.CONNECTIVITY_SERVICE );

	    // アクティブなネットワークの情報を取ってくる
	    NetworkInfo ni = cm.getActiveNetworkInfo();

	    // Null when no network is active at all, for example in airplane mode.
	    if ( ni == null )
	    {
	    	// アクティブなネットワークが無い場合
	    	return 0;
	    }

	    // アクティブなネットワーク接続されていないとき
	    if ( !ni.isConnected() )
	    {
	    	return 0;
	    }

	    return 1;
	}

	//
	// 関数名：	int get_display_orientation()
	// 説  明：	ディスプレイの回転角度を取得
	//
	public int get_display_orientation()
	{
		// Returns a rotation index from 0 to 3 in quarter turns, not degrees.
		return KINETIC.activity.getWindowManager().getDefaultDisplay().getOrientation();
	}

	//
	// 関数名：	void disp_toast( String text )
	// 説  明：	トーストを表示
	//
	public void disp_toast( String text )
	{
		KINETIC.logOnUi( text );
	}

	//
	// 関数名：	void show_alert_dialog( String text )
	// 説  明：	アラートダイアログを表示
	//
	public void show_alert_dialog( String text )
	{
		KINETIC.showTextOnUi( text );
	}

	//
	// 関数名：	void close_web_view()
	// 説  明：	WebView を閉じる
	//
	public void close_web_view()
	{
		KINETIC.closeWebView();
		return;
	}

	//
	// 関数名：	string base_64_encode( byte encord_data[] )
	// 説  明：	base_64 エンコード
	//
	public String base_64_encode( byte encord_data[] )
	{
		return MarketUtils.base64Encode( encord_data );
	}

	//
	// 関数名：	byte[] base_64_decode( string encode_text )
	// 説  明：	base_64 デコード
	//
	public byte[] base_64_decode( String encode_text )
	{
		return MarketUtils.base64Decode( encode_text );
	}

	//
	// 関数名：	string sha_256_encode( string encord_text )
	// 説  明：	sha_256_encode
	//
	public String sha_256_encode( String encord_text )
	{
		String enc_text = "";

		try
		{
			enc_text = MarketUtils.sha256Hex( encord_text );
		}
		catch ( NoSuchAlgorithmException e )
		{
			// 読み飛ばし
		}
		return enc_text;
	}

	//
	// 関数名：	string sha_256_encode( byte[] encord_data )
	// 説  明：	sha_256_encode（バイト配列）
	//
	public String sha_256_encode( byte[] encord_data )
	{
		String enc_text = "";

		try
		{
			enc_text = MarketUtils.sha256Hex( encord_data );
		}
		catch ( NoSuchAlgorithmException e )
		{
			// 読み飛ばし
		}
		return enc_text;
	}

	//
	// 関数名：	string hmac_sha_256_encode( byte[] clear_data, string key )
	// 説  明：	hmac_sha_256_encode
	//
	public String hmac_sha_256_encode( byte[] clear_data, String key )
	{
		String enc_text = "";

		try
		{
			enc_text = MarketUtils.hmacSha256Hex( clear_data, key );
		}
		catch ( NoSuchAlgorithmException e )
		{
			// 読み飛ばし
		}
		catch ( InvalidKeyException e )
		{
			// 読み飛ばし
		}
		return enc_text;
	}

	//
	// 関数名：	byte[] gzip_compress( byte[] encord_data )
	// 説  明：	gzip_compress
	//
	public byte[] gzip_compress( byte[] encord_data )
	{
		// A null array throws NullPointerException here, before compression is tried.
		LOG( "★[5.0] src size = " + encord_data.length );
		if ( encord_data.length >= 4 )
		{
			// Because the expression starts with a String, the bytes are appended as signed
			// decimals with no separator. For example, bytes 1, 2, -3, 40 log as "12-340".
			LOG( "★[5.0] src = " + encord_data[0] + encord_data[1] + encord_data[2] + encord_data[3] );
		}

		byte[] compress_data;

		try
		{
			compress_data = MarketUtils.gzipCompress( encord_data );
		}
		catch ( IOException e )
		{
			// Failure yields an empty array, never null.
			return new byte[ 0 ];
		}

		return compress_data;
	}

	//
	// 関数名：	byte[] gzip_expand( byte[] comp_data )
	// 説  明：	gzip_expand
	//
	public byte[] gzip_expand( byte[] comp_data )
	{
		byte[] expand_data;

		try
		{
			expand_data = MarketUtils.gzipDecompress( comp_data );
		}
		catch ( IOException e )
		{
			// A corrupt or non-gzip input also ends here and returns an empty array.
			return new byte[ 0 ];
		}

		return expand_data;
	}


	/**
	 * Static, so one digest is shared by every instance and thread. md5_init must run before
	 * md5_append or md5_to_hex_string, or they throw NullPointerException. Calls are not
	 * synchronized, so interleaved sequences mix their data.
	 */
	private static MessageDigest m_md5 = null;

	//
	// 関数名：	void md5_init()
	// 説  明：	md5_init
	//
	public void md5_init()
	{
		try
		{
			// If getInstance fails, the previous digest and its accumulated data stay in place.
			m_md5 = MessageDigest.getInstance( "MD5" );
		}
		catch ( NoSuchAlgorithmException e )
		{
			// 読み飛ばし
		}
	}

	//
	// 関数名：	void md5_append( byte[] ustring )
	// 説  明：	md5_append
	//
	public void md5_append( byte[] ustring )
	{
		// A null array throws NullPointerException at its length.
		m_md5.update( ustring, 0, ustring.length );
	}

	//
	// 関数名：	string md5_to_hex_string()
	// 説  明：	md5_to_hex_string
	//
	public String md5_to_hex_string()
	{
		return MarketUtils.digestToHex( m_md5 );
	}


	//
	// 関数名：	void reserve_notification( string message, string token, long time )
	// 説  明：	プッシュの登録
	//
	public void reserve_notification( String message, String token, long time )
	{
		KINETIC.scheduleNotification( message, token, time );
	}

	//
	// 関数名：	void cancel_all_notification()
	// 説  明：	プッシュの全削除
	//
	public void cancel_all_notification()
	{
		KINETIC.cancelReservedNotification();
	}

	//
	// 関数名：	void cancel_notification()
	// 説  明：	プッシュの削除
	//
	public void cancel_notification()
	{
		KINETIC.cancelReservedNotification();
	}

	//
	// 関数名：	void finish_game()
	// 説  明：	アプリを終了させる
	//
	public void finish_game()
	{
		KINETIC.activity.runOnUiThread( new FinishGameTask( this ) );
	}

	//
	// 関数名：	void exit_force()
	// 説  明：	アプリを強制終了させる
	//
	public void exit_force()
	{
		KINETIC.activity.runOnUiThread( new ForceExitTask( this ) );
	}

	//
	// 関数名：	void start_connect( int connect_id, HttpPost parts )
	// 説  明：	通信開始
	//
	public void start_connect( int connect_id, HttpPost parts )
	{
	    KINETIC.startPost( connect_id, parts );
	}

	//
	// 関数名：	void stop_connect( int connect_id )
	// 説  明：	通信停止
	//
	public void stop_connect( int connect_id )
	{
		KINETIC.stopConnect( connect_id );
	}

	//
	// 関数名：	void start_input_name( String name )
	// 説  明：	名前入力の開始
	//
	public void start_input_name( String name )
	{
		KINETIC.activity.runOnUiThread( new StartInputNameTask( this, name ) );
	}

	//
	// 関数名：	void partytrack_func_start( int app_id, String secret_key )
	// 説  明：	Partytrackの開始
	//
	public void partytrack_func_start( int app_id, String secret_key )
	{
		KINETIC.startPartytrack( app_id, secret_key );
	}

	//
	// 関数名：	void partytrack_func_set_configure( String postback, String confirmation_id )
	// 説  明：	Partytrackの設定
	//
	public void partytrack_func_set_configure( String postback, String confirmation_id )
	{
		KINETIC.configurePartytrack( postback, confirmation_id );
	}

	//
	// 関数名：	void partytrack_func_send_event( int event_id )
	// 説  明：	Partytrackのイベント送信
	//
	public void partytrack_func_send_event( int event_id )
	{
		KINETIC.sendPartytrackEvent( event_id );
	}

	//
	// 関数名：	void partytrack_func_send_payment( String order_no, double price, String currency_code, int item_array_num )
	// 説  明：	Partytrackの課金イベント送信
	//
	public void partytrack_func_send_payment( String order_no, double price, String currency_code, int item_array_num )
	{
		// The price is narrowed to float, which keeps about 7 significant digits. For example,
		// 1234567.89 becomes 1234567.875.
		KINETIC.sendPartytrackPayment( order_no, (float)price, currency_code, item_array_num );
	}

	//
	// 関数名：	void partytrack_func_set_debug_mode( int debug_mode )
	// 説  明：	Partytrackのデバッグモードのon/off
	//
	public void partytrack_func_set_debug_mode( int debug_mode )
	{
		// Any non-zero value enables it.
		KINETIC.setPartytrackDebugMode( debug_mode != 0 );
	}

	//
	// 関数名：	void market_func_login( int bysystem )
	// 説  明：	ログイン
	//
	public void market_func_login( int bysystem )
	{
		KINETIC.login( bysystem != 0 );
	}

	//
	// 関数名：	void market_func_logout( int notify )
	// 説  明：	ログアウト（引数は使用しない）
	//
	public void market_func_logout( int notify )
	{
		KINETIC.logout();
	}

	//
	// 関数名：	void market_func_download( String url, String file_path, String file_name, String md5, int retry_num, int auto_install )
	// 説  明：	ゲームのDL
	//
	public void market_func_download( String url, String file_path, String file_name, String md5, int retry_num, int auto_install )
	{
		// The int flags are converted to booleans: any non-zero value means true.
		KINETIC.downloadFile(
				url,
				file_path,
				file_name,
				md5,
				retry_num != 0,
				auto_install != 0 );
	}

	//
	// 関数名：	string market_func_get_device_id()
	// 説  明：	デバイスID取得
	//
	public String market_func_get_device_id()
	{
		return KINETIC.getDeviceId();
	}

	//
	// 関数名：	string market_func_get_save_game_token()
	// 説  明：	セーブゲームトークン取得
	//
	public String market_func_get_save_game_token()
	{
		return KINETIC.getUserToken();
	}

	//
	// 関数名：	string market_func_get_save_shared_key()
	// 説  明：	セーブ共有キー取得
	//
	public String market_func_get_save_shared_key()
	{
		return KINETIC.getSavedSharedKey();
	}

	//
	// 関数名：	void market_func_delete_save_game_token()
	// 説  明：	セーブトークン削除
	//
	public void market_func_delete_save_game_token()
	{
		KINETIC.clearUserData();
	}

	//
	// 関数名：	void market_func_delete_save_item_in_hand( String url )
	// 説  明：	セーブデータ削除
	//
	public void market_func_delete_save_item_in_hand( String url )
	{
		KINETIC.shareText( url );
	}

	//
	// 関数名：	int market_func_download_get_kbytes()
	// 説  明：	DL現在値
	//
	public int market_func_download_get_kbytes()
	{
		return KINETIC.getDownloadProgress();
	}

	//
	// 関数名：	int market_func_download_get_max_kbytes()
	// 説  明：	DL総容量
	//
	public int market_func_download_get_max_kbytes()
	{
		return KINETIC.getDownloadTotal();
	}

	//
	// 関数名：	void market_func_download_multi( String[] params, String cookie, int bysystem )
	// 説  明：	複数DL（パラメーターをログに出すのみ）
	//
	public void market_func_download_multi( String[] params, String cookie, int bysystem )
	{
		// params must be non-null, or the loop throws NullPointerException.
		for ( String param : params )
		{
			MarketUtils.logDebug( "param = " + param );
		}
	}

	//
	// 関数名：	void market_func_check_download_completed( String url, String file_path, String file_name, String md5, int retry_num )
	// 説  明：	DL完了チェック
	//
	public void market_func_check_download_completed( String url, String file_path, String file_name, String md5, int retry_num )
	{
		KINETIC.checkDownloadedFiles(
				url,
				file_path,
				file_name,
				md5,
				retry_num != 0 );
	}

	//
	// 関数名：	void market_func_show_purchase_item_set_dialog( String cookie, int show )
	// 説  明：	購入アイテムセットダイアログ表示
	//
	public void market_func_show_purchase_item_set_dialog( String cookie, int show )
	{
		KINETIC.showPurchaseItemSetDialog( cookie, show != 0 );
	}

	//
	// 関数名：	void market_func_check_game_purchased( String app_id, int enable )
	// 説  明：	ゲーム購入済みチェック
	//
	public void market_func_check_game_purchased( String app_id, int enable )
	{
		KINETIC.checkUpdate( app_id, enable != 0 );
	}

	//
	// 関数名：	void market_func_check_item_in_hand( String app_id, int enable )
	// 説  明：	所持アイテムチェック
	//
	public void market_func_check_item_in_hand( String app_id, int enable )
	{
		KINETIC.checkDownloadAsync( app_id, enable != 0 );
	}

	//
	// 関数名：	void market_func_cancel_download()
	// 説  明：	DLキャンセル
	//
	public void market_func_cancel_download()
	{
		KINETIC.cancelDownload();
	}

	//
	// 関数名：	void market_func_close_progress()
	// 説  明：	プログレスを閉じる
	//
	public void market_func_close_progress()
	{
		KINETIC.closeProgress();
	}

	//
	// 関数名：	void google_play_func_start_up()
	// 説  明：	Google Playの開始
	//
	public void google_play_func_start_up()
	{
		KINETIC.requestExternalAction();
	}

	//
	// 関数名：	void google_play_func_check_item_in_hand( String product_id )
	// 説  明：	Google Playのアイテムチェック
	//
	public void google_play_func_check_item_in_hand( String product_id )
	{
		KINETIC.showStatus( product_id );
	}

	//
	// 関数名：	int google_play_func_check_item_in_hand_local( String product_id )
	// 説  明：	ローカルにあるアイテムをチェック
	//
	public int google_play_func_check_item_in_hand_local( String product_id )
	{
    	return KINETIC.getResultCode( product_id );
	}

	//
	// 関数名：	void google_play_func_use_item( String product_id )
	// 説  明：	アイテムを使う
	//
	public void google_play_func_use_item( String product_id )
	{
		KINETIC.showError( product_id );
	}

	//
	// 関数名：	void google_play_func_purchase_item( String product_id, int auto_use )
	// 説  明：	Google Playの購入処理
	//
	public void google_play_func_purchase_item( String product_id, int auto_use )
	{
		KINETIC.showWebView( product_id, auto_use != 0 );
	}

	//
	// 関数名：	void mobage_func_open_portal()
	// 説  明：	Mobageのポータル表示
	//
	public void mobage_func_open_portal()
	{
		KINETIC.openMobagePortal();
	}

	//
	// 関数名：	void mobage_func_logout()
	// 説  明：	Mobageのログアウト
	//
	public void mobage_func_logout()
	{
		KINETIC.mobageLogout();
	}

	//
	// 関数名：	void mobage_func_set_remote_notification_request( int enable )
	// 説  明：	Mobageのプッシュ設定
	//
	public void mobage_func_set_remote_notification_request( int enable )
	{
		KINETIC.setMobageRemoteNotification( enable != 0 );
	}

	//
	// 関数名：	void mobage_func_get_remote_notification_request()
	// 説  明：	Mobageのプッシュ取得
	//
	public void mobage_func_get_remote_notification_request()
	{
		KINETIC.getMobageRemoteNotification();
	}

	//
	// 関数名：	void mobage_func_get_current_user()
	// 説  明：	Mobageのユーザー情報取得
	//
	public void mobage_func_get_current_user()
	{
		KINETIC.getMobageCurrentUser();
	}

	//
	// 関数名：	void mobage_func_authorize_token( String perm )
	// 説  明：	Mobageのトークン発行
	//
	public void mobage_func_authorize_token( String perm )
	{
		KINETIC.authorizeMobageToken( perm );
	}

	//
	// 関数名：	void mobage_func_open_user_profile( String user_id )
	// 説  明：	Mobageのユーザープロフィール表示
	//
	public void mobage_func_open_user_profile( String user_id )
	{
		KINETIC.openMobageUserProfile( user_id );
	}

	//
	// 関数名：	void mobage_func_open_friend_picker( String title, String message )
	// 説  明：	Mobageの友達選択画面表示
	//
	public void mobage_func_open_friend_picker( String title, String message )
	{
		KINETIC.openMobageFriendPicker( title, message );
	}

	//
	// 関数名：	void mobage_func_continue_debit_transaction( String contents_id )
	// 説  明：	Mobageの継続支払い
	//
	public void mobage_func_continue_debit_transaction( String contents_id )
	{
		KINETIC.continueMobageDebitTransaction( contents_id );
	}

	//
	// 関数名：	void mobage_func_open_document_legal()
	// 説  明：	Mobageのドキュメント(legal)表示
	//
	public void mobage_func_open_document_legal()
	{
		KINETIC.openMobageDocumentLegal();
	}

	//
	// 関数名：	void mobage_func_open_document_contact()
	// 説  明：	Mobageのお問い合わせ画面表示
	//
	public void mobage_func_open_document_contact()
	{
		KINETIC.openMobageDocumentContact();
	}

	//
	// 関数名：	void mobage_func_open_document_agreement()
	// 説  明：	Mobageのドキュメント(agreement)表示
	//
	public void mobage_func_open_document_agreement()
	{
		KINETIC.openMobageDocumentAgreement();
	}

	//
	// 関数名：	void open_facebook( String app_id, String action )
	// 説  明：	Facebook
	//
	public void open_facebook( String app_id, String action )
	{
		KINETIC.activity.runOnUiThread( new OpenFacebookTask( this, app_id, action ) );
	}

	//
	// 関数名：	void open_twitter( String action )
	// 説  明：	Twitter
	//
	public void open_twitter( String action )
	{
		KINETIC.activity.runOnUiThread( new OpenTwitterTask( this, action ) );
	}

	//
	// 関数名：	void play_movie( String movie_name, int play_Mode, int play_Cancel )
	// 説  明：	ムービーの再生
	//
	public void play_movie( String movie_name,int play_Mode ,int play_Cancel )
	{
		// Set before posting, so the flag is already true while PlayMovieTask is still waiting to
		// run on the UI thread.
		KINETIC.videoPlaying = true;
		KINETIC.activity.runOnUiThread( new PlayMovieTask( this, movie_name, play_Mode ,play_Cancel ) );
	}

	//
	// 関数名：	void stop_movie()
	// 説  明：	ムービー強制中断
	//
	public void stop_movie()
	{
		KINETIC.activity.runOnUiThread( new StopMovieTask( this ) );
	}

	//
	// 関数名：	void init_render_sleep_time_mills()
	// 説  明：	描画スリープ時間の初期化
	//
	public void init_render_sleep_time_mills()
	{
		KINETIC.initRenderSleepTime();
	}

	//
	// 関数名：	void set_render_sleep_time_mills( int skips )
	// 説  明：	描画スリープ時間の設定
	//
	public void set_render_sleep_time_mills( int skips )
	{
		KINETIC.setRenderSleepTime( skips );
	}

	//
	// 関数名：	int check_web_view()
	// 説  明：	WebView 表示中なら 1
	//
	public int check_web_view()
	{
		if ( KINETIC.isWebViewOpen() )
		{
			return 1;
		}

		return 0;
	}

	//
	// 関数名：	void open_web_view( String url, String cookie )
	// 説  明：	WebView を開く
	//
	public void open_web_view( String url, String cookie )
	{
		KINETIC.openWebView( url, cookie );
	}

	//
	// 関数名：	void open_edit_box( String title, String message, String text, String ok, String cancel, String option )
	// 説  明：	入力ボックスを開く
	//
	public void open_edit_box( String title, String message, String text, String ok, String cancel, String option )
	{
		KINETIC.activity.runOnUiThread( new OpenEditBoxTask( this, title, message, text, ok, cancel, option ) );
	}

	//
	// 関数名：	void open_url( String url )
	// 説  明：	URL を開く
	//
	public void open_url( String url )
	{
		KINETIC.activity.runOnUiThread( new OpenBrowserTask( this, url ) );
	}

	//
	// 関数名：	int check_purchase( String product_id )
	// 説  明：	購入済みチェック
	//
	public int check_purchase( String product_id )
	{
    	return PurchaseRecord.isPurchased( KINETIC.activity, product_id );
	}

	//
	// 関数名：	void start_purchase( int purchase_code, String product_name, String product_id )
	// 説  明：	購入開始
	//
	public void start_purchase( int purchase_code, String product_name, String product_id )
	{
		KINETIC.activity.runOnUiThread( new PurchaseCallback( this, purchase_code, product_name, product_id ) );
	}

}
