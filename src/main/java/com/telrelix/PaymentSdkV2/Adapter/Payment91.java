/*
 * Wraps the NdCommplatform SDK behind the PaymentPayImp interface. initPay registers the app and
 * runs a version check, which leads to a login only when the check reports result 0 or 3. Pay
 * records chargeIndex, logs in first if needed, then takes one of two flows. Index "1" opens the
 * virtual shop and, once the platform goes to background, looks up purchased products and uses the
 * first one. Index "2" opens the promotion list and, on background, queries awards. Both flows
 * report to mCb.InnerResult with 1 for success or 2 for failure, and a list of chargeIndex, count,
 * an empty string and the SDK code.
 */
package com.telrelix.PaymentSdkV2.Adapter;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.telrelix.PaymentSdkV2.Logic.PaymentInnerCb;
import com.nd.commplatform.NdCallbackListener;
import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.NdMiscCallbackListener;
import com.nd.commplatform.entry.NdAppInfo;
import com.nd.commplatform.entry.NdAppPromotionAward;
import com.nd.commplatform.entry.NdPageList;
import com.nd.commplatform.entry.NdPagination;
import com.nd.commplatform.entry.NdProductUseResult;
import com.nd.commplatform.entry.NdPurchasedProductInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 91的计费
 */
public class Payment91 extends PaymentPayImp {
	/**
	 * Kept from initPay and reused by every later SDK call and Toast, so initPay must run before
	 * Pay.
	 */
	private Context mContext = null;
	private PaymentInnerCb mCb = null;
	private String mChannelId = "";
	private String mCpId = "";
	private String TAG = "Payment91";
	/**
	 * Rebuilt on each report; a new list is created before every InnerResult call rather than
	 * reusing the old one.
	 */
	private ArrayList<String> cbParam = null;
	/**
	 * Written by Pay and read later by the async callbacks in doPoint and useHolding, so a second
	 * Pay before a result arrives changes the index that is reported.
	 */
	private String chargeIndex = ""; // 计费点的标识
	/**
	 * Assigned by both enterShop and doPoint; getUserProduct and useHolding read it, so they
	 * depend on one of those having run first.
	 */
	private NdCommplatform sdk = null;

	@Override
	public void doStart() {
		// 91不需要
	}

	@Override
	public void doStop() {
		// 91不需要
	}

	@Override
	public void doDestroy() {
		mCb = null;
	}

	@Override
	public boolean initPay(Context mContext, String mCpId, String mChannelId,
			PaymentInnerCb mCb) {
		this.mContext = mContext;
		this.mChannelId = mChannelId;
		this.mCpId = mCpId;
		this.mCb = mCb;

		NdAppInfo sInfo = new NdAppInfo();
		// mCpId must be a decimal string, for example "1234" gives app id 1234; anything else
		// throws NumberFormatException out of initPay.
		sInfo.setAppId(Integer.parseInt(mCpId));
		sInfo.setAppKey(mChannelId);
		sInfo.setCtx(mContext);
		NdCommplatform.getInstance().initial(0, sInfo);
		NdCallbackListener<Integer> callBack = new NdCallbackListener<Integer>() {
			@Override
			public void callback(int statusCode, Integer ret) {
				// A non-zero status means the check itself failed; only a long Toast is shown and
				// no login follows.
				if (0 == statusCode) {
					// Only results 0 and 3 go on to doLogin. Result 2 ends the process, and every
					// other value only shows a Toast.
					switch (ret) {
					case 0:
						Toast.makeText(mContext, "无可用更新", Toast.LENGTH_SHORT)
								.show();
						doLogin();
						break;
					case 1:
						Toast.makeText(mContext, "未安装SD卡", Toast.LENGTH_SHORT)
								.show();
						break;
					case 2:
						// Terminates the whole process, not just this adapter.
						System.exit(0);
						break;
					case 3:
						Toast.makeText(mContext, "玩家取消普通更新", Toast.LENGTH_SHORT)
								.show();
						doLogin();
						break;
					case 4:
						Toast.makeText(mContext, "新版本检测失败",
								Toast.LENGTH_SHORT).show();
						break;
					case 5:
						Toast.makeText(mContext, "更新下载", Toast.LENGTH_SHORT)
								.show();
						break;
					case 6:
						Toast.makeText(mContext, "更新下载", Toast.LENGTH_SHORT)
								.show();
						break;
					default:
						Toast.makeText(mContext, "检查更新失败", Toast.LENGTH_SHORT)
								.show();
					}

				} else {
					Toast.makeText(mContext, "网络异常或者服务端出错",
							Toast.LENGTH_LONG).show();
				}

			}
		};
		NdCommplatform.getInstance().ndAppVersionUpdate(mContext, callBack);
		return true;
	}

	@Override
	public void Pay(String chargePt, String price, String chargeIndex,
			String... reserves) {
		this.chargeIndex = chargeIndex;
		// Both branches pick the flow the same way: "1" selects the shop and "2" selects the
		// promotion list. Any other value is only logged, and no result reaches mCb.
		if (!NdCommplatform.getInstance().isLogined()) {
			NdCommplatform.getInstance().ndLogin(mContext,
					new NdMiscCallbackListener.OnLoginProcessListener() {
						public void finishLoginProcess(int code) {
							switch (code) {
							case 0:
								Log.i("login", code + "");
								Toast.makeText(mContext, "登录成功",
										Toast.LENGTH_SHORT).show();
								// This reads the Pay parameter captured by the listener, which
								// holds the same value just stored in the field.
								if (chargeIndex.equals("1")) {
									enterShop();
								} else if (chargeIndex.equals("2")) {
									doPoint();
								} else {
									Log.e(TAG, "chargeIndex is error !!! ");
								}
								break;
							default:
								// A failed or cancelled login reports nothing to mCb, so the
								// caller gets no result for this Pay.
								Toast.makeText(mContext, "出现错误",
										Toast.LENGTH_SHORT).show();
								break;
							}
						}
					});
		} else {
			if (chargeIndex.equals("1")) {
				enterShop();
			} else if (chargeIndex.equals("2")) {
				doPoint();
			} else {
				Log.e(TAG, "chargeIndex is error !!! ");
			}
		}
	}

