/*
 * Connects the payment SDK to the Tapjoy offer wall. Pay records the caller's index, opens the
 * offer wall and starts a thread that asks Tapjoy for the point balance every 30 seconds. Balance
 * replies arrive in getUpdatePoints, which spends the whole positive balance. The spend reply
 * stops polling and posts a message to a handler on a private looper thread, which shows a toast
 * and reports result 1 with index, amount and currency name. Context, index, handler and polling
 * thread are static and shared by every instance, so initPay must run before Pay, and Final tears
 * them down.
 */
package com.telrelix.PaymentSdkV2.Adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.telrelix.PaymentSdkV2.Logic.PaymentInnerCb;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyNotifier;
import com.tapjoy.TapjoySpendPointsNotifier;

import java.util.ArrayList;

/**
 * Tapjoy offer wall payment; earned points are polled periodically, spent and
 * reported asynchronously through the result callback.
 */
public class PaymentTapjoy extends PaymentPayImp implements TapjoyNotifier {
    /**
     * Set by initPay and cleared by Final; the polling thread skips its request while it is null.
     */
    private static Context mContext = null;
    /**
     * Index of the latest Pay call and the first value of every reported result, so a later Pay
     * replaces what an earlier one would report.
     */
    private static String mIndex = null;
    private static String TAG = "PaymentTapjoy";
    /**
     * Assigned on the looper thread started by the constructor, so it can still be null for a
     * short time after construction.
     */
    private static Handler mHandler = null;
    private static Thread mGetPointThread = null;
    PaymentInnerCb mCbResultCb = null;

    public PaymentTapjoy() {
	// The thread is only created here; Pay is what starts it.
	mGetPointThread = new GetPointsThread();
	new LooperThread().start();
	Log.e(TAG, "PaymentTapjoy");
    }

    public void Final() {
	// Interrupting the sleep ends the polling loop through its catch block.
	mGetPointThread.interrupt();
	// Quitting the looper ends LooperThread, so messages sent afterwards are not handled.
	mHandler.getLooper().quit();
	mContext = null;
    }

    class LooperThread extends Thread {
	public void run() {
	    Looper.prepare();

	    mHandler = new Handler() {
		public void handleMessage(Message msg) {
		    try {
			switch (msg.what) {
			// Posted from getSpendPointsResponse with arg1 as the amount spent and obj as the
			// currency name; for example, 120 points of Coins report [index, "120", "Coins"].
			case 1:
			    ArrayList<String> retParamArrayList = new ArrayList<String>();
			    retParamArrayList.add(PaymentTapjoy.mIndex);
			    retParamArrayList
				    .add(Integer.toString(msg.arg1));
			    retParamArrayList.add(msg.obj.toString());

			    Toast.makeText(mContext,
				    "You get " + msg.arg1 + " "
					    + msg.obj.toString(),
				    Toast.LENGTH_SHORT).show();

			    // Result code 1 marks a completed payment for the callback given to initPay.
			    mCbResultCb.InnerResult(1,
				    retParamArrayList);

			    break;
			default:
			    break;
			}

		    } catch (Error e) {
			e.printStackTrace();
		    }
		}
	    };
	    Looper.loop();
	}
    }

    @Override
    public boolean initPay(Context context, String appId, String priKey,
	    PaymentInnerCb paycb) {
	mContext = context;
	mCbResultCb = paycb;
	// Opens the Tapjoy session that getTapjoyConnectInstance returns later; Pay and the polling
	// thread depend on it.
	TapjoyConnect.requestTapjoyConnect(context, appId, priKey);
	return true;
    }

    @Override
    public void Pay(String itemId, String itemName, String index, String... retParams) {
	if (itemId == null) {
	    // A null item id is reported as result 2 with no parameters, and no offer wall is shown.
	    mCbResultCb.InnerResult(2, null);
	} else {
	    mIndex = index;
	    TapjoyConnect.getTapjoyConnectInstance().showOffers();
	    // a finished polling thread cannot be started again
	    if (mGetPointThread.getState() == Thread.State.TERMINATED) {
		mGetPointThread = new GetPointsThread();
	    }
	    // Start is skipped while polling already runs, so repeated Pay calls share one thread.
	    if (!mGetPointThread.isAlive()) {
		mGetPointThread.start();
	    }
	}
    }

    @Override
    public void doStart() {

    }

    @Override
    public void doStop() {

    }

    @Override
    public void doDestroy() {

    }

    /* (non-Javadoc)
     * @see com.tapjoy.TapjoyNotifier#getUpdatePoints(java.lang.String, int)
     */
    @Override
    public void getUpdatePoints(String currencyName, int totalCurrency) {
	Log.d("tapjoy", "get response " + totalCurrency);
	// A zero balance means nothing was earned since the last spend, and polling simply continues.
	if (totalCurrency>0) {
	    // Spends the full balance, so the next poll starts again from zero and the same points are
	    // not reported twice.
	    TapjoyConnect.getTapjoyConnectInstance().spendTapPoints(
		    totalCurrency, new TapjoySpendPointsNotifier() {

			@Override
			public void getSpendPointsResponse(String currencyName,
				int pointTotal) {
			    if (totalCurrency > 0) {
				// Polling stops once points are spent; the next Pay call creates and starts a
				// fresh thread.
				mGetPointThread.interrupt();
				Message msg = mHandler.obtainMessage();
				msg.what = 1;
				msg.arg1 = totalCurrency;
				msg.obj = currencyName;
				mHandler.sendMessage(msg);
			    }
			}

			@Override
			public void getSpendPointsResponseFailed(
				String error) {

			}
		    });
	}
    }

    /* (non-Javadoc)
     * @see com.tapjoy.TapjoyNotifier#getUpdatePointsFailed(java.lang.String)
     */
    @Override
    public void getUpdatePointsFailed(String error) {

    }

    class GetPointsThread extends Thread {
	public void run() {
	    try {
		while (true) {
		    // The first balance request is made only 30 seconds after the thread starts.
		    sleep(30000);
		    if (mContext != null) {
			// The reply comes back through this instance to getUpdatePoints or
			// getUpdatePointsFailed.
			TapjoyConnect.getTapjoyConnectInstance()
				.getTapPoints(PaymentTapjoy.this);

		    }
		}
	    } catch (Exception e) {
		// polling ends when the thread is interrupted
	    }
	}

    }
}
