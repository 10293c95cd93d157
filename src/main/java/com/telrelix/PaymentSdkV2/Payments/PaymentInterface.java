/*
 * Starts a PayPal checkout for one charge and reports through the PaymentInnerCb given to
 * getInstance. The singleton's activity and callback are replaced on every getInstance call, so
 * each payment captures the callback in effect when it starts.
 */
package com.telrelix.PaymentSdkV2.Payments;

import android.app.Activity;
import android.util.Log;

import com.paypal.android.MEP.PayPal;
import com.telrelix.PaymentSdkV2.Logic.PaymentInnerCb;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * PayPal支付: 结果 1 成功 (索引, 金额, 支付key), 2 失败, 4 取消
 */
public class PaymentInterface {
	private static final String TAG = "PaymentInterface";
	private static PaymentInterface mInstance = null;
	private Activity mActivity = null;
	private PaymentInnerCb mCb = null;

	public static PaymentInterface getInstance(Activity act, PaymentInnerCb cb) {
		if (mInstance == null) {
			mInstance = new PaymentInterface();
		}
		mInstance.mActivity = act;
		mInstance.mCb = cb;
		return mInstance;
	}

	public void paymentByPayPal(final String index, String recipient, String description,
			final String amount, String appId) {
		final PaymentInnerCb cb = mCb;
		// amount must parse as a decimal, such as "0.99", or new BigDecimal throws before checkout
		// starts.
		PayPal.initWithAppID(mActivity, appId).checkout(recipient, new BigDecimal(amount),
				description, new PayPal.PayPalResultDelegate() {
					public void onPaymentSucceeded(String payKey) {
						// Success reports three slots, for example ["2", "0.99", payKey], which
						// PaymentJoy pads to four.
						cb.InnerResult(1, new ArrayList<String>(Arrays.asList(index, amount, payKey)));
					}

					public void onPaymentFailed(String errorMessage) {
						Log.e(TAG, "PayPal failed: " + errorMessage);
						cb.InnerResult(2, new ArrayList<String>(Arrays.asList(index)));
					}

					public void onPaymentCanceled() {
						cb.InnerResult(4, new ArrayList<String>(Arrays.asList(index)));
					}
				});
	}
}
