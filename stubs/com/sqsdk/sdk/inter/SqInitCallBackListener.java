// Stand-in for the game SDK, a sign-in and billing service no registry serves.
package com.sqsdk.sdk.inter;

public interface SqInitCallBackListener {
	void onInitSuccess();
	void onInitFail(String msg);
}
