package com.nd.commplatform;

/**
 * Stand-in for the 91 platform SDK: the listeners for login and for the platform's screens closing.
 */
public class NdMiscCallbackListener {

    public interface OnLoginProcessListener {
        void finishLoginProcess(int code);
    }

    public interface OnPlatformBackground {
        void onPlatformBackground();
    }
}
