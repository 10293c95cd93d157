package com.nd.commplatform;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nd.commplatform.entry.NdAppInfo;
import com.nd.commplatform.entry.NdAppPromotionAward;
import com.nd.commplatform.entry.NdPageList;
import com.nd.commplatform.entry.NdPagination;
import com.nd.commplatform.entry.NdProductUseResult;
import com.nd.commplatform.entry.NdPurchasedProductInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the 91 platform SDK (sign-in and billing service, served by no registry here).
 * Every answer comes later on the main thread, as the platform's screens do: the version check
 * finds no update, login succeeds, the shop and the promotion list open and, when they close,
 * the platform-background listener fires. The user holds no products and has no promotion
 * awards unless a test's own call adds them; using a held product takes from its count.
 */
public class NdCommplatform {
    private static NdCommplatform sInstance = null;
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final List<NdPurchasedProductInfo> mProducts = new ArrayList<NdPurchasedProductInfo>();
    private final List<NdAppPromotionAward> mAwards = new ArrayList<NdAppPromotionAward>();
    private NdAppInfo mAppInfo = null;
    private boolean mLogined = false;
    private NdMiscCallbackListener.OnPlatformBackground mBackground = null;

    public static synchronized NdCommplatform getInstance() {
        if (sInstance == null) {
            sInstance = new NdCommplatform();
        }
        return sInstance;
    }

    public void addPurchasedProduct(String productId, int remainCnt) {
        mProducts.add(new NdPurchasedProductInfo(productId, remainCnt));
    }

    public void addPromotionAward(int awardCount) {
        mAwards.add(new NdAppPromotionAward(awardCount));
    }

    private <T> void answer(final NdCallbackListener<T> listener, final int code, final T result) {
        mMain.post(new Runnable() {
            public void run() {
                listener.callback(code, result);
            }
        });
    }

    // the platform's screen closes later and hands back to the game
    private int openScreen() {
        mMain.post(new Runnable() {
            public void run() {
                if (mBackground != null) {
                    mBackground.onPlatformBackground();
                }
            }
        });
        return 0;
    }

    public void initial(int flag, NdAppInfo appInfo) {
        mAppInfo = appInfo;
    }

    public void ndAppVersionUpdate(Context context, NdCallbackListener<Integer> listener) {
        answer(listener, 0, 0);
    }

    public boolean isLogined() {
        return mLogined;
    }

    public void ndLogin(Context context, final NdMiscCallbackListener.OnLoginProcessListener listener) {
        mMain.post(new Runnable() {
            public void run() {
                mLogined = mAppInfo != null;
                listener.finishLoginProcess(mLogined ? 0 : -1);
            }
        });
    }

    public void setOnPlatformBackground(NdMiscCallbackListener.OnPlatformBackground listener) {
        mBackground = listener;
    }

    public int ndEnterVirtualShop(String feeType, int catalogId, int flag, Context context) {
        return openScreen();
    }

    public int ndEnterAppPromotionList(int flag, Context context) {
        return openScreen();
    }

    /**
     * Ignores pagination and returns every held product in one page; the 91 SDK returns only the
     * page it names.
     */
    public void ndGetUserProductList(NdPagination pagination, Context context,
            NdCallbackListener<NdPageList<NdPurchasedProductInfo>> listener) {
        answer(listener, 0, new NdPageList<NdPurchasedProductInfo>(mProducts));
    }

    public void ndUseHolding(String productId, int count, String reserve, Context context,
            NdCallbackListener<NdProductUseResult> listener) {
        for (NdPurchasedProductInfo product : mProducts) {
            if (product.getProductId().equals(productId) && count > 0
                    && count <= product.getProductAuthInfo().getRemainCnt()) {
                if (product.getProductAuthInfo().use(count) == 0) {
                    mProducts.remove(product);
                }
                answer(listener, 0, new NdProductUseResult());
                return;
            }
        }
        answer(listener, -1, null);
    }

    public void ndQueryAppPromotionAwardList(Context context,
            NdCallbackListener<List<NdAppPromotionAward>> listener) {
        answer(listener, 0, (List<NdAppPromotionAward>) new ArrayList<NdAppPromotionAward>(mAwards));
    }
}
