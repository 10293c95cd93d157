package com.nd.commplatform.entry;

import android.content.Context;

/** Stand-in for the 91 platform SDK: the game's id and key. */
public class NdAppInfo {
    private int mAppId;
    private String mAppKey;
    private Context mCtx;

    public void setAppId(int appId) {
        mAppId = appId;
    }

    public void setAppKey(String appKey) {
        mAppKey = appKey;
    }

    public void setCtx(Context ctx) {
        mCtx = ctx;
    }
}
