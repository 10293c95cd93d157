package com.tapjoy;

import android.content.Context;

/**
 * Stand-in for the Tapjoy offer wall SDK, an ad service served by no registry here.
 * It keeps the user's balance in its one currency: 0 unless a test's own call adds points.
 * Balance and spending are answered on a thread of its own, as the SDK answers from the network.
 */
public class TapjoyConnect {
    public static final String CURRENCY_NAME = "Points";
    private static TapjoyConnect sInstance = null;
    private int mBalance = 0;

    public static synchronized void requestTapjoyConnect(Context context, String appId, String secretKey) {
        if (sInstance == null) {
            sInstance = new TapjoyConnect();
        }
    }

    public static TapjoyConnect getTapjoyConnectInstance() {
        return sInstance;
    }

    public synchronized void addPoints(int points) {
        mBalance += points;
    }

    /**
     * Empty here, so no offer wall appears; Tapjoy's SDK opens its offer wall screen.
     */
    public void showOffers() {
    }

    /**
     * Never calls getUpdatePointsFailed here, where the SDK reports a failed balance request
     * through it.
     */
    public void getTapPoints(final TapjoyNotifier notifier) {
        new Thread() {
            public void run() {
                int balance;
                synchronized (TapjoyConnect.this) {
                    balance = mBalance;
                }
                notifier.getUpdatePoints(CURRENCY_NAME, balance);
            }
        }.start();
    }

    public void spendTapPoints(final int points, final TapjoySpendPointsNotifier notifier) {
        new Thread() {
            public void run() {
                int balance = -1;
                synchronized (TapjoyConnect.this) {
                    if (points <= mBalance) {
                        mBalance -= points;
                        balance = mBalance;
                    }
                }
                if (balance < 0) {
                    notifier.getSpendPointsResponseFailed("balance too low");
                } else {
                    notifier.getSpendPointsResponse(CURRENCY_NAME, balance);
                }
            }
        }.start();
    }
}
