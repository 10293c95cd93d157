/*
 * Process-wide holder for one PaymentInnerCb, made on first getInstance; init replaces the stored
 * callback, and getPaycb returns null until init runs.
 */
package com.telrelix.PaymentSdkV2.Payments;

import com.telrelix.PaymentSdkV2.Logic.PaymentInnerCb;

/**
 * 保存计费结果回调, 供Checkout和Fortumo使用
 */
public class PaycbHolder {
	private static PaycbHolder mInstance = null;
	private PaymentInnerCb mPaycb = null;

	public static PaycbHolder getInstance() {
		if (mInstance == null) {
			mInstance = new PaycbHolder();
		}
		return mInstance;
	}

	public void init(PaymentInnerCb cb) {
		mPaycb = cb;
	}

	public PaymentInnerCb getPaycb() {
		return mPaycb;
	}
}
