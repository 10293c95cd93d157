package com.nd.commplatform;

/**
 * Stand-in for the 91 platform SDK (sign-in and billing service, served by no registry here):
 * the answer to an asynchronous platform call.
 */
public abstract class NdCallbackListener<T> {
    public abstract void callback(int code, T result);
}
