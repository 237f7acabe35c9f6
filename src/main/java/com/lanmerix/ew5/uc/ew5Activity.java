/*
 * Hosts the game inside one activity and connects its native engine to the UC game SDK for
 * sign-in, payment and exit. onCreate waits for the screen size, then shows the privacy-terms
 * dialog or, if the dialog is not needed, starts the SDK directly. The SDK reports back through
 * the event receiver: a successful init builds the GL view and starts login, and a login sid is
 * posted to a server before the user id goes to native code. A purchase request from the game
 * stores its order id, asks the player to confirm, and calls the SDK to pay. Each payment outcome
 * goes back to the engine as a result code on the GL view's queue. Static fields hold this
 * activity and the measured view size so that static helpers can reach them.
 */
package com.lanmerix.ew5.uc;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.lanmerix.ew5.sdk.ISdk;
import com.lanmerix.ew5.sdk.sdkHttpRequest;
import com.lanmerix.lib.ecActivity;
import com.lanmerix.lib.ecBitmap;
import com.lanmerix.lib.ecDevice;
import com.lanmerix.lib.ecGLSurfaceView;
import com.lanmerix.lib.ecLogUtil;
import com.lanmerix.lib.ecNative;
import com.lanmerix.lib.ecRender;
import com.lanmerix.lib.ecScreenInfo;
import com.lanmerix.privacy.ecClauseDialog;

import java.util.Map;
import java.util.TreeMap;

public class ew5Activity extends ecActivity {

	/**
	 * Built in onCreate; not read anywhere in the code shown.
	 */
	protected static ecNative mNative;
	public String mPackageName;
	public static ecHandler mHandler;
	/**
	 * Product number of the current purchase. It counts from 1, so it is one more than the row
	 * index in EW5_Items and PAY_INFO.
	 */
	public static int Purchase_Index = -1;
	public static String openUrl;
	private static Object objectActivity, objectContext;
	ecDevice deviceInfo = new ecDevice(this);
	EditText input;
	private TextWatcher mTextWatcher;
	private static int mViewWidth = 0;
	private static int mViewHeight = 0;
	private static int mScreenCutout;
	private static final String TAG = ew5Activity.class.getSimpleName();
	private static boolean SHOW_PRIVACY = false;
	/**
	 * Order id from the most recent StartPurchase. It is read back when the payment result is
	 * reported, so a second purchase started before the first one finishes overwrites it.
	 */
	public static String SET_ORDER_ID = "";

	/**
	 * Display name and price shown to the player in the confirm dialog. Row N-1 belongs to product
	 * N. Both tables have 40 rows, and their rows must stay in the same order.
	 */
	final static String[][] EW5_Items = {
			{"欧陆战争5-成吉思汗","￥12.00"},
			{"欧陆战争5-华盛顿","￥36.00"},
			{"欧陆战争5-拿破仑","￥60.00"},
			{"欧陆战争5-128勋章","￥6.00"},
			{"欧陆战争5-1000勋章","￥42.00"},
			{"欧陆战争5-3500勋章","￥128.00"},
			{"欧陆战争5-10000勋章","￥328.00"},
			{"欧陆战争5-征服槽位5","￥12.00"},
			{"欧陆战争5-征服槽位6","￥12.00"},
			{"欧陆战争5-征服槽位7","￥12.00"},
			{"欧陆战争5-征服槽位8","￥12.00"},
			{"欧陆战争5-生命之瓶","￥12.00"},
			{"欧陆战争5-装备礼盒","￥18.00"},
			{"欧陆战争5-天丛云","￥30.00"},
			{"欧陆战争5-月卡礼包","￥40.00"},
			{"欧陆战争5-亚瑟","￥60.00"},
			{"欧陆战争5-128勋章 x2","￥6.00"},
			{"欧陆战争5-1000勋章 x2","￥42.00"},
			{"欧陆战争5-3500勋章 x2","￥128.00"},
			{"欧陆战争5-10000勋章 x2","￥328.00"},
			{"欧陆战争5-城堡礼包","￥24.00"},
			{"欧陆战争5-传说礼包","￥36.00"},
			{"欧陆战争5-阿喀琉斯","￥42.00"},
			{"欧陆战争5-缪拉","￥24.00"},
			{"欧陆战争5-拿破仑徽章","￥12.00"},
			{"欧陆战争5-织田徽章","￥12.00"},
			{"欧陆战争5-凯撒徽章","￥12.00"},
			{"欧陆战争5-亚历山大徽章","￥12.00"},
			{"欧陆战争5-苏莱曼徽章","￥12.00"},
			{"欧陆战争5-秘银礼包1","￥24.00"},
			{"欧陆战争5-秘银礼包2","￥48.00"},
			{"欧陆战争5-秘银礼包3","￥78.00"},
			{"欧陆战争5-皇冠币礼包1","￥30.00"},
			{"欧陆战争5-皇冠币礼包2","￥54.00"},
			{"欧陆战争5-皇冠币礼包3","￥84.00"},
			{"欧陆战争5-传说币礼包1","￥18.00"},
			{"欧陆战争5-传说币礼包2","￥36.00"},
			{"欧陆战争5-传说币礼包3","￥60.00"},
			{"欧陆战争5-古斯塔夫","￥42.00"},
			{"欧陆战争5-速不台","￥24.00"}
	};

