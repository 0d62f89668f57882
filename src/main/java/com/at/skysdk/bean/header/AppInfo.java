package com.at.skysdk.bean.header;

/**
 * A section of the legacy report's header (HeaderInfo); the code names no member of it yet, so it
 * holds none until the legacy header's builder comes in.
 */
public class AppInfo {
}
