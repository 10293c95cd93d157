/*
 * Enums whose declaration order matches the service's numeric codes, because valueOf(int) indexes
 * values(). For example, 2 becomes RESULT_SERVICE_UNAVAILABLE or REFUNDED, and an index outside
 * the list throws.
 */
package com.telrelix.PaymentSdkV2.Payments.Checkout;

/**
 * 市场计费服务的应答码和购买状态, 按其数值排列
 */
public class Consts {

	public enum ResponseCode {
		RESULT_OK, RESULT_USER_CANCELED, RESULT_SERVICE_UNAVAILABLE, RESULT_BILLING_UNAVAILABLE,
		RESULT_ITEM_UNAVAILABLE, RESULT_DEVELOPER_ERROR, RESULT_ERROR;

		public static ResponseCode valueOf(int index) {
			return values()[index];
		}
	}

	public enum PurchaseState {
		PURCHASED, CANCELED, REFUNDED;

		public static PurchaseState valueOf(int index) {
			return values()[index];
		}
	}
}
