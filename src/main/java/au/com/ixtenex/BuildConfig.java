package au.com.ixtenex;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "au.com.ixtenex";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 60002012;
  public static final String VERSION_NAME = "6.2.12";
}
