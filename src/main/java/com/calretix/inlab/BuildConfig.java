package com.calretix.inlab;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
