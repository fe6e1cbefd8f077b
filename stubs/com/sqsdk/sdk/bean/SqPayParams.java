// Stand-in for the game SDK, a sign-in and billing service no registry serves.
package com.sqsdk.sdk.bean;

public class SqPayParams {
	private int amount;
	private int count;
	private String itemName;
	private String customParam;
	private int ratio;

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public void setCustomParam(String customParam) {
		this.customParam = customParam;
	}

	public void setRatio(int ratio) {
		this.ratio = ratio;
	}
}
