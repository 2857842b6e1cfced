package com.obsatra.bigson;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
