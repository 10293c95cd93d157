/*
 * Base for the object that ResponseHandler forwards billing answers to. Support answers and
 * request answers are called directly on the delivering thread, while purchase state changes are
 * reposted to the handler given at construction.
 */
package com.telrelix.PaymentSdkV2.Payments.Checkout;

import android.app.Activity;
import android.os.Handler;

/**
 * 计费服务应答的观察者; 购买状态的变化在构造时给的Handler上执行
 */
public abstract class PurchaseObserver {
	private final Handler mHandler;

	public PurchaseObserver(Activity activity, Handler handler) {
		mHandler = handler;
	}

	public abstract void onBillingSupported(boolean supported);

	public abstract void onPurchaseStateChange(Consts.PurchaseState purchaseState,
			String itemId, String orderId, int quantity, long purchaseTime,
			String developerPayload);

	public abstract void onRequestPurchaseResponse(BillingService.RequestPurchase request,
			Consts.ResponseCode responseCode);

	public abstract void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
			Consts.ResponseCode responseCode);

	void postPurchaseStateChange(final Consts.PurchaseState purchaseState, final String itemId,
			final String orderId, final long purchaseTime, final String developerPayload) {
		mHandler.post(new Runnable() {
			public void run() {
				// The quantity passed on is always 1.
				onPurchaseStateChange(purchaseState, itemId, orderId, 1, purchaseTime,
						developerPayload);
			}
		});
	}
}
