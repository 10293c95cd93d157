package net.youmi.android.appoffers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Youmi offer wall SDK, an ad service served by no registry here.
 * showOffers opens the wall; when it closes, on the main thread, the orders of points earned
 * since the last report reach the notifier. No points are earned unless a test's own call
 * adds orders.
 */
public class YoumiOffersManager {
    private static final List<EarnedPointsOrder> sOrders = new ArrayList<EarnedPointsOrder>();
    public static void init(Context context, String appId, String appSecret) {
    }

    public static synchronized void addOrder(int points) {
        sOrders.add(new EarnedPointsOrder(points));
    }

    public static void showOffers(final Context context, int type, final EarnedPointsNotifier notifier) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                List<EarnedPointsOrder> orders;
                synchronized (YoumiOffersManager.class) {
                    orders = new ArrayList<EarnedPointsOrder>(sOrders);
                    sOrders.clear();
                }
                if (!orders.isEmpty()) {
                    notifier.onEarnedPoints(context, orders);
                }
            }
        });
    }
}
