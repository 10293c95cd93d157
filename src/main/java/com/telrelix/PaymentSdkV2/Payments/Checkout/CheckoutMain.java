/*
 * Drives in-app billing through one shared instance. initCheckout binds BillingService, registers
 * CheckoutPurchaseObserver and asks whether billing is supported; startCharge requests a purchase.
 * The observer answers through operatorResult, which turns result codes into SharedPreferences
 * flags and into calls on the callback held by PaycbHolder. SUPPORT_INIT is set once billing is
 * confirmed and RESTORE_INIT once a restore finished or failed; startCharge refuses with code 8
 * until SUPPORT_INIT is true. initAppData clears these flags when the stored init time is older
 * than INVALID_TIME.
 */
package com.telrelix.PaymentSdkV2.Payments.Checkout;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.telrelix.PaymentSdkV2.Payments.PaycbHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class CheckoutMain implements CheckoutResult {
    // init state
    private static BillingService mBillingService = null;
    private static CheckoutPurchaseObserver mPurchaseObserver = null;
    /**
     * Bound to the looper thread started in initCheckout and handed to CheckoutPurchaseObserver.
     */
    private static Handler mHandler = null;
    private static boolean isRegist = false;
    private static CheckoutMain mInstance = null;
    private static Set<String> mOwnedItems = new HashSet<String>();

    private String mProductId = null;
    private String mIndex = null;

    private Activity mContext = null;
    private boolean mBInitialize = false;
    private boolean mBSupport = true;
    /**
     * Set once startCharge passes the support check; only then does operatorResult pass purchases
     * on to the callback.
     */
    private boolean mBIsCharging = false;
    private String TAG = "CheckoutMain";
    private static final String PREFE_FILE_TIME = "joy.charge.checkout.time";
    private static final String PREFE_FILE = "joy.charge.checkout";
    private static final String VALIED_INIT = "joy_valied_init";
    private static final String RESTORE_INIT = "joy_restore_init";
    private static final String SUPPORT_INIT = "joy_support_init";
    /**
     * Milliseconds; stored state older than 30 seconds is cleared by initAppData.
     */
    private static final long INVALID_TIME = 30000;

    class LooperThread extends Thread {
	public void run() {
	    Looper.prepare();
	    mHandler = new Handler();
	    Looper.loop();
	}
    }

    public void initCheckout(Activity act, String key) {
	mContext = act;
	CheckoutKey.GetInstance().SetKey(key.trim());

	if (mHandler == null) {
	    // The handler is assigned on the new thread, so the short sleep below gives it time to
	    // exist before it is passed to the observer.
	    new LooperThread().start();
	    try {
		Thread.sleep(100);
	    } catch (Exception e) {
		// give the looper thread time to create the handler
	    }
	}

	// Runs before any flag is read, so stale RESTORE_INIT or SUPPORT_INIT values are cleared
	// first.
	initAppData();
	if (mBillingService == null) {
	    mBillingService = new BillingService();
	    mBillingService.setContext(mContext);
	}

	if (mPurchaseObserver == null) {
	    mPurchaseObserver = new CheckoutPurchaseObserver(act, mHandler);
	    // Created and registered only once; doStart registers it again after that.
	    ResponseHandler.register(mPurchaseObserver);
	    isRegist = true;
	    mPurchaseObserver.registerCb(this);
	}

	// Support is checked only while no restore has completed; a supported reply arrives as code
	// 32, which then starts the restore.
	if (!getItemResult(RESTORE_INIT)) {
	    mBillingService.checkBillingSupported();

	}
	mBSupport = true;

    }

    /**
     * Errors are swallowed, so a failed write leaves the previous flag in place.
     */
    private void saveItem(String item, boolean bResult) {

	try {
	    SharedPreferences _settings = mContext.getSharedPreferences(
		    PREFE_FILE, Context.MODE_WORLD_WRITEABLE);
	    _settings.edit().putBoolean(item, bResult).commit();
	} catch (Exception e) {
	}
    }

    /**
     * Returns false when the key is missing or the read throws.
     */
    private boolean getItemResult(String item) {
	boolean bResult = false;
	try {
	    SharedPreferences _settings = mContext.getSharedPreferences(
		    PREFE_FILE, Context.MODE_WORLD_WRITEABLE);
	    bResult = _settings.getBoolean(item, false);
	    Log.e(TAG, "item :" + item + "_bResult : " + bResult);
	} catch (Exception e) {
	}
	return bResult;

    }

    /**
     * clears the saved state when the init time is older than INVALID_TIME
     */
    private void initAppData() {

	try {
	    SharedPreferences _settings = mContext.getSharedPreferences(
		    PREFE_FILE, Context.MODE_WORLD_WRITEABLE);
	    long _lastInitTime = _settings.getLong(VALIED_INIT, 0);
	    long _currentTime = System.currentTimeMillis();
	    Log.e(TAG, "_lastInitTime : " + _lastInitTime);
	    // On first run the current time is stored, so the age check below sees zero and keeps the
	    // data.
	    if (_lastInitTime == 0) {
		_lastInitTime = _currentTime;
		_settings.edit().putLong(VALIED_INIT, _lastInitTime).commit();
	    }

	    // Example: stored 1000 and now 32000 give 31000 > 30000, so every flag is dropped and the
	    // time is reset to now.
	    if ((_currentTime - _lastInitTime) > INVALID_TIME) {
		_settings.edit().clear().commit();
		// Written after clear because clear also removed VALIED_INIT.
		_settings.edit().putLong(VALIED_INIT, _currentTime).commit();
		Log.e(TAG, "clear data");
	    }
	    Log.e(TAG, "last time :" + _lastInitTime + " current time : "
		    + _currentTime);
	} catch (Exception e) {
	    e.printStackTrace();
	}

    }

    /**
     * The billing service, observer and handler are static, so every caller shares them along with
     * this instance.
     */
    public static CheckoutMain getInstance() {
	if (mInstance == null) {
	    mInstance = new CheckoutMain();
	}
	return mInstance;

    }

    public void doStart() {
	if (mPurchaseObserver != null) {
	    Log.e(TAG, "doStart");
	    ResponseHandler.register(mPurchaseObserver);
	    isRegist = true;
	}

    }

    public void doStop() {
	if (mPurchaseObserver != null) {
	    Log.e(TAG, "doStop");
	}

    }

    /**
     * Drops the shared objects so that the next initCheckout builds them again; the persisted
     * flags stay.
     */
    public void doDestroy() {
	if (mBillingService != null) {
	    Log.e(TAG, "doDestory");
	    mBillingService.unbind();

	}
	if (mPurchaseObserver != null) {
	    ResponseHandler.unregister(mPurchaseObserver);
	    isRegist = false;
	}
	mBillingService = null;
	mPurchaseObserver = null;
	mHandler = null;
	mBInitialize = false;
	System.gc();
    }

    public void startCharge(Activity act, String productId, String key,
	    String index) {
	mContext = act;
	mIndex = index;
	mProductId = productId;
	CheckoutKey.GetInstance().SetKey(key.trim());

	if (!getItemResult(RESTORE_INIT)) { // 如果账户没有恢复过？
	    // Running init again repeats the support check and, through code 32, the restore.
	    initCheckout(act, key);
	}
	if (getItemResult(SUPPORT_INIT)) {// 如果账户查询检测过？
	    mBIsCharging = true;
	} else {
	    // Without a confirmed support flag the purchase is refused at once with code 8, and that
	    // branch also stores SUPPORT_INIT as false.
	    operatorResult(8, "", "", "");
	    return;
	}

	// A false return from requestPurchase is reported as failure code 2.
	if (!mBillingService.requestPurchase(mProductId, null)) {
	    operatorResult(2, "", "", "");
	}

    }

    @Override
    public void operatorResult(int result, String orderId, String itemId,
	    String errCode) {
	if (result == 1) {

	    // The purchased item id becomes a true flag in the same preferences file as the init
	    // flags.
	    saveItem(itemId, true);
	    Toast.makeText(mContext, "Get item id :" + itemId, Toast.LENGTH_SHORT)
		    .show();
	    Log.e(TAG, "Get item id :" + itemId);
	    // Purchases seen before any startCharge are only logged, not reported.
	    if (mBIsCharging) {
		// Reported list: index, "0", "0", order id.
		ArrayList<String> retParamArrayList = new ArrayList<String>();
		retParamArrayList.add(mIndex);
		retParamArrayList.add("0");
		retParamArrayList.add("0");
		retParamArrayList.add(orderId);
		PaycbHolder.getInstance().getPaycb()
			.InnerResult(1, retParamArrayList);
	    } else {
		Log.d(TAG, "Init Google IAB Success!");
	    }

	} else if (result == 2) {
	    ArrayList<String> retParamArrayList = new ArrayList<String>();
	    retParamArrayList.add(orderId);
	    PaycbHolder.getInstance().getPaycb()
		    .InnerResult(2, retParamArrayList);
	    Log.d(TAG, "PAYMENT_FAILED!");

	} else if (result == 32) {

	    // Code 32 means billing was reported as supported; it stores support and starts a restore
	    // if none has completed.
	    saveItem(SUPPORT_INIT, true);
	    if (!getItemResult(RESTORE_INIT)&&mBillingService!=null) {
		mBillingService.restoreTransactions();
	    }
	    Log.d(TAG, "Init ok !");

	} else if (result == 8) {
	    // not support
	    saveItem(SUPPORT_INIT, false);
	    ArrayList<String> retParamArrayList = new ArrayList<String>();
	    retParamArrayList.add(orderId);
	    PaycbHolder.getInstance().getPaycb()
		    .InnerResult(8,
			    retParamArrayList);
	    Log.d(TAG, "PAYMENT_NOT_SUPPORT!");

	} else if (result == 4) {
	    ArrayList<String> retParamArrayList = new ArrayList<String>();
	    PaycbHolder.getInstance().getPaycb()
		    .InnerResult(4, retParamArrayList);
	    Log.d(TAG, "PAYMENT_USR_CANCEL!");

	} else if (result == 16) {
	    ArrayList<String> retParamArrayList = new ArrayList<String>();
	    retParamArrayList.add(mIndex);
	    retParamArrayList.add("0");
	    retParamArrayList.add("0");
	    retParamArrayList.add("0");
	    PaycbHolder.getInstance().getPaycb()
		    .InnerResult(16, retParamArrayList);
	    Log.d(TAG, "PAYMENT_BUYED!");

	} else if (result == 128) {
	    // Both 128 and 64 set RESTORE_INIT, so a restore runs at most once until initAppData
	    // clears the flags.
	    saveItem(RESTORE_INIT, true);
	    Log.d(TAG, "PAYMENT_RESTORE_OK !");

	} else if (result == 64) {
	    Log.e(TAG, errCode);
	    saveItem(RESTORE_INIT, true);// avoid restore occus error

	} else {
	    Log.e(TAG, "Undefined result code ...");
	}
    }

}
