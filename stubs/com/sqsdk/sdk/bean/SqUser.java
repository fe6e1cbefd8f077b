// Stand-in for the game SDK, a sign-in and billing service no registry serves.
package com.sqsdk.sdk.bean;

public class SqUser {
	private final String uid;
	private final long tstamp;
	private final String sign;

	public SqUser(String uid, long tstamp, String sign) {
		this.uid = uid;
		this.tstamp = tstamp;
		this.sign = sign;
	}

	public String getUid() {
		return uid;
	}

	public long getTstamp() {
		return tstamp;
	}

	public String getSign() {
		return sign;
	}
}
