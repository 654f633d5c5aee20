package com.seldatix.framework.debug;

public interface BuildConfig {
    boolean DEBUG = false;
}
