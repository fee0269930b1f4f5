package com.fenmerix.sholattime;

/** Build constants that Android's build would generate; this build is the release one. */
public final class BuildConfig {
    public static final String BUILD_TYPE = "release";
}
