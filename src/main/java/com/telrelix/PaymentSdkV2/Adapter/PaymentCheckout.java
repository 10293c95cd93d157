/*
 * Adapts the Checkout payment flow to PaymentPayImp by forwarding lifecycle calls to the
 * CheckoutMain singleton. initPay stores the credentials, registers the result callback with
 * PaycbHolder and initializes Checkout with the app key. The context must be an Activity, because
 * it is cast to one in initPay and Pay.
 */
package com.telrelix.PaymentSdkV2.Adapter;

import android.app.Activity;
import android.content.Context;

import com.telrelix.PaymentSdkV2.Logic.PaymentInnerCb;
import com.telrelix.PaymentSdkV2.Payments.Checkout.CheckoutMain;
import com.telrelix.PaymentSdkV2.Payments.PaycbHolder;

/**
 * Checkout计费包装类
 */
public class PaymentCheckout extends PaymentPayImp {

	private PaymentInnerCb mCb;
	private Context mContext;
	String mSzAppId, mSzAppKey;

	@Override
	public void doStart() {
		CheckoutMain.getInstance().doStart();
	}

	@Override
	public void doStop() {
		CheckoutMain.getInstance().doStop();
	}

	@Override
	public void doDestroy() {

		CheckoutMain.getInstance().doDestroy();
	}

	@Override
	public boolean initPay(Context mContext, String mSzAppId, String mSzAppKey,
			PaymentInnerCb mCb) {
		this.mContext = mContext;
		this.mSzAppId = mSzAppId;
		this.mSzAppKey = mSzAppKey;
		this.mCb = mCb;
		PaycbHolder.getInstance().init(this.mCb);
		CheckoutMain.getInstance().initCheckout((Activity) mContext,
				this.mSzAppKey);

		return true;
	}

	@Override
	public void Pay(String chargePt, String price, String chargeIndex,
			String... reserves) {

		// A null charge point reports failure at once with a null parameter list, instead of
		// starting a charge.
		if (chargePt != null) {
			CheckoutMain.getInstance().startCharge((Activity) mContext,
					chargePt, mSzAppKey, chargeIndex);
		} else {
			mCb.InnerResult(2, null);
		}
	}

	@Override
	public void Final() {
		
	}

}
