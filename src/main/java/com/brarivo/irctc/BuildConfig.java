package com.brarivo.irctc;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
