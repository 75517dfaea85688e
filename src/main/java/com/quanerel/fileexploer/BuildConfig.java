package com.quanerel.fileexploer;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
