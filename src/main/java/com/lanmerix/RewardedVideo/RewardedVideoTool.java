/*
 * Provides static helpers for the rewarded-video flow: a shared non-cancelable loading dialog, and
 * a background check that asks a remote HTTPS service whether rewarded video is supported for this
 * app version, device and OS level. The check reads the response body, parses it in getJSON, and
 * passes the support flag and limits to native code through ew5Activity.mGLView.queueEvent.
 */
package com.lanmerix.RewardedVideo;

import android.app.ProgressDialog;
import android.os.Build;
import android.provider.Settings;

import com.lanmerix.ew5.uc.ew5Activity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardedVideoTool {

	public static native void nativeSetRewardedVideoSupport(boolean flag);
	public static native void nativeSetRewardedTimes(int limit,int VideoLimit,int VideoCD);
	public static native String nativeGetDeviceID();
	
	private static ProgressDialog mProgressDialog = null;
	
	// 显示loading
	public static void LoadingDialog() {
		// Must run on the UI thread. The dialog is built once and reused, and a call while it is
		// showing does nothing.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(ew5Activity.GetContext());
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setMessage("Waiting");
		}			
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}
	
	// 隐藏loading
	public static void HideLoadingDialog() {			
		// Posts to the UI thread itself, so it can be called from the GL queue. Nulling the field
		// makes the next LoadingDialog build a new dialog.
		ew5Activity.GetActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			}
		});		
	}
	
	
	/**
	 * 请求检测接口，检测当前是否支持激励视频广告
	 */
	public static void CheckRewardedVideoSupport() {
		// A separate thread keeps the blocking network call off the main thread, where Android
		// refuses network access.
		new Thread(new Runnable() {
			@Override
			public void run() {
				doCheckRewardedVideoSupport();
			}
		}).start();
	}
	private static void doCheckRewardedVideoSupport() {	
		String android_id = Settings.Secure.getString(ew5Activity.GetContext().getContentResolver(), Settings.Secure.ANDROID_ID); 

		InputStream is = null;
		String result = "";
		HttpsURLConnection conn = null;
		try {
			int ver = ew5Activity.AppVersionCode;
			int os = Build.VERSION.SDK_INT;

			// A fixed locale keeps the %d output in ASCII digits whatever the device locale.
			URL url = new URL(String.format(Locale.CHINA,
					"https://service.example/games/ew5/advideosupport/uc/?version=%d&id=%s&uid=%s&os=%d", ver,
					android_id, nativeGetDeviceID(), os));
			conn = (HttpsURLConnection) url.openConnection();
			conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Powered By ExampleDev)");
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			conn.connect();
			is = conn.getInputStream();

			result = convertStreamToString(is);
			// The raw body goes to SetRewardedVideoSupport first. getJSON in finally then queues
			// the parsed values after it, so native code receives the JSON field last. On any
			// failure, result stays empty, parsing fails, and getJSON sends its defaults.
			SetRewardedVideoSupport(result);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			getJSON(result);
			if (conn != null) {
				conn.disconnect();
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	private static String convertStreamToString(InputStream is) {      
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			// readLine drops line breaks, so a multi-line body is joined into one line.
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}
	private static void getJSON(String sResult) {
		String support = "false";
		int limit = 5;
		int VideoLimit = 5;
		int VideoCD = 60;
		try {
			// support and limit are required. If either is missing, the outer catch keeps the
			// defaults for the rest: an empty body sends false, 5, 5 and 60. cd is optional, and
			// VideoLimit is not taken from the response, so it always stays 5.
			JSONObject jsonObject = new JSONObject(sResult);
			support = jsonObject.getString("support");
			limit = jsonObject.getInt("limit");
			try {
				VideoCD = jsonObject.getInt("cd");
			}catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}finally{
			SetRewardedVideoSupport(support);
			SetRewardedTimes(limit , VideoLimit , VideoCD);
		}
	}	
	private static void SetRewardedVideoSupport( String support ) {
		// Only the exact lowercase string "true" turns support on.
		final boolean setSupport = ( support.equals( "true" ) );								
		ew5Activity.mGLView.queueEvent( new Runnable()
		{
			@Override
			public void run()
			{
				nativeSetRewardedVideoSupport( setSupport );
			}
		});
	}
	
	private static void SetRewardedTimes( int times , int missionLimit , int VideoCD ) {								
		ew5Activity.mGLView.queueEvent( new Runnable()
		{
			@Override
			public void run()
			{
				// times and missionLimit are passed as the native limit and VideoLimit arguments.
				nativeSetRewardedTimes( times , missionLimit , VideoCD );
			}
		});
	}
	
}
