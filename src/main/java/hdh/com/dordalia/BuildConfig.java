package hdh.com.dordalia;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "hdh.com.BluetoothGames";
    public static final String BUILD_TYPE = "release";
    // Field from default config.
    public static final int VERSION_CODE = 8;
    public static final String VERSION_NAME = "2.0.0.0";
}