	@Override
	public void Final() {
		// 91不需要
	}

	/**
	 * 登陆
	 */
	private void doLogin() {

		// Does nothing when already logged in, and a failed login is silently ignored here.
		if (!NdCommplatform.getInstance().isLogined()) {
			NdCommplatform.getInstance().ndLogin(mContext,
					new NdMiscCallbackListener.OnLoginProcessListener() {
						public void finishLoginProcess(int code) {
							switch (code) {
							case 0:
								Log.i("login", code + "");
								Toast.makeText(mContext, "登录成功",
										Toast.LENGTH_SHORT).show();
								break;
							default:
								break;
							}
						}
					});
		}
	}

	/**
	 * 91积分墙功能
	 */
	private void doPoint() {
		sdk = NdCommplatform.getInstance();
		NdCallbackListener<List<NdAppPromotionAward>> callback = new NdCallbackListener<List<NdAppPromotionAward>>() {
			@Override
			public void callback(int code,
					List<NdAppPromotionAward> appAwardList) {
				if (code == 0) {
					// Only the first award's count is reported. An empty list is only logged, so
					// mCb is not called.
					if (appAwardList.size() > 0) {
						int awardCount = appAwardList.get(0).getAwardCount();
						cbParam = new ArrayList<String>();
						cbParam.add(chargeIndex);
						cbParam.add(awardCount + "");
						cbParam.add("");
						cbParam.add(code + "");
						mCb.InnerResult(1, cbParam);

					} else {
						Log.e(TAG, "现在开始推广");
					}
				} else if (code == -10) {
					cbParam = new ArrayList<String>();
					cbParam.add(chargeIndex);
					cbParam.add("0");
					cbParam.add("");
					cbParam.add(code + "");
					mCb.InnerResult(2, cbParam);
					Log.e(TAG, "服务器处理失败");
				} else if (code == -4) {
					cbParam = new ArrayList<String>();
					cbParam.add(chargeIndex);
					cbParam.add("");
					cbParam.add("");
					cbParam.add(code + "");
					mCb.InnerResult(2, cbParam);
					Log.e(TAG, "被查询的应用不存在或已经下架");
				}
			}
		};
		int ret = sdk.ndEnterAppPromotionList(1, mContext);
		// The award query is deferred until the platform goes to background, that is, after the
		// user leaves the promotion UI; if entering fails, no query or report happens.
		if (ret == 0) {
			sdk.setOnPlatformBackground(new NdMiscCallbackListener.OnPlatformBackground() {
				public void onPlatformBackground() {
					sdk.ndQueryAppPromotionAwardList(mContext, callback);
				}
			});
		} else {
			Log.e(TAG, " Enter App Error!!! ");
		}
	}

	/**
	 * 91道具购买
	 */
	private void enterShop() {
		sdk = NdCommplatform.getInstance();
		sdk.ndEnterVirtualShop(null, 7, 0, mContext);
		// The purchased-products lookup waits for the platform to go to background, after the user
		// leaves the shop.
		NdCommplatform.getInstance().setOnPlatformBackground(
				new NdMiscCallbackListener.OnPlatformBackground() {
					public void onPlatformBackground() {
						getUserProduct();
					}
				});
	}

	/**
	 * 获取已购买道具并使用
	 */
	private void getUserProduct() {
		NdCallbackListener<NdPageList<NdPurchasedProductInfo>> callback = new NdCallbackListener<NdPageList<NdPurchasedProductInfo>>() {
			public void callback(int code,
					NdPageList<NdPurchasedProductInfo> result) {
				if (code == 0) {
					if (result.getList().size() > 0) {
						// Only the first product in the returned page is considered, and its whole
						// remaining count is consumed in one call.
						int remainCnt = result.getList().get(0).getProductAuthInfo()
								.getRemainCnt();
						String productId = result.getList().get(0).getProductId();
						useHolding(remainCnt, productId);
					} else {
						Log.e(TAG, "还没购买任何物品");
					}
				} else {
					Log.e(TAG, "获取已购买商品列表失败");
				}
			}
		};
		NdPagination pageInfo = new NdPagination();
		sdk.ndGetUserProductList(pageInfo, mContext, callback);
	}

	/**
	 * 道具使用
	 * 
	 * @param count
	 * @param productId
	 */
	private void useHolding(final int count, String productId) {
		// count is final so the callback can report it. For example, 3 remaining items that are
		// used successfully report the list chargeIndex, "3", "", "0" with result 1.
		NdCallbackListener<NdProductUseResult> callback = new NdCallbackListener<NdProductUseResult>() {
			public void callback(int code, NdProductUseResult result) {
				if (code == 0) {
					cbParam = new ArrayList<String>();
					cbParam.add(chargeIndex);
					cbParam.add(count + "");
					cbParam.add("");
					cbParam.add(code + "");
					mCb.InnerResult(1, cbParam);
				} else {
					cbParam = new ArrayList<String>();
					cbParam.add(chargeIndex);
					cbParam.add("");
					cbParam.add("");
					cbParam.add(code + "");
					mCb.InnerResult(2, cbParam);
					Log.e(TAG, "error");
				}
			}
		};
		sdk.ndUseHolding(productId, count, "保留字", mContext, callback);
	}

}
