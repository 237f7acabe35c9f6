/*
 * Drives two independent rewarded-video ad slots through the NGASDK, a normal one and a mission
 * one, and reports each outcome to native game code. The constructor runs InitSDK, and loads are
 * ignored until its callback sets SDKInitSuccess. doLoadRewardedVideo requests an ad, onReadyAd
 * stores the controller that showRewardedVideo needs, and onCompletedAd sets the flag that
 * onCloseAd reads to choose between the rewarded and not-rewarded callbacks before loading the
 * next ad. Each native callback is queued through ew5Activity.mGLView.queueEvent. The second slot
 * repeats this flow with the members suffixed 2.
 */
package com.lanmerix.RewardedVideo;

import android.app.Activity;
import android.os.Handler;

import cn.alletia.nga.NGASDK;
import cn.alletia.nga.NGASDKFactory;
import cn.alletia.nga.properties.NGAVideoController;
import cn.alletia.nga.properties.NGAVideoListener;
import cn.alletia.nga.properties.NGAVideoProperties;
import cn.alletia.nga.properties.NGAdController;

import com.lanmerix.ew5.uc.ew5Activity;
import com.lanmerix.lib.ecRender;

import java.util.HashMap;
import java.util.Map;

public class RewardedVideo extends RewardedVideoImplement{
	
	private final String APP_ID = "YOUR_APP_ID";
	
	private NGASDK ngasdk;
	private NGAVideoController mController = null;
	private NGAVideoProperties properties = null;
	private final String AD_ID_NORMAL = "YOUR_AD_ID_NORMAL";//视频激励
	NGAVideoListener mAdListener = new NGAVideoListener() {
		@Override
		public void onCompletedAd() {
			System.out.println("NGAVideoListener: onCompletedAd");

	                //展示完成，可以下发奖励
			mRewardedVideoFinished = true;
		}

		@Override
		public void onShowAd() {
	                System.out.println("NGAVideoListener: onShowAd");
		}

		@Override
		public void onClickAd() {
	                System.out.println("NGAVideoListener: onClickAd");
		}

		@Override
		public void onCloseAd() {
	                System.out.println("NGAVideoListener: onCloseAd");
			// Clearing the controller first makes showRewardedVideo do nothing until the next
			// onReadyAd supplies a new one.
			mController = null;

			if (mRewardedVideoFinished) {
				// On a reward, the next ad is requested at once. Resuming the game, granting the
				// reward and hiding the dialog wait 2000 ms on a Handler bound to the looper of
				// the thread delivering onCloseAd.
				doLoadRewardedVideo();
				Handler handler1 = new Handler();
				handler1.postDelayed( new Runnable() {
					@Override
					public void run()
					{
						ew5Activity.mGLView.queueEvent( new Runnable()
						{
							@Override
							public void run()
							{
								ecRender.isAppRunning = true;
								ew5Activity.nativeResume();
								nativeRewardedVideoRewarded();
								RewardedVideoTool.HideLoadingDialog();
							}
						});
					}
				},2000);
			} else {
				ew5Activity.mGLView.queueEvent( new Runnable()
				{
					@Override
					public void run()
					{
						ecRender.isAppRunning = true;
						ew5Activity.nativeResume();
						nativeRewardedVideoDontRewarded();
						// The reload runs from the GL queue after the not-rewarded callback;
						// doLoadRewardedVideo posts loadAd to the UI thread itself.
						doLoadRewardedVideo();	
						RewardedVideoTool.HideLoadingDialog();
					}
				});
			}

	                //全部处理完毕后复位
			mRewardedVideoFinished = false;
		}

		@Override
		public void onErrorAd(int errorCode, String mErrorDesc) {
	                System.out.println("NGAVideoListener: onErrorAd:" + errorCode + mErrorDesc);
	                //播放失败则重新拉取广告
	                try{
	                	// If the controller still holds a cached ad, the error is ignored. When
	                	// mController is null the call throws, the exception is swallowed, and the
	                	// failure path below runs.
	                	if( mController.hasCacheAd() )
	                		return;
	                }catch(Exception e){}
			ew5Activity.mGLView.queueEvent( new Runnable()
			{
				@Override
				public void run()
				{
					nativeRewardedVideoLoadFailed();
				}
			});
			RetryLoadRewardedVideo();

			mController = null;	
		}

		@Override
		public void onRequestAd() {
	                System.out.println("NGAVideoListener: onRequestAd");
		}

		@Override
		public <T extends NGAdController> void onReadyAd(final T controller) {
	                System.out.println("NGAVideoListener: onReadyAd");
	                //可以调用控制器展示广告

			ReloadTimes = 0;

			// Native code is told an ad is ready; the controller stored below is the one
			// showRewardedVideo plays.
			ew5Activity.mGLView.queueEvent( new Runnable()
			{
				@Override
				public void run()
				{
					nativeRewardedVideoLoaded();
				}
			});


			mController = (NGAVideoController) controller;
		}
	};


