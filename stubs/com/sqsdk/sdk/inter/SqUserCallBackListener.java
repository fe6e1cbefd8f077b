// Stand-in for the game SDK, a sign-in and billing service no registry serves.
package com.sqsdk.sdk.inter;

import com.sqsdk.sdk.bean.SqUser;

public interface SqUserCallBackListener {
	void onLogout(Object obj);
	void onLoginSuccess(SqUser sqSDKUser, Object obj);
	void onLoginFailed(String failCode, Object obj);
}
