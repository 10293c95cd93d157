package com.privetix.dxsigndemo;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
