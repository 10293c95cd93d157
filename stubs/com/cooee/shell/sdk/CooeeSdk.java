package com.cooee.shell.sdk;

import android.app.Activity;

/**
 * Stand-in for the Cooee (KuYu) SDK, a billing service served by no registry here:
 * init has nothing to set up here.
 */
public class CooeeSdk {

    public static void initCooeeSdk(Activity activity) {
    }
}
