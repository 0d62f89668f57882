// Stands in for com.tencent.mmkv.MMKV, whose native library is built for Android and does not load
// on this JVM. It keeps the members MmkvPreferences calls: initialize, defaultMMKV, containsKey and
// the SharedPreferences / Editor methods. Values live in memory and are written, as a Java
// properties file with a type prefix per value, to <rootDir>/mmkv.default on every change, and read
// back when the store is first opened, so they outlive the process like MMKV's files do.
package com.tencent.mmkv;

import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Keeps one in-memory map per store and rewrites the whole properties file after each put, remove
 * or clear, so commit and apply have nothing left to flush. defaultMMKV hands out one shared
 * instance, which is dropped when initialize is called with a different folder.
 */
public final class MMKV implements SharedPreferences, SharedPreferences.Editor {
    public static final int SINGLE_PROCESS_MODE = 1;
    public static final int MULTI_PROCESS_MODE = 2;

    private static String rootDir;
    private static MMKV defaultInstance;

    private final File file;
    private final Map<String, Object> values = new HashMap<>();

    private MMKV(File file) {
        this.file = file;
        load();
    }

    /** Sets the folder the stores live in; returns it. */
    public static synchronized String initialize(String rootDir, String cacheDir, MMKVLogLevel logLevel) {
        if (!rootDir.equals(MMKV.rootDir)) {
            MMKV.rootDir = rootDir;
            defaultInstance = null;
        }
        return rootDir;
    }

    /**
     * In this stub the mode and cryptKey are ignored: values are never encrypted and no
     * multi-process sharing takes place, unlike MMKV, which encrypts its store with a given crypt
     * key.
     */
    public static synchronized MMKV defaultMMKV(int mode, String cryptKey) {
        if (rootDir == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        if (defaultInstance == null) {
            defaultInstance = new MMKV(new File(rootDir, "mmkv.default"));
        }
        return defaultInstance;
    }

    public synchronized boolean containsKey(String key) {
        return values.containsKey(key);
    }

    public synchronized void clearAll() {
        values.clear();
        save();
    }

    @Override
    public synchronized Map<String, ?> getAll() {
        throw new UnsupportedOperationException("Intentionally Not Supported. Use allKeys() instead.");
    }

    @Override
    public synchronized String getString(String key, String defValue) {
        Object v = values.get(key);
        return v instanceof String ? (String) v : defValue;
    }

    @SuppressWarnings("unchecked")
    @Override
    public synchronized Set<String> getStringSet(String key, Set<String> defValues) {
        Object v = values.get(key);
        return v instanceof Set ? new LinkedHashSet<>((Set<String>) v) : defValues;
    }

    @Override
    public synchronized int getInt(String key, int defValue) {
        Object v = values.get(key);
        return v instanceof Integer ? (Integer) v : defValue;
    }

    @Override
    public synchronized long getLong(String key, long defValue) {
        Object v = values.get(key);
        return v instanceof Long ? (Long) v : defValue;
    }

    @Override
    public synchronized float getFloat(String key, float defValue) {
        Object v = values.get(key);
        return v instanceof Float ? (Float) v : defValue;
    }

    @Override
    public synchronized boolean getBoolean(String key, boolean defValue) {
        Object v = values.get(key);
        return v instanceof Boolean ? (Boolean) v : defValue;
    }

    @Override
    public boolean contains(String key) {
        return containsKey(key);
    }

    @Override
    public Editor edit() {
        return this;
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        throw new UnsupportedOperationException("Not support for MMKV");
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        throw new UnsupportedOperationException("Not support for MMKV");
    }

    private synchronized Editor put(String key, Object value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
        save();
        return this;
    }

    @Override
    public Editor putString(String key, String value) {
        return put(key, value);
    }

    @Override
    public Editor putStringSet(String key, Set<String> values) {
        return put(key, values == null ? null : new LinkedHashSet<>(values));
    }

    @Override
    public Editor putInt(String key, int value) {
        return put(key, value);
    }

    @Override
    public Editor putLong(String key, long value) {
        return put(key, value);
    }

    @Override
    public Editor putFloat(String key, float value) {
        return put(key, value);
    }

    @Override
    public Editor putBoolean(String key, boolean value) {
        return put(key, value);
    }

    @Override
    public synchronized Editor remove(String key) {
        values.remove(key);
        save();
        return this;
    }

    @Override
    public Editor clear() {
        clearAll();
        return this;
    }

    /** MMKV writes at once; nothing is pending. */
    @Override
    public boolean commit() {
        return true;
    }

    @Override
    public void apply() {
    }

    // Each value is stored as "<type>:<text>"; a string set's members are joined by '\n'
    // after escaping backslashes and newlines.
    private void load() {
        if (!file.isFile()) {
            return;
        }
        Properties props = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            props.load(in);
        } catch (IOException e) {
            return;
        }
        for (String key : props.stringPropertyNames()) {
            String raw = props.getProperty(key);
            String text = raw.substring(2);
            switch (raw.charAt(0)) {
                case 's': values.put(key, text); break;
                case 'i': values.put(key, Integer.parseInt(text)); break;
                case 'l': values.put(key, Long.parseLong(text)); break;
                case 'f': values.put(key, Float.parseFloat(text)); break;
                case 'b': values.put(key, Boolean.parseBoolean(text)); break;
                case 'S': {
                    Set<String> set = new LinkedHashSet<>();
                    if (!text.isEmpty()) {
                        for (String item : text.split("\n", -1)) {
                            set.add(unescape(item));
                        }
                    }
                    values.put(key, set);
                    break;
                }
                default: break;
            }
        }
    }

    private static String unescape(String item) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < item.length(); i++) {
            char c = item.charAt(i);
            if (c == '\\' && i + 1 < item.length()) {
                char next = item.charAt(++i);
                sb.append(next == 'n' ? '\n' : next);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private void save() {
        Properties props = new Properties();
        for (Map.Entry<String, Object> e : values.entrySet()) {
            Object v = e.getValue();
            String raw;
            if (v instanceof String) raw = "s:" + v;
            else if (v instanceof Integer) raw = "i:" + v;
            else if (v instanceof Long) raw = "l:" + v;
            else if (v instanceof Float) raw = "f:" + v;
            else if (v instanceof Boolean) raw = "b:" + v;
            else {
                StringBuilder sb = new StringBuilder();
                for (Object item : (Set<?>) v) {
                    if (sb.length() > 0) sb.append('\n');
                    sb.append(String.valueOf(item).replace("\\", "\\\\").replace("\n", "\\n"));
                }
                raw = "S:" + sb;
            }
            props.setProperty(e.getKey(), raw);
        }
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            props.store(out, null);
        } catch (IOException e) {
            // The in-memory values stay; only the copy on disk is behind.
        }
    }
}
