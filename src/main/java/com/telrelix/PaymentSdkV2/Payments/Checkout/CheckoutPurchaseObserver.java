/*
 * Translates billing callbacks into the codes handled by CheckoutResult.operatorResult: 32 for
 * supported billing, 1 for a purchase, 4 for cancel or a non-purchased state, 2 for other purchase
 * errors, and 128 or 64 for restore success or failure. Every event goes through handleResult,
 * which only logs when registerCb was never called.
 */
package com.telrelix.PaymentSdkV2.Payments.Checkout;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

/**
 * PurchaseObserver that forwards billing events as result codes to the
 * registered CheckoutResult callback.
 */

public class CheckoutPurchaseObserver extends PurchaseObserver {
    private String TAG = "CheckoutPurchaseObserver";

    private static final String DB_INITIALIZED = "db_initialized";

    private static final int DIALOG_BILLING_NOT_SUPPORTED_ID = 2;
    private Activity mActivity;
    private CheckoutResult mCallBack = null;
    /**
     * Activity and handler go to the PurchaseObserver base class; the callback is attached later
     * through registerCb.
     */
    public CheckoutPurchaseObserver(Activity activity, Handler handler) {
	super(activity, handler);
	mActivity = activity;
    }

    public void registerCb(CheckoutResult cb) {
	mCallBack = cb;
    }

    @Override
    public void onBillingSupported(boolean supported) {
	Log.e(TAG, "" + supported);
	Log.e(TAG, "" + supported);
	Log.e(TAG, "" + supported);
	Log.e(TAG, "" + supported);
	Log.e(TAG, "" + supported);
	// An unsupported reply reports nothing, so this path never stores the support flag.
	if (supported) {
	    handleResult(32, "", "", "");
	}
    }

    @Override
    public void onPurchaseStateChange(Consts.PurchaseState purchaseState,
	    String itemId, String orderId, int quantity, long purchaseTime,
	    String developerPayload) {
	// Any state other than PURCHASED is reported as code 4.
	if (purchaseState == Consts.PurchaseState.PURCHASED) {

	    Log.e("onPurchaseStateChange", "PurchaseState.PURCHASED:" + itemId);
	    handleResult(1, orderId, itemId, "");

	} else {
	    Log.e("onPurchaseStateChange", "PurchaseState.PURCHASED: failed :"
		    + itemId + " " + purchaseState);
	    handleResult(4, orderId, itemId, "");
	}

    }

    private void handleResult(int result, String orderId, String itemId,
	    String errCode) {
	if (mCallBack != null) {
	   
	    mCallBack.operatorResult(result, orderId, itemId, errCode);

	} else {
	    Log.e(TAG, "Result callback failed! Did you forgot to init charge ?");

	}
    }

    /**
     * Reports the response to a purchase request: success, user cancel or
     * failure.
     */
    @Override
    public void onRequestPurchaseResponse(BillingService.RequestPurchase request,
	    Consts.ResponseCode responseCode) {
	if (responseCode == Consts.ResponseCode.RESULT_OK) {
	    // Success carries empty order and item ids, with the response code text in errCode.
	    handleResult(1, "", "", responseCode + "");
	    Log.e("onRequestPurchaseResponse", "PurchaseState.RESULT_OK:");
	} else if (responseCode==Consts.ResponseCode.RESULT_USER_CANCELED){
	    handleResult(4, "", "", responseCode + "");
	} else {
	    handleResult(2, "", "", responseCode + "");
	}
    }

    /**
     * Reports the response to a restore transactions request; every error code
     * is reported as a restore failure.
     */
    @Override
    public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
	    Consts.ResponseCode responseCode) {
	if (responseCode == Consts.ResponseCode.RESULT_OK) {
	    Log.e("onRestoreTransactionsResponse", "ResponseCode.RESULT_OK:");
	    handleResult(128, "", "",
		    responseCode + "");

	} else if (responseCode == Consts.ResponseCode.RESULT_USER_CANCELED
		|| responseCode == Consts.ResponseCode.RESULT_SERVICE_UNAVAILABLE
		|| responseCode == Consts.ResponseCode.RESULT_ITEM_UNAVAILABLE
		|| responseCode == Consts.ResponseCode.RESULT_BILLING_UNAVAILABLE
		|| responseCode == Consts.ResponseCode.RESULT_ERROR) {
	    handleResult(64, "", "",
		    responseCode + "");
	} else if (responseCode == Consts.ResponseCode.RESULT_DEVELOPER_ERROR) {
	    handleResult(64, "", "",
		    responseCode + "");
	}
    }
}
