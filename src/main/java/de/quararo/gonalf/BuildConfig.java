package de.quararo.gonalf;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
