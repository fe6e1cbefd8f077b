// Stand-in for the game SDK, a sign-in and billing service no registry serves.
// Login makes a guest account kept on the device; billing answers unpaid; exit leaves the confirm to the game.
package com.sqsdk.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.sqsdk.sdk.bean.SqPayParams;
import com.sqsdk.sdk.bean.SqUser;
import com.sqsdk.sdk.inter.SqExitCallBackListener;
import com.sqsdk.sdk.inter.SqInitCallBackListener;
import com.sqsdk.sdk.inter.SqPayCallBackListener;
import com.sqsdk.sdk.inter.SqUserCallBackListener;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class SqSdk {
	private static final String TAG = "SqSdk";
	private static SqSdk instance;

	private final Context app;
	private boolean inited;
	private SqUserCallBackListener userListener;
	private SqUser user;
	/** Only tests set this, to make billing answer paid. */
	public boolean paid;

	private SqSdk(Context app) {
		this.app = app;
	}

	public static synchronized SqSdk getInstance(Context context) {
		if (instance == null || instance.app != context.getApplicationContext()) {
			instance = new SqSdk(context.getApplicationContext());
		}
		return instance;
	}

	public void initSDK(Activity activity, SqInitCallBackListener listener) {
		inited = true;
		activity.runOnUiThread(listener::onInitSuccess);
	}

	public void setUserListener(Activity activity, SqUserCallBackListener listener) {
		userListener = listener;
	}

	public void login(Activity activity, Object obj) {
		if (!inited) {
			activity.runOnUiThread(() -> userListener.onLoginFailed("登录失败:SDK未初始化", obj));
			return;
		}
		SharedPreferences prefs = app.getSharedPreferences(TAG, Context.MODE_PRIVATE);
		String uid = prefs.getString("uid", null);
		if (uid == null) {
			uid = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("uid", uid).commit();
		}
		long tstamp = System.currentTimeMillis() / 1000;
		SqUser loggedIn = user = new SqUser(uid, tstamp, md5(uid + tstamp));
		activity.runOnUiThread(() -> userListener.onLoginSuccess(loggedIn, obj));
	}

	public void logout(Activity activity, Object obj) {
		user = null;
		activity.runOnUiThread(() -> userListener.onLogout(obj));
	}

	public void setUserInfo(Activity activity, String json) {
		Log.i(TAG, "setUserInfo " + json);
	}

	public void pay(Activity activity, SqPayParams params, SqPayCallBackListener listener) {
		if (user == null) {
			activity.runOnUiThread(() -> listener.onFail("支付失败:未登录"));
			return;
		}
		String order = params.getItemName() + "x" + params.getCount() + ",金额" + params.getAmount();
		activity.runOnUiThread(() -> {
			if (paid) {
				listener.onSuccess("支付成功:" + order);
			} else {
				listener.onFail("支付失败:未付款," + order);
			}
		});
	}

	public void exit(Activity activity, SqExitCallBackListener listener) {
		activity.runOnUiThread(listener::onGameExit);
	}

	public void applicationDestory(Activity activity) {
		user = null;
		inited = false;
	}

	private static String md5(String text) {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes())));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private void log(String event) {
		Log.d(TAG, event);
	}

	public void onCreate(Activity activity) { log("onCreate"); }
	public void onStart(Activity activity) { log("onStart"); }
	public void onRestart(Activity activity) { log("onRestart"); }
	public void onResume(Activity activity) { log("onResume"); }
	public void onPause(Activity activity) { log("onPause"); }
	public void onStop(Activity activity) { log("onStop"); }
	public void onDestroy(Activity activity) { log("onDestroy"); }
	public void onNewIntent(Intent intent) { log("onNewIntent"); }
	public void onConfigurationChanged(Configuration newConfig) { log("onConfigurationChanged"); }
	public void onSaveInstanceState(Bundle outState) { log("onSaveInstanceState"); }
	public void onRestoreInstanceState(Bundle savedInstanceState) { log("onRestoreInstanceState"); }
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) { log("onActivityResult"); }
	public void onBackPressed() { log("onBackPressed"); }
}
