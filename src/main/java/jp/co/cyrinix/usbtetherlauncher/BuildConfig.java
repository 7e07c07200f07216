package jp.co.cyrinix.usbtetherlauncher;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
