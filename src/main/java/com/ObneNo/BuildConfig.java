package com.ObneNo;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
