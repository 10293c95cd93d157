/*
 * Adapts the Cooee payment SDK to PaymentPayImp. initPay checks its arguments and initializes
 * CooeeSdk. Pay, on the UI thread, builds a CooeePaymentInfo from the price string and starts the
 * pay service. The inner PaymentResultReceiver then maps the SDK result to InnerResult, using the
 * index that Pay stored in mIndex.
 */
package com.telrelix.PaymentSdkV2.Adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.cooee.shell.pay.CooeePayment;
import com.cooee.shell.pay.CooeePaymentInfo;
import com.cooee.shell.pay.CooeePaymentResultNotify;
import com.cooee.shell.sdk.CooeeSdk;
import com.telrelix.PaymentSdkV2.Logic.PaymentInnerCb;

import java.util.ArrayList;

/**
 * 酷宇计费包装类
 */
public class PaymentKuYu extends PaymentPayImp {
	private final static String TAG = "PaymentKuYu";
	private PaymentInnerCb mCb;
	private Context mContext;
	private String mIndex;
	private String reserves[];

	@Override
	public boolean initPay(Context appContent, String appId, String appKey,
			PaymentInnerCb result) {
		// appKey must split on commas into exactly three parts, for example "a,b,c". "a,b" is
		// rejected, and so is "a,b,", because split drops trailing empty strings.
		if (appContent != null && result != null && appKey != null) {
			String[] cpAndChannel = appKey.split(",");
			if (cpAndChannel.length == 3) {
				mCb = result;
				mContext = appContent;
				// An initialization error is only logged, and initPay still returns true once the
				// arguments pass.
				try {
					CooeeSdk.initCooeeSdk((Activity) appContent);
				} catch (Throwable e) {
					//初始化失败
					Log.e(TAG, "移动接口内部错误！");
					e.printStackTrace();
				}
				
				return true;
				
			} else {
				Log.e(TAG, "appKey参数错误！");
			}
		} else {
			Log.e(TAG, "上层参数appContent，result，appKey传递错误！");
		}

		return false;
	}

	@Override
	public void Pay(final String chargePt,final String price,final String chargeIndex,
			final String... reserves) {
		((Activity)mContext).runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if (chargeIndex == null) {
					Log.e(TAG, "上层参数Index传递错误！");
				} else {
					// Overwritten on every Pay, so a result arriving after a newer Pay is reported
					// with the newer index.
					mIndex = chargeIndex;
					// For example, "600!Gold!P01!1" gives price 600, description "Gold", pay id
					// "P01" and type 1. Missing fields or non-numeric numbers throw. The catch
					// below logs the error and reports nothing.
					// 价格!描述!计费点Id!计费类型
					String[] struParams = price.split("!");
					try {
						CooeePaymentInfo paymentInfo = new CooeePaymentInfo();
						paymentInfo.setPrice(Integer.parseInt(struParams[0]));
						paymentInfo.setPayDesc(struParams[1]);
						paymentInfo.setPayId(struParams[2]);
						paymentInfo.setPayType(Integer.parseInt(struParams[3]));
						paymentInfo.setNotify(new PaymentResultReceiver());
						CooeePayment.getInstance().startPayService(
								(Activity) mContext, paymentInfo);
						Log.e(TAG, "开始计费！");
					} catch (Throwable e) {
						Log.e(TAG, "接口内部错误！");
						e.printStackTrace();
					}
				}
				
				
			}
		});
		

	}

	@Override
	public void Final() {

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

	class PaymentResultReceiver implements CooeePaymentResultNotify {

		@Override
		public void paymentResult(int result, CooeePaymentInfo payInfo) {
			// Result 0 reports success with code 1, while -1 and -2 both report code 2. Any other
			// result value sends nothing to mCb.
			switch (result) {
			case 0:
				ArrayList<String> cbParam = new ArrayList<String>();
				cbParam.add(mIndex);
				cbParam.add("");
				cbParam.add("");
				cbParam.add("");
				mCb.InnerResult(1, cbParam);
				Log.e(TAG, "计费成功！");
				break;
			case -1:
				ArrayList<String> cbParam1 = new ArrayList<String>();
				cbParam1.add(mIndex);
				cbParam1.add("");
				cbParam1.add("");
				cbParam1.add("");
				mCb.InnerResult(2, cbParam1);
				Log.e(TAG, "计费失败！");
				break;
			case -2:
				ArrayList<String> cbParam2 = new ArrayList<String>();
				cbParam2.add(mIndex);
				cbParam2.add("");
				cbParam2.add("");
				cbParam2.add("");
				mCb.InnerResult(2, cbParam2);
				Log.e(TAG, "用户取消计费");
				break;
			}
		}
	}
}
