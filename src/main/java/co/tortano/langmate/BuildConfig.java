package co.tortano.langmate;

public final class BuildConfig {
    public static final String APPLICATION_ID = "co.tortano.langmate";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "store";
    public static final String VERSION_NAME = "3.10.19";
    public static final int VERSION_CODE = 673;
}
