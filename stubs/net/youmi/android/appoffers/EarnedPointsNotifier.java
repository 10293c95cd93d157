package net.youmi.android.appoffers;

import android.content.Context;

import java.util.List;

/** Stand-in for the Youmi offer wall SDK: hears the points the user has earned. */
public interface EarnedPointsNotifier {
    void onEarnedPoints(Context context, List<EarnedPointsOrder> pointsOrderList);
}
