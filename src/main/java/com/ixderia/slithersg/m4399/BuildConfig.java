package com.ixderia.slithersg.m4399;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
