/*
 * Single callback through which CheckoutPurchaseObserver hands result codes and purchase details
 * to CheckoutMain.
 */
package com.telrelix.PaymentSdkV2.Payments.Checkout;

public  interface CheckoutResult {
	public void operatorResult(int result,String orderId,String itemId,String errCode);
}
