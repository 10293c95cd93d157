package net.youmi.android.appoffers;

/** Stand-in for the Youmi offer wall SDK: one order of earned points. */
public class EarnedPointsOrder {
    private final int mPoints;

    public EarnedPointsOrder(int points) {
        mPoints = points;
    }

    public int getPoints() {
        return mPoints;
    }
}
