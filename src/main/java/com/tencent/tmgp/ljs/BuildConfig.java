package com.tencent.tmgp.ljs;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
