package com.at.skysdk.constants;

/** Statistics switches: reporting stays off until a confirmed server turns it on. */
public final class StaticsConfig {
    public static volatile boolean DEBUG = false;
    public static volatile boolean OPEN_REPORT = false;

    private StaticsConfig() {
    }
}