	private NGAVideoController mController2 = null;
	private NGAVideoProperties properties2 = null;
	private final String AD_ID_MISSION = "YOUR_AD_ID_MISSION";//视频任务激励
	/**
	 * Mirrors mAdListener for the mission slot, using mController2, mRewardedVideoFinished2,
	 * RetryLoadRewardedVideo2 and the native callbacks ending in 2.
	 */
	NGAVideoListener mAdListener2 = new NGAVideoListener() {
		@Override
		public void onCompletedAd() {
			System.out.println("NGAVideoListener: onCompletedAd");

	                //展示完成，可以下发奖励
			mRewardedVideoFinished2 = true;
		}

		@Override
		public void onShowAd() {
	                System.out.println("NGAVideoListener: onShowAd");
		}

		@Override
		public void onClickAd() {
	                System.out.println("NGAVideoListener: onClickAd");
		}

		@Override
		public void onCloseAd() {
	                System.out.println("NGAVideoListener: onCloseAd");
			mController2 = null;

			if (mRewardedVideoFinished2) {
				doLoadRewardedVideo2();
				Handler handler1 = new Handler();
				handler1.postDelayed( new Runnable() {
					@Override
					public void run()
					{
						ew5Activity.mGLView.queueEvent( new Runnable()
						{
							@Override
							public void run()
							{
								ecRender.isAppRunning = true;
								ew5Activity.nativeResume();
								nativeRewardedVideoRewarded2();
								RewardedVideoTool.HideLoadingDialog();
							}
						});
					}
				},2000);
			} else {
				ew5Activity.mGLView.queueEvent( new Runnable()
				{
					@Override
					public void run()
					{
						ecRender.isAppRunning = true;
						ew5Activity.nativeResume();
						nativeRewardedVideoDontRewarded2();
						doLoadRewardedVideo2();	
						RewardedVideoTool.HideLoadingDialog();
					}
				});
			}

	                //全部处理完毕后复位
			mRewardedVideoFinished2 = false;
		}

		@Override
		public void onErrorAd(int errorCode, String mErrorDesc) {
	                System.out.println("NGAVideoListener: onErrorAd:" + errorCode + mErrorDesc);
	                //播放失败则重新拉取广告
	                try{
	                	if( mController2.hasCacheAd() )
	                		return;
	                }catch(Exception e){}

			ew5Activity.mGLView.queueEvent( new Runnable()
			{
				@Override
				public void run()
				{
					nativeRewardedVideoLoadFailed2();
				}
			});

			RetryLoadRewardedVideo2();

			mController2 = null;	
		}

		@Override
		public void onRequestAd() {
	                System.out.println("NGAVideoListener: onRequestAd");
		}

		@Override
		public <T extends NGAdController> void onReadyAd(final T controller) {
	                System.out.println("NGAVideoListener: onReadyAd");
	                //可以调用控制器展示广告

			ew5Activity.mGLView.queueEvent( new Runnable()
			{
				@Override
				public void run()
				{
					nativeRewardedVideoLoaded2();
				}
			});


			mController2 = (NGAVideoController) controller;
			ReloadTimes2 = 0;
		}
	};

	
	public RewardedVideo(Activity mActivity) {
		// mActivity must be set before InitSDK, which passes it to ngasdk.init.
		this.mActivity = mActivity;
		// 初始化
		InitSDK();
	}	
	