	/**
	 * Row for row with EW5_Items. Only column 1, the amount with no currency sign, is used; it
	 * becomes order_amount for the SDK.
	 */
	final static String[][] PAY_INFO = {
			{"成吉思汗", "12.00"},
			{"华盛顿", "36.00"},
			{"拿破仑", "60.00"},
			{"128勋章", "6.00"},
			{"1000勋章", "42.00"},
			{"3500勋章", "128.00"},
			{"10000勋章", "328.00"},
			{"征服槽位5", "12.00"},
			{"征服槽位6", "12.00"},
			{"征服槽位7", "12.00"},
			{"征服槽位8", "12.00"},
			{"生命之瓶", "12.00"},
			{"神秘礼盒", "18.00"},
			{"天丛云", "30.00"},
			{"月卡礼包", "40.00"},
			{"亚瑟", "60.00"},
			{"128勋章X2", "6.00"},
			{"1000勋章X2", "42.00"},
			{"3500勋章X2", "128.00"},
			{"10000勋章X2", "328.00"},
			{"城堡礼包", "24.00"},
			{"传说礼包", "36.00"},
			{"阿喀琉斯", "42.00"},
			{"缪拉", "24.00"},
			{"拿破仑徽章", "12.00"},
			{"织田徽章", "12.00"},
			{"凯撒徽章", "12.00"},
			{"亚历山大徽章", "12.00"},
			{"苏莱曼徽章", "12.00"},
			{"秘银礼包1", "24.00"},
			{"秘银礼包2", "48.00"},
			{"秘银礼包3", "78.00"},
			{"皇冠币礼包1", "30.00"},
			{"皇冠币礼包2", "54.00"},
			{"皇冠币礼包3", "84.00"},
			{"传说币礼包1", "18.00"},
			{"传说币礼包2", "36.00"},
			{"传说币礼包3", "60.00"},
			{"古斯塔夫", "42.00"},
			{"速不台", "24.00"}
	};

