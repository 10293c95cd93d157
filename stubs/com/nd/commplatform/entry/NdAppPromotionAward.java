package com.nd.commplatform.entry;

/** Stand-in for the 91 platform SDK: an award of the promotion wall. */
public class NdAppPromotionAward {
    private final int mAwardCount;

    public NdAppPromotionAward(int awardCount) {
        mAwardCount = awardCount;
    }

    public int getAwardCount() {
        return mAwardCount;
    }
}