	@Override
	protected void InitSDK() {
		super.InitSDK();
		ngasdk = NGASDKFactory.getNGASDK();
		Map<String, Object> params = new HashMap<>();
		params.put("appId", APP_ID);
		params.put("debugMode", false);// false:正式模式; true:调试模式

		// init reports back through this callback. Loads return early until success sets
		// SDKInitSuccess; fail sets it false, which blocks loading for both slots.
		ngasdk.init(mActivity, params /*接入参数Map*/, new NGASDK.InitCallback() {
			@Override
			public void success() {
				SDKInitSuccess = true;
			}

			@Override
			public void fail(Throwable error) {	
				SDKInitSuccess = false;
			}
		});
	}
	

	@Override
	public void doLoadRewardedVideo() {
		if (!SDKInitSuccess) {
			return ;
		}		
		//第三个参数为视频激励广告位ID
		properties = new NGAVideoProperties(mActivity, APP_ID, AD_ID_NORMAL);
		//视频激励广告：NGAVideoProperties
		properties.setListener(mAdListener);
		// A fresh properties object replaces the previous one on each call. loadAd is posted to
		// the UI thread, so this method can be called from the GL queue, as onCloseAd does.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ngasdk.loadAd(properties);
			}
		});		

	}

	@Override
	protected void RetryLoadRewardedVideo() {
		super.RetryLoadRewardedVideo();
	}

	@Override
	public void showRewardedVideo() {
		// Nothing happens unless onReadyAd has stored a controller that onCloseAd or onErrorAd has
		// not cleared since.
		if (mController == null) {
			return;
		}

		mActivity.runOnUiThread( new Runnable()
		{
			@Override
			public void run()
			{
				// The loading dialog is created on the UI thread here and hidden later by
				// onCloseAd. The flag is reset so only an onCompletedAd for this showing grants
				// the reward.
				mController.showAd();
				RewardedVideoTool.LoadingDialog();
				mRewardedVideoFinished = false;
			}
		});
	}




	@Override
	public void doLoadRewardedVideo2() {
		if (!SDKInitSuccess) {
			return ;
		}		

		properties2 = new NGAVideoProperties(mActivity, APP_ID, AD_ID_MISSION);
		properties2.setListener(mAdListener2);
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ngasdk.loadAd(properties2);
			}
		});		

	}

	@Override
	protected void RetryLoadRewardedVideo2() {
		super.RetryLoadRewardedVideo2();
	}

	@Override
	public void showRewardedVideo2() {
		if (mController2 == null) {
			return;
		}

		mActivity.runOnUiThread( new Runnable()
		{
			@Override
			public void run()
			{
				mController2.showAd();
				RewardedVideoTool.LoadingDialog();
				mRewardedVideoFinished2 = false;
			}
		});
	}



	@Override
	public void destroyAD() {
		// Both controllers are destroyed, but the fields keep their references.
		if( mController != null ) {
			mController.destroyAd();
		}
		if( mController2 != null ) {
			mController2.destroyAd();
		}
	}
	/**
	 * Within this class, each native callback is called only from runnables queued on
	 * ew5Activity.mGLView.
	 */
	public static native void nativeRewardedVideoLoaded();
	public static native void nativeRewardedVideoLoaded2();
	public static native void nativeRewardedVideoLoadFailed();
	public static native void nativeRewardedVideoLoadFailed2();
	public static native void nativeRewardedVideoRewarded();
	public static native void nativeRewardedVideoRewarded2();
	public static native void nativeRewardedVideoDontRewarded();
	public static native void nativeRewardedVideoDontRewarded2();

};
