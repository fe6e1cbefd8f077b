/*
 * Robolectric tests that start the manifest's launcher activity and drive it through its buttons,
 * the back key and lifecycle calls. Results are read from the newest toast, the newest dialog,
 * SqSdk log lines and whether the process was marked killed. Every button check goes through tap,
 * which clicks and then runs the main looper until a new toast appears. SqSdk.getInstance builds a
 * new SDK whenever the application object differs, so each test starts with no init, no user and
 * paid false.
 */
package com.sq.sdk.pro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;

import com.dhshj.yjdl.yx7477.R;
import com.sqsdk.sdk.SqSdk;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class BaseTestTest {
	/** Starts the activity that the manifest's launcher intent resolves to, as the host does. */
	private static ActivityController<BaseTest> launch() throws Exception {
		// The activity is found through the launcher intent rather than named in the test; get(0)
		// throws if no launcher activity resolves. setup() takes the activity through create,
		// start and resume before it is returned.
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		String name = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0)
				.get(0).activityInfo.name;
		return Robolectric.buildActivity((Class<BaseTest>) Class.forName(name), intent).setup();
	}

	/** Taps a button and returns the latest toast, waiting for one from login's background thread. */
	private static String tap(BaseTest activity, int id) throws InterruptedException {
		// The loop compares references, so any toast that replaces before ends the wait, even one
		// with the same text. If nothing arrives within 100 passes of 10 ms, the old toast is
		// returned and the caller's assertion fails.
		String before = ShadowToast.getTextOfLatestToast();
		activity.findViewById(id).performClick();
		for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == before; i++) {
			Thread.sleep(10);
			// Idling runs the runOnUiThread tasks the SDK posts, which show the toast.
			shadowOf(Looper.getMainLooper()).idle();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Collects every message logged under the SDK's tag during this test, in order.
	 */
	private static List<String> sdkLog() {
		return ShadowLog.getLogsForTag("SqSdk").stream().map(l -> l.msg).collect(Collectors.toList());
	}

	@Test
	public void launcherOpensScreenWithSixButtons() throws Exception {
		BaseTest activity = launch().get();
		for (int id : new int[] { R.id.id_button_init, R.id.id_button_login, R.id.id_button_password,
				R.id.id_button_logout, R.id.id_button_pay, R.id.id_button_quit }) {
			// isShown is true only when the view and all its ancestors are visible and attached.
			assertTrue(activity.findViewById(id).isShown());
		}
	}

	@Test
	public void initShowsSuccessAndDismissesProgress() throws Exception {
		assertEquals("初始化成功", tap(launch().get(), R.id.id_button_init));
		// Assumes init showed a progress dialog; with no dialog at all this line throws instead of
		// failing the assertion.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void loginFailsBeforeInitThenKeepsOneGuest() throws Exception {
		BaseTest activity = launch().get();
		// Before init, SqSdk takes its not-initialised branch and reports this failure through the
		// user listener.
		assertEquals("登录失败:SDK未初始化", tap(activity, R.id.id_button_login));
		tap(activity, R.id.id_button_init);
		String first = tap(activity, R.id.id_button_login);
		// The sign must be 32 lowercase hex digits, the zero-padded MD5 of uid plus tstamp.
		assertTrue(first, first.matches("登录成功：uid=\\w+,tstamp=\\d+,sign=[0-9a-f]{32}"));
		// For "登录成功：uid=ab12,tstamp=123,sign=…" this keeps "登录成功：uid=ab12", so the second login
		// must reuse the uid that the first one stored.
		String uid = first.substring(0, first.indexOf(",tstamp"));
		assertTrue(tap(activity, R.id.id_button_login).startsWith(uid));
	}

	@Test
	public void logoutShowsLogout() throws Exception {
		assertEquals("登出", tap(launch().get(), R.id.id_button_logout));
	}

	@Test
	public void enterServerUploadsRoleJson() throws Exception {
		// The log check requires setUserInfo to receive a JSON object that contains the role name.
		assertEquals("上传用户信息成功", tap(launch().get(), R.id.id_button_password));
		assertTrue(sdkLog().stream().anyMatch(m -> m.startsWith("setUserInfo {") && m.contains("\"roleName\":\"方木\"")));
	}

	@Test
	public void payFailsUnlessLoggedInAndPaid() throws Exception {
		BaseTest activity = launch().get();
		assertEquals("支付失败:未登录", tap(activity, R.id.id_button_pay));
		tap(activity, R.id.id_button_init);
		tap(activity, R.id.id_button_login);
		// The expected text shows the activity orders 10 of 元宝 for an amount of 100.
		assertEquals("支付失败:未付款,元宝x10,金额100", tap(activity, R.id.id_button_pay));
		// This is the same instance the activity uses, and paid is read only when the posted
		// callback runs.
		SqSdk.getInstance(activity).paid = true;
		assertEquals("支付成功:元宝x10,金额100", tap(activity, R.id.id_button_pay));
	}

	/**
	 * The first idle lets the posted dialog show, and the second lets the click's dismissal take
	 * effect.
	 */
	private static void confirm(int button) {
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("确认退出游戏吗?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void exitAndBackKeyAskToConfirm() throws Exception {
		BaseTest activity = launch().get();
		activity.findViewById(R.id.id_button_quit).performClick();
		confirm(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing() || ShadowProcess.wasKilled(Process.myPid()));
		// Only a key-down event is sent, so the confirm dialog has to open on key down.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		confirm(AlertDialog.BUTTON_POSITIVE);
		// ShadowProcess records the kill instead of ending the test process.
		assertTrue(activity.isFinishing() && ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void lifecycleReachesSdk() throws Exception {
		ActivityController<BaseTest> controller = launch();
		// recreate destroys the activity and builds a new one, which produces the save, restore,
		// destroy and create callbacks.
		controller.newIntent(new Intent()).configurationChange(new Configuration()).pause().stop().restart().recreate();
		controller.get().onActivityResult(1, 0, null);
		controller.get().onBackPressed();
		// containsAll ignores order and repeats, so only the presence of each callback is checked;
		// the log list serves as the failure message.
		assertTrue(sdkLog().toString(), sdkLog().containsAll(List.of("onCreate", "onStart", "onRestart", "onResume",
				"onPause", "onStop", "onDestroy", "onNewIntent", "onConfigurationChanged", "onSaveInstanceState",
				"onRestoreInstanceState", "onActivityResult", "onBackPressed")));
	}
}
