package com.dormevio.aabob.bandb;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
