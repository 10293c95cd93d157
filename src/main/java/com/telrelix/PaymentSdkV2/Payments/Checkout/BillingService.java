/*
 * Sends billing requests through MarketBillingService and routes its callbacks to ResponseHandler.
 * Each request subclass supplies run, which starts the call and returns its request id, and
 * responseCodeReceived. send stores the request under that id so onResponseCode can find it,
 * remove it and answer it once. setContext must be called before any send, and unbind stops both
 * new sends and the handling of later answers.
 */
package com.telrelix.PaymentSdkV2.Payments.Checkout;

import android.content.Context;

import com.android.vending.billing.MarketBillingService;

import java.util.HashMap;
import java.util.Map;

/**
 * 把请求发给市场的计费服务, 每个应答经ResponseHandler交给PurchaseObserver
 */
public class BillingService implements MarketBillingService.Listener {
	private Context mContext = null;
	// 已发出的请求, 按请求编号
	private final Map<Long, BillingRequest> mSentRequests = new HashMap<Long, BillingRequest>();

	abstract class BillingRequest {
		abstract long run();

		abstract void responseCodeReceived(Consts.ResponseCode responseCode);

		/**
		 * Returns false without calling the service when no context is set; otherwise the id
		 * returned by run becomes the key the response is matched by.
		 */
		boolean send() {
			if (mContext == null) {
				return false;
			}
			mSentRequests.put(run(), this);
			return true;
		}
	}

	class CheckBillingSupported extends BillingRequest {
		long run() {
			return MarketBillingService.checkBillingSupported(BillingService.this);
		}

		void responseCodeReceived(Consts.ResponseCode responseCode) {
			// Only RESULT_OK counts as supported; every other code reports false.
			ResponseHandler.checkBillingSupportedResponse(responseCode == Consts.ResponseCode.RESULT_OK);
		}
	}

	public class RequestPurchase extends BillingRequest {
		final String mProductId;
		final String mDeveloperPayload;

		RequestPurchase(String productId, String developerPayload) {
			mProductId = productId;
			mDeveloperPayload = developerPayload;
		}

		long run() {
			return MarketBillingService.requestPurchase(mProductId, mDeveloperPayload, BillingService.this);
		}

		void responseCodeReceived(Consts.ResponseCode responseCode) {
			ResponseHandler.responseCodeReceived(this, responseCode);
		}
	}

	public class RestoreTransactions extends BillingRequest {
		long run() {
			return MarketBillingService.restoreTransactions(BillingService.this);
		}

		void responseCodeReceived(Consts.ResponseCode responseCode) {
			ResponseHandler.responseCodeReceived(this, responseCode);
		}
	}

	public void setContext(Context context) {
		mContext = context;
	}

	public boolean checkBillingSupported() {
		return new CheckBillingSupported().send();
	}

	public boolean requestPurchase(String productId, String developerPayload) {
		return new RequestPurchase(productId, developerPayload).send();
	}

	public boolean restoreTransactions() {
		return new RestoreTransactions().send();
	}

	// 解除后不再发请求, 未到的应答也不再处理
	public void unbind() {
		mContext = null;
		mSentRequests.clear();
	}

	@Override
	public void onResponseCode(long requestId, int responseCode) {
		// Removing the entry means a repeated or unknown request id is ignored.
		BillingRequest request = mSentRequests.remove(requestId);
		if (request != null) {
			// The int becomes a ResponseCode by position, so 0 is RESULT_OK and 1 is
			// RESULT_USER_CANCELED.
			request.responseCodeReceived(Consts.ResponseCode.valueOf(responseCode));
		}
	}

	@Override
	public void onPurchaseStateChanged(String itemId, String orderId, int purchaseState,
			long purchaseTime, String developerPayload) {
		// After unbind, purchase state changes are dropped.
		if (mContext != null) {
			ResponseHandler.purchaseResponse(Consts.PurchaseState.valueOf(purchaseState), itemId,
					orderId, purchaseTime, developerPayload);
		}
	}
}
