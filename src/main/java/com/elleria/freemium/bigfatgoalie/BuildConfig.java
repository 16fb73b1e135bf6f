package com.elleria.freemium.bigfatgoalie;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
