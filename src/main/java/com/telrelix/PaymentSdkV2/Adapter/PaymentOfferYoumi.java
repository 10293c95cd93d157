/*
 * Adapts the YoumiOffersManager offer wall to PaymentPayImp, with every field static and so shared
 * by all instances. The constructor starts a LooperThread that creates mHandler on its own looper.
 * Pay opens the offers with this object as the points notifier. onEarnedPoints totals the points
 * and posts them to mHandler, and the handler thread shows a Toast and reports success through
 * mCbResultCb. Final stops that looper.
 */
package com.telrelix.PaymentSdkV2.Adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.telrelix.PaymentSdkV2.Logic.PaymentInnerCb;

import java.util.ArrayList;
import java.util.List;

import net.youmi.android.appoffers.EarnedPointsNotifier;
import net.youmi.android.appoffers.EarnedPointsOrder;
import net.youmi.android.appoffers.YoumiOffersManager;

public class PaymentOfferYoumi extends PaymentPayImp implements
		EarnedPointsNotifier {
	private static String TAG = "OffersYoumiWall";
	/**
	 * Scratch sum for one onEarnedPoints batch, reset to 0 after each call so totals never carry
	 * over.
	 */
	private static int mCacheMoney = 0;
	private static String mIndex = null;
	private static final int MSG_TYPE_NOTIFY = 1;
	private static Context mContext = null;
	private static Handler mHandler = null;
	static PaymentInnerCb mCbResultCb = null;
	public PaymentOfferYoumi() {
		Log.e(TAG,"PaymentOfferYoumi");
		new LooperThread().start();
	}

	@Override
	public boolean initPay(Context mContext, String szAppId, String szAppKey,
			PaymentInnerCb cbResultCb) {
		mCbResultCb = cbResultCb;
		PaymentOfferYoumi.mContext = mContext;
		// Returns false only if YoumiOffersManager.init throws an Exception; the callback and
		// context are stored either way.
		boolean b_ret = true;
		try {
			YoumiOffersManager.init(mContext, szAppId, szAppKey);
		} catch (Exception e) {
			b_ret = false;
		}
		return b_ret;
	}

	@Override
	public void Pay(String szBaseData, String szTipMessage, String szPayIndex,
			String... inArg) {
		try {
			// A null base data reports failure with a null list, and the offer wall is not shown.
			if (szBaseData == null) {
				mCbResultCb.InnerResult(2, null);
			} else {
				mIndex = szPayIndex;
				YoumiOffersManager.showOffers(mContext, 0, this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void Final() {
		// Ends LooperThread's loop; any notification posted after this is not handled.
		mHandler.getLooper().quit();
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

	@Override
	public void finalize() {

	}

	class LooperThread extends Thread {
		public void run() {
			// The handler created next binds to this thread's looper, so rewards are reported from
			// this thread, not the caller's.
			Looper.prepare();

			mHandler = new Handler() {
				public void handleMessage(Message msg) {
					try {
						switch (msg.what) {
						case MSG_TYPE_NOTIFY: {
							Toast.makeText(mContext,
									"您获得了 " + msg.arg1 + " "
											+ msg.obj.toString(),
									Toast.LENGTH_SHORT).show();

							// Reports the stored index, the point total and the label placed in
							// msg.obj by onEarnedPoints.
							ArrayList<String> retParamArrayList = new ArrayList<String>();
							retParamArrayList.add(mIndex);
							retParamArrayList.add(Integer.toString(msg.arg1));
							retParamArrayList.add(msg.obj.toString());
							mCbResultCb.InnerResult(1,
									retParamArrayList);
						}
							break;

						default:
							break;
						}
					} catch (Error eX) {
						eX.printStackTrace();
					}
				}
			};

			Looper.loop();
		}
	}

	/**
	 * 在获得奖励后，我们可以在此方法中对玩家的虚拟货币进行更新。
	 * 
	 * @param context
	 *            应用的上下文
	 * @param pointsOrderList
	 *            获得的赠送积分的订单列表,见{@link EarnedPointsOrder}
	 */
	@Override
	public void onEarnedPoints(Context context,
			List<EarnedPointsOrder> pointsOrderList) {
		try {
			if (pointsOrderList != null) {
				// Sums every order, for example orders of 10 and 5 post one message with arg1 15,
				// and a total of 0 posts nothing.
				for (int i = 0; i < pointsOrderList.size(); i++) {
					EarnedPointsOrder order = pointsOrderList.get(i);
					mCacheMoney += order.getPoints();
				}
				if (mCacheMoney > 0)// 需要有变化
				{
					Message msg = new Message();
					msg.what = MSG_TYPE_NOTIFY;
					msg.arg1 = mCacheMoney;
					msg.obj = "钻石";
					mHandler.sendMessage(msg);
				}
				mCacheMoney = 0;
			} else {
				Log.d(TAG, "onPullPoints:pointsList is null");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
