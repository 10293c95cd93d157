package com.nd.commplatform.entry;

import android.content.Context;

/** Stand-in for the 91 platform SDK: the game's id and key, which the stand-in needs none of. */
public class NdAppInfo {
    public void setAppId(int appId) {
    }

    public void setAppKey(String appKey) {
    }

    public void setCtx(Context ctx) {
    }
}
