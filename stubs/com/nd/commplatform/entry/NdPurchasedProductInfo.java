package com.nd.commplatform.entry;

/** Stand-in for the 91 platform SDK: a product the user bought and still holds. */
public class NdPurchasedProductInfo {
    private final String mProductId;
    private final AuthInfo mAuthInfo;

    public static class AuthInfo {
        private int mRemainCnt;

        AuthInfo(int remainCnt) {
            mRemainCnt = remainCnt;
        }

        public int getRemainCnt() {
            return mRemainCnt;
        }

        // takes count from the remaining count and returns what is left
        public int use(int count) {
            mRemainCnt -= count;
            return mRemainCnt;
        }
    }

    public NdPurchasedProductInfo(String productId, int remainCnt) {
        mProductId = productId;
        mAuthInfo = new AuthInfo(remainCnt);
    }

    public String getProductId() {
        return mProductId;
    }

    public AuthInfo getProductAuthInfo() {
        return mAuthInfo;
    }
}