	private SDKEventReceiver eventReceiver = new SDKEventReceiver(){
		@Subscribe(event = 1)// 初始化成功事件
		private void onInitSucc() {
			// Game_init builds views, so it is moved onto the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Game_init();
				}
			});
		}

		@Subscribe(event = 2)// 初始化失败事件
		private void onInitFailed(String data) {
			showMessage(GetActivity(), "初始化失败", Toast.LENGTH_LONG);
		}

		// 重要：可以使用sid去获取用户信息
		@Subscribe(event = 4)// 登陆成功事件
		private void LoginSuccess(String sid) {
			// The SDK provides only the session id. It is POSTed through sdkHttpRequest, and the
			// user id in the reply is what reaches the engine.
			Map<String, String> post_data = new TreeMap<>();
			post_data.put("sid", sid);

			sdkHttpRequest sdkHttpRequest = new sdkHttpRequest();
			sdkHttpRequest.setLoginCallback(new ISdk.ILoginCallback() {
				@Override
				public void LoginSuccess(String userId) {
					ecLogUtil.ecLogInfo(TAG,"loginSuccess:uid" + userId);
					// The native login call runs on the GL view's queue, not on the callback's
					// thread.
					mGLView.queueEvent(() -> nativeGameLoginSuccess(userId,""));
				}

				@Override
				public void LoginFailed() {
					showMessage(GetActivity(), "登陆失败", Toast.LENGTH_LONG);
				}
			});
			sdkHttpRequest.doPost(post_data);
			ecLogUtil.ecLogInfo(TAG,"loginSuccess:sid" + sid);
		}

		@Subscribe(event = 5)// 登陆失败事件
		private void LoginFailed(String data) {
			ecLogUtil.ecLogInfo(TAG,"loginFailed:" + data);
			showMessage(GetActivity(), "登陆失败", Toast.LENGTH_LONG);
		}

		@Subscribe(event = 7)// 支付成功事件
		private void dopaySucc(Bundle bundle) {
			showMessage(GetActivity(), "支付成功", Toast.LENGTH_LONG);
			// Result code 0 means paid, -2 means the payment failed, and -1, sent from the
			// dialog's cancel button, means the player declined.
			ResPurchase(0);
			bundle.putString("result", "00");
		}

		@Subscribe(event = 8)// 支付失败事件
		private void dopayFailed(String data) {
			showMessage(GetActivity(), "支付失败", Toast.LENGTH_LONG);
			ResPurchase(-2);
		}

		@Subscribe(event = 15)// 退出游戏事件
		private void exitSucc(String data) {
			showMessage(GetActivity(),"退出成功", Toast.LENGTH_LONG);
			// The SDK has confirmed the exit that sdkExit asked for.
			finish();
		}

		@Subscribe(event = 16)// 取消退出事件
		private void exitCancle(String data) {
			showMessage(GetActivity(), "继续游戏", Toast.LENGTH_LONG);
		}
	};

	static {
		// Runs when the class loads, so the native library is present before any native method is
		// called.
		System.loadLibrary("european-war-5");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both statics refer to this instance. The static getters below depend on onCreate having
		// run.
		objectActivity = this;
		objectContext = this;

		ecScreenInfo ScreenInfo = new ecScreenInfo(this);
		ScreenInfo.SetDisplayCutoutMode(7);
		setContentView(R.layout.background);
		mNative = new ecNative(this);
		mHandler = new ecHandler(this);
		ecBitmap.setContext(this);
		mDecorView = getWindow().getDecorView();
		// Whenever the system bars change, hideSystemUI is called again after a 3000 ms delay, so
		// bars the user swipes open hide themselves later.
		mDecorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
			@Override
			public void onSystemUiVisibilityChange(int visibility) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() { hideSystemUI(); }
				}, 3000);
			}
		});

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}

		ecLogUtil.SetDebugMode(false);

		input = findViewById(R.id.editText1);
		// Kept hidden until the game view is up; Show_Game_View makes it visible after a delay.
		input.setVisibility(View.INVISIBLE);

		ScreenInfo.GetScreenInfo(findViewById(R.id.mainLayout), new ecScreenInfo.OnScreenInfoReadyListener() {
			@Override
			public void OnScreenInfoReady(final int ScreenWidth, final int ScreenHeight, final int Cutout, final int CutoutLeft, final int CutoutRight) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The size is stored before the SDK can start. Show_Game_View, which runs
						// only after a successful init, sizes the GL view from these values.
						mViewWidth = ScreenWidth;
						mViewHeight = ScreenHeight;
						mScreenCutout = Cutout;
						ecClauseDialog clauseDialog = new ecClauseDialog(GetContext(), R.layout.game_agreement_dialog, new int[]{R.id.disagree, R.id.agree});
						// The terms dialog is shown only when isShowClauseDialog is false.
						// Otherwise the SDK starts at once.
						if (!clauseDialog.isShowClauseDialog()) {
							clauseDialog.show();
						} else {
							UCGameSdk.defaultSdk().registerSDKEventReceiver(eventReceiver);
							InitSDK();
						}

						clauseDialog.setOnClickListener(new ecClauseDialog.ClauseListener() {
							@Override
							public void onClickAgree(View view, ecClauseDialog dialog, boolean Agreed) {
								if (view.getId() == R.id.agree) {
									// When the agree button is pressed without Agreed set, nothing
									// happens and the dialog stays open. Any other button closes
									// the activity.
									if (Agreed){
										dialog.cancel();
										dialog.SavePrivacyInfo();
									} else {
										return;
									}
								} else {
									finish();
									return;
								}
								// This path reaches InitSDK without the earlier
								// registerSDKEventReceiver call, so InitSDK registers the receiver
								// itself.
								InitSDK();
							}
						});
					}
				});
			}
		});
	}

	private void Game_init() {
		// PACKAGE_NAME is stored and passed on before the GL view exists.
		PACKAGE_NAME = getApplication().getPackageName();
		setPackageName(this, PACKAGE_NAME);
		Show_Game_View();
	}

	public void Show_Game_View() {
		ecRender.isAppRunning = true;
		mGLView = new ecGLSurfaceView(this);
		// Uses the view size measured in onCreate and centres the view in mainLayout.
		RelativeLayout.LayoutParams RelativeLayoutParams = new RelativeLayout.LayoutParams(GetViewWidth(), GetViewHeight());
		RelativeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		((RelativeLayout) findViewById(R.id.mainLayout)).addView(mGLView, RelativeLayoutParams);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
						input.setVisibility(View.VISIBLE);
					}
				});
			}
		}, 2000);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Login starts only after the GL view exists, because the login callback queues work on
		// mGLView.
		login();
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Long presses are consumed without doing anything.
		if (event.isLongPress()) return true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mGLView != null) {
				mGLView.queueEvent(new Runnable() {
					@Override
					public void run() {
						DeviceBackKey();
					}
				});
			}

			// Back is always consumed, even before the GL view exists, so the default finish never
			// happens. The engine decides what Back does.
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onStart() {
		super.onStart();
		ecLogUtil.ecLogDebug(TAG, "Life Cycle: onStart");
	}

	@Override
	public void onPause() {
		super.onPause();
		ecLogUtil.ecLogDebug(TAG, "Life Cycle: onPause");
		// These steps are skipped until Show_Game_View has created the view. nativePause is queued
		// before isAppRunning is cleared.
		if (mGLView != null) {
			mGLView.queueEvent(new Runnable() {
				@Override
				public void run() {
					nativePause();
				}
			});
			ecNative.onEnterBackground();
			ecRender.isAppRunning = false;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		ecLogUtil.ecLogDebug(TAG, "Life Cycle: onResume");
		if (mGLView != null) {
			// isAppRunning is set before nativeResume is queued; this is the reverse of the order
			// in onPause.
			ecRender.isAppRunning = true;
			mGLView.queueEvent(new Runnable() {
				@Override
				public void run() {
					nativeResume();
				}
			});

			ecNative.onEnterForeground();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		ecLogUtil.ecLogDebug(TAG, "Life Cycle: onStop");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ecLogUtil.ecLogDebug(TAG, "Life Cycle: onDestroy");
		UCGameSdk.defaultSdk().unregisterSDKEventReceiver(eventReceiver);
		// Ends the whole process, not just this activity, after the receiver is removed.
		System.exit(0);
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		ecLogUtil.ecLogDebug(TAG, "LifeCycle - onConfigurationChanged");
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			ecLogUtil.ecLogDebug(TAG, "onConfigurationChanged - Landscape");
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			ecLogUtil.ecLogDebug(TAG, "onConfigurationChanged - Portrait");
		}
	}

	/**
	 * The view changes are posted to the UI thread, but the input-method toggle and the watcher
	 * swap run on the calling thread right away. An empty GetTxt leaves the current text in place.
	 */
	private void OpenKeyboard(final String GetTxt) {
		runOnUiThread(new Runnable() {
			public void run() {
				input.setVisibility(View.VISIBLE);
				input.requestFocus();

				if (GetTxt.length() > 0) {
					input.setText(GetTxt);
					input.setSelection(GetTxt.length());
				}
			}
		});

		final InputMethodManager ImMgr = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (ImMgr != null) {
			if (ImMgr.isActive()) {
				ImMgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		// The old watcher is removed before the new one is added, so each edit is forwarded only
		// once no matter how often the keyboard is opened.
		input.removeTextChangedListener(mTextWatcher);
		input.addTextChangedListener(mTextWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				mGLView.queueEvent(new Runnable() {
					@Override
					public void run() {
						// Sends the whole current text, not the change, to the engine on the GL
						// queue.
						EditBoxChanged(input.getText().toString());
					}
				});
			}
		});
	}

	private void CloseKeyboard() {
		final InputMethodManager ImMgr = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

		if (ImMgr != null) {
			if (ImMgr.isActive()) {
				runOnUiThread(new Runnable() {
					public void run() {
						// Focus is requested before hiding so that input has a window token to
						// pass to hideSoftInputFromWindow.
						input.requestFocus();
						ImMgr.hideSoftInputFromWindow(input.getWindowToken(), 0);
					}
				});
			}
		}
	}

	public boolean onGenericMotionEvent(MotionEvent event) {
		if ((event.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_SCROLL:
					// The axis value is copied out now, so the queued task never reads the event
					// after this method returns.
					final float scrollValue = event.getAxisValue(MotionEvent.AXIS_VSCROLL);
					if (mGLView != null) {
						mGLView.queueEvent(new Runnable() {
							@Override
							public void run() {
								MouseScrollWheel(scrollValue);
							}
						});
					}
					// Scroll events are consumed even when there is no GL view to receive them.
					return true;
			}
		}

		return super.onGenericMotionEvent(event);
	}

	public static void ResPurchase(int ResultCode) {
		ecLogUtil.ecLogDebug(TAG, "ResultCode=" + ResultCode +",SET_ORDER_ID=" + SET_ORDER_ID);
		// Sends the code with the stored SET_ORDER_ID, which is whatever the latest StartPurchase
		// set.
		mGLView.queueEvent(new Runnable() {
			@Override
			public void run() {
				PurchaseSuccess(ResultCode,SET_ORDER_ID);
			}
		});
	}

	public void StartPurchase(String OrderID, final int ProductIndex) {
		Purchase_Index = ProductIndex;
		SET_ORDER_ID = OrderID;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The dialog reads Purchase_Index when it runs on the UI thread, not ProductIndex
				// as it was passed in.
				PurchaseConfirmDialog(Purchase_Index);
			}
		});
		ecLogUtil.ecLogDebug(TAG, "Purchase_Index=" + Purchase_Index);
	}

	public void PurchaseConfirmDialog(final int ProductId) {
		// ProductId counts from 1. For example, product 3 reads row 2: the price ￥60.00 from
		// EW5_Items, and later the amount 60.00 from PAY_INFO.
		ComplainDialog("提示", String.format("确定要花费 %s 购买 %s 吗？", EW5_Items[ProductId - 1][1], EW5_Items[ProductId - 1][0]), false, "确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ecLogUtil.ecLogDebug(TAG, "ProductId:" + ProductId);
				if (ProductId <= EW5_Items.length) {
					SDKParams sdkParams = new SDKParams();
					sdkParams.put("app_name", "欧陆战争5:帝国");
					sdkParams.put("product_name", EW5_Items[ProductId - 1][0]);
					sdkParams.put("order_amount", PAY_INFO[ProductId - 1][1]);
					sdkParams.put("cp_order_id", SET_ORDER_ID);

					// Errors from pay are only printed, and no result code is sent for them, so
					// the engine gets no answer for that order.
					try {
						UCGameSdk.defaultSdk().pay(GetActivity(), sdkParams);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (AliNotInitException e) {
						e.printStackTrace();
					} catch (AliLackActivityException e) {
						e.printStackTrace();
					}
				}
			}
		}, "取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ResPurchase(-1);
			}
		});
	}

	public static void JavaExit() {
		// nativeDone runs before the process ends, on whichever thread called this method.
		nativeDone();
		System.exit(0);
	}

	private void InitSDK(){
		ParamInfo gameParamInfo = new ParamInfo();
		UCGameSdk.defaultSdk().registerSDKEventReceiver(eventReceiver);
		gameParamInfo.setGameId(820434);
		gameParamInfo.setOrientation(UCOrientation.LANDSCAPE);

		SDKParams sdkParams = new SDKParams();
		sdkParams.put("gameParams", gameParamInfo);

		try {
			UCGameSdk.defaultSdk().initSdk(GetActivity(),sdkParams);
		} catch (AliLackActivityException e) {
			// A missing activity is rethrown unchecked, unlike in login, where the same exception
			// is only logged.
			throw new RuntimeException(e);
		}
	}

	private void sdkExit() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// Success or cancel comes back as events 15 and 16. If the call itself throws,
					// the activity finishes directly.
					UCGameSdk.defaultSdk().exit(GetActivity(), null);
				} catch (Exception e) {
					e.printStackTrace();
					finish();
				}
			}
		});
	}

	/**
	 * The type argument is never read. Both SDK exceptions are logged, and login is not retried
	 * here.
	 */
	public void login(int... type) {
		try {
			UCGameSdk.defaultSdk().login(this, null);
		} catch (AliLackActivityException e) {
			ecLogUtil.ecLogInfo(TAG,"sdk正在初始化，稍后Login。");
			e.printStackTrace();
		} catch (AliNotInitException e) {
			e.printStackTrace();
		}
	}

	private void ShowPrivacyInfo() {
		// The flag is static, so the notice is shown at most once for each process.
		if (!SHOW_PRIVACY) {
			showMessage(GetContext(), "请从游戏设置界面查看隐私政策", Toast.LENGTH_LONG);
			SHOW_PRIVACY = true;
		}
	}

	/**
	 * Returns objectContext, which onCreate sets to the same instance as objectActivity.
	 */
	public static Object rtnActivity() {
		return objectContext;
	}

	/**
	 * Returns 0 until the screen-info callback in onCreate has run.
	 */
	public static int GetViewWidth() {
		return mViewWidth;
	}

	public static int GetScreenCutout() {
		return mScreenCutout;
	}

	public static int GetViewHeight() {
		return mViewHeight;
	}

	public static Activity GetActivity() {
		return (Activity) objectActivity;
	}

	public static ew5Activity GetGameActivity() {
		return (ew5Activity) objectActivity;
	}
	public static Context GetContext() {
		return (Context) objectContext;
	}
}
