/*
 * Hosts a test screen that drives the SqSdk singleton through its flow: initialise, log in, report
 * role data, log out, pay and exit. Each Activity lifecycle callback calls its super method and
 * then forwards the same event to the SDK. Button clicks pass through one shared onClick switch.
 * Login and logout results come back through the user listener registered in onCreate. Init, pay
 * and exit results come through callbacks supplied at each call. The back key and the quit button
 * both lead into doExit.
 */
package com.sq.sdk.pro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.dhshj.yjdl.yx7477.R;
import com.sqsdk.sdk.SqSdk;
import com.sqsdk.sdk.bean.SqPayParams;
import com.sqsdk.sdk.bean.SqUser;
import com.sqsdk.sdk.inter.SqExitCallBackListener;
import com.sqsdk.sdk.inter.SqInitCallBackListener;
import com.sqsdk.sdk.inter.SqPayCallBackListener;
import com.sqsdk.sdk.inter.SqUserCallBackListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BaseTest extends Activity implements View.OnClickListener {
	/**
	 * 标识
	 */
	public static final String Tag = "WanTest";
	/**
	 * 初始化
	 */
	private Button winit;
	/**
	 * 登录
	 */
	private Button wlogin;
	/**
	 * 登出
	 */
	private Button wlogout;
	/**
	 * 进服
	 */
	private Button wpass;
	/**
	 * 支付
	 */
	private Button wpay;
	/**
	 * 退出
	 */
	private Button wquit;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here and routed into the SDK exit flow, so it does not go on to
		// the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

		// The SDK gets the create event before the views are bound and before the user listener is
		// registered.
		SqSdk.getInstance(this).onCreate(BaseTest.this);
		
		winit = findViewById(R.id.id_button_init);
		winit.setOnClickListener(this);
		
		wlogin = findViewById(R.id.id_button_login);
		wlogin.setOnClickListener(this);
		
		wpass = findViewById(R.id.id_button_password);
		wpass.setOnClickListener(this);
		
		wlogout = findViewById(R.id.id_button_logout);
		wlogout.setOnClickListener(this);
		
		wpay = findViewById(R.id.id_button_pay);
		wpay.setOnClickListener(this);
		
		wquit = findViewById(R.id.id_button_quit);
		wquit.setOnClickListener(this);
		

		// 设置监听
		SqSdk.getInstance(this).setUserListener(this, new SqUserCallBackListener() {

			@Override
			public void onLogout(Object obj) {
				Toast.makeText(BaseTest.this, "登出", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onLoginSuccess(SqUser sqSDKUser, Object obj) {
				// Success shows the uid, timestamp and sign carried by the SqUser the SDK hands
				// back.
				Toast.makeText(BaseTest.this, "登录成功：uid=" + sqSDKUser.getUid() + ",tstamp=" + sqSDKUser.getTstamp() + ",sign=" + sqSDKUser.getSign(),
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onLoginFailed(String failCode, Object obj) {
				// The failure code from the SDK is shown exactly as received.
				Toast.makeText(BaseTest.this, failCode, Toast.LENGTH_SHORT).show();
			}

		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Every lifecycle override below follows this pattern: the super call runs first, then the
		// same event goes to the SDK with this activity or the received argument.
		SqSdk.getInstance(this).onDestroy(BaseTest.this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		SqSdk.getInstance(this).onStart(BaseTest.this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		SqSdk.getInstance(this).onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		SqSdk.getInstance(this).onPause(BaseTest.this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		SqSdk.getInstance(this).onRestart(BaseTest.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SqSdk.getInstance(this).onResume(BaseTest.this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		SqSdk.getInstance(this).onStop(BaseTest.this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		SqSdk.getInstance(this).onConfigurationChanged(newConfig);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		SqSdk.getInstance(this).onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		SqSdk.getInstance(this).onSaveInstanceState(outState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SqSdk.getInstance(this).onActivityResult(BaseTest.this, requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		SqSdk.getInstance(this).onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_button_init:
			// The progress dialog is held in a final local so both init callbacks can dismiss it;
			// a path that skipped dismiss would leave it on screen.
			final Dialog dialog = ProgressDialog.show(this, "", "正在初始化...");
			SqSdk.getInstance(this).initSDK(this, new SqInitCallBackListener() {

				@Override
				public void onInitSuccess() {
					dialog.dismiss();
					Toast.makeText(BaseTest.this, "初始化成功", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onInitFail(String msg) {
					dialog.dismiss();
					Toast.makeText(BaseTest.this, "初始化失败:" + msg, Toast.LENGTH_SHORT).show();
				}
			});
			break;
		case R.id.id_button_login:
			// 登录
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Login runs on a new background thread, so onClick returns at once; the
					// outcome arrives later through the user listener set in onCreate, with "1"
					// passed as the second argument.
					SqSdk.getInstance(BaseTest.this).login(BaseTest.this, "1");
				}
			}).start();
			break;
		case R.id.id_button_password:
			Map<String, String> datas = new HashMap<String, String>();
			datas.put("_id", "enterServer");
			datas.put("roleId", "13524696");
			datas.put("roleId", "13524696");
			datas.put("roleName", "方木");
			datas.put("roleLevel", "24");
			datas.put("zoneId", "1");
			datas.put("zoneName", "墨土1区");
			datas.put("balance", "88");
			datas.put("vip", "2");
			datas.put("partyName", "无尽天涯");

			// JSONObject turns the map into a flat object of string values, for example
			// "roleLevel":"24", and the SDK receives it as one string.
			SqSdk.getInstance(this).setUserInfo(this, new JSONObject(datas).toString());
			// This toast appears as soon as setUserInfo returns; no result callback is awaited.
			Toast.makeText(this, "上传用户信息成功", Toast.LENGTH_SHORT).show();
			break;
		case R.id.id_button_logout:
			// 登出
			SqSdk.getInstance(this).logout(this, "2");
			break;
		case R.id.id_button_pay:
			SqPayParams payParams = new SqPayParams();
			payParams.setAmount(100);
			payParams.setCount(10);
			payParams.setItemName("元宝");
			// Appending the current time in milliseconds makes the custom parameter differ on each
			// click, as "cp订单信息_" followed by the millisecond count.
			payParams.setCustomParam("cp订单信息_" + System.currentTimeMillis());
			payParams.setRatio(10);
			// 支付
			SqSdk.getInstance(this).pay(BaseTest.this, payParams, new SqPayCallBackListener() {

				@Override
				public void onSuccess(String successCode) {
					// Success and failure codes are shown as given by the SDK, with no parsing.
					Toast.makeText(BaseTest.this, successCode, Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onFail(String failCode) {
					Toast.makeText(BaseTest.this, failCode, Toast.LENGTH_SHORT).show();
				}
			});
			break;
		case R.id.id_button_quit:
			// The quit button shares doExit with the back key, so both take the same path.
			doExit();
			break;
		}
	}

	/**
	 * The SDK decides which exit callback fires: onGameExit asks the player to confirm first,
	 * while onChannelExit exits straight away.
	 */
	private void doExit() {
		SqSdk.getInstance(this).exit(this, new SqExitCallBackListener() {

			@Override
			public void onGameExit() {
				// The dialog is built against the activity, and only its positive button leads to
				// shutdown.
				AlertDialog.Builder builder = new AlertDialog.Builder(BaseTest.this);
				builder.setMessage("确认退出游戏吗?");
				builder.setTitle("提示");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// 应用退出
						SqSdk.getInstance(BaseTest.this).applicationDestory(BaseTest.this);

						// The order matters: the SDK teardown runs before finish, and killProcess
						// comes last, because nothing after it runs in this process.
						BaseTest.this.finish();
						// 结束自身进程
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancel only closes the dialog, and the activity keeps running.
						dialog.dismiss();
					}
				});
				builder.create().show();
			}

			@Override
			public void onChannelExit() {
				// 应用退出
				SqSdk.getInstance(BaseTest.this).applicationDestory(BaseTest.this);

				// The same teardown order as the confirm path applies here, but without any
				// dialog.
				BaseTest.this.finish();
				// 结束自身进程
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
	}
}
