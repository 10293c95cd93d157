/*
 * Holds at most one PurchaseObserver in a static field and hands each BillingService answer to it.
 * Every method is synchronized on the class, so registering and delivery do not interleave, and
 * with no observer registered an answer is dropped.
 */
package com.telrelix.PaymentSdkV2.Payments.Checkout;

/**
 * 把计费服务的应答交给已注册的PurchaseObserver
 */
public class ResponseHandler {
	private static PurchaseObserver sPurchaseObserver = null;

	public static synchronized void register(PurchaseObserver observer) {
		sPurchaseObserver = observer;
	}

	public static synchronized void unregister(PurchaseObserver observer) {
		sPurchaseObserver = null;
	}

	public static synchronized void checkBillingSupportedResponse(boolean supported) {
		if (sPurchaseObserver != null) {
			sPurchaseObserver.onBillingSupported(supported);
		}
	}

	/**
	 * Unlike the other answers, this one goes through postPurchaseStateChange, so the observer
	 * sees it later on its own handler.
	 */
	public static synchronized void purchaseResponse(Consts.PurchaseState purchaseState,
			String itemId, String orderId, long purchaseTime, String developerPayload) {
		if (sPurchaseObserver != null) {
			sPurchaseObserver.postPurchaseStateChange(purchaseState, itemId, orderId,
					purchaseTime, developerPayload);
		}
	}

	public static synchronized void responseCodeReceived(BillingService.RequestPurchase request,
			Consts.ResponseCode responseCode) {
		if (sPurchaseObserver != null) {
			sPurchaseObserver.onRequestPurchaseResponse(request, responseCode);
		}
	}

	public static synchronized void responseCodeReceived(
			BillingService.RestoreTransactions request, Consts.ResponseCode responseCode) {
		if (sPurchaseObserver != null) {
			sPurchaseObserver.onRestoreTransactionsResponse(request, responseCode);
		}
	}
}
