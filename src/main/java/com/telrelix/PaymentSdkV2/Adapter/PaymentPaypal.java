/*
 * Forwards payments to PaymentInterface.paymentByPayPal. initPay only stores the credentials,
 * context and callback, and Pay passes them on together with the pay index and tip message.
 */
package com.telrelix.PaymentSdkV2.Adapter;

import android.app.Activity;
import android.content.Context;

import com.telrelix.PaymentSdkV2.Logic.PaymentInnerCb;
import com.telrelix.PaymentSdkV2.Payments.PaymentInterface;

/**
 * paypal计费包装类
 * 
 */
public class PaymentPaypal extends PaymentPayImp {

	private PaymentInnerCb mCb;
	private Context mContext;
	String mSzAppId, mSzAppKey;

	@Override
	public void doStart() {

	}

	@Override
	public void doStop() {

	}

	@Override
	public void doDestroy() {
		// Dropping the references means Pay needs a fresh initPay afterwards.
		mCb = null;
		mContext = null;
		System.gc();
	}

	@Override
	public boolean initPay(Context mContext, String mSzAppId, String mSzAppKey,
			PaymentInnerCb mCb) {
		this.mSzAppKey = mSzAppKey;
		this.mSzAppId = mSzAppId;
		this.mContext = mContext;
		this.mCb = mCb;
		return true;
	}

	@Override
	public void Pay(String szBaseData, String szTipMessage, String szPayIndex,
			String... inArg) {

		// The context must be an Activity. The argument order is pay index, app key, a single
		// space, tip message and app id.
		PaymentInterface.getInstance((Activity) mContext, mCb).paymentByPayPal(
				szPayIndex, mSzAppKey, " ", szTipMessage, mSzAppId);
	}

	@Override
	public void Final() {
		
	}

}
