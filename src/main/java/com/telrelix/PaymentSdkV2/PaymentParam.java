/*
 * Holds the charge point number that PaymentJoy.startCharge turns into the property key prefix.
 */
package com.telrelix.PaymentSdkV2;

/**
 * 计费参数: 计费点编号
 */
public class PaymentParam {
	private int mId;

	public PaymentParam(int id) {
		mId = id;
	}

	public int getId() {
		return mId;
	}
}
