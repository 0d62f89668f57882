// Stands in for com.tencent.mmkv.MMKVLogLevel (MMKV's native library is built for Android and does
// not load on this JVM): the log levels MMKV.initialize takes.
package com.tencent.mmkv;

public enum MMKVLogLevel {
    LevelDebug, LevelInfo, LevelWarning, LevelError, LevelNone
}
