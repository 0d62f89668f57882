/*
 * Adapts an MMKV key-value store to Android's SharedPreferences and its Editor. With mode 1 the
 * constructor initializes MMKV under the given root directory and keeps the default instance. Any
 * other mode builds a mode-1 instance and stores it as the delegate, so there are never more than
 * two levels. Every read and write switches on mode: mode 0 reaches through the inner wrapper to
 * its MMKV, and other modes cast the delegate to MMKV directly. Editor methods hand back the MMKV
 * instance, not this wrapper, so chained calls talk to MMKV directly.
 */
package unnamed;

import android.app.Application;
import android.content.SharedPreferences;

import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVLogLevel;

import java.util.Map;
import java.util.Set;

public final class MmkvPreferences implements SharedPreferences, SharedPreferences.Editor {
    /**
     * The method switches expect 0 when delegate is another MmkvPreferences, and 1 when delegate
     * is an MMKV instance.
     */
    public final int mode;
    /**
     * Typed as Object because it holds either an MMKV or a wrapper, depending on mode.
     */
    public final Object delegate;

    // Mode 1 holds an MMKV instance directly; any other mode wraps a mode-1 instance.
    public MmkvPreferences(Application application, String str, int i) {
        this.mode = i;
        switch (i) {
            case 1:
                {
                    // MMKV stores its files under str and uses str + "/.tmp" as the second
                    // directory, with logging turned off; for example, a root of "root" gives
                    // "root/.tmp". Initialization must run before defaultMMKV is called on the
                    // next line.
                    MMKV.initialize(str, str.concat("/.tmp"), MMKVLogLevel.LevelNone);
                    this.delegate = MMKV.defaultMMKV(1, null);
                    return;
                }
            default:
                // The recursion stops after one step, because the inner call takes the mode-1
                // branch.
                this.delegate = new MmkvPreferences(application, str, 1);
                return;
        }
    }

    @Override
    public final void apply() {
        // In mode 0 the call goes through the inner wrapper, which forwards it to its MMKV; either
        // way MMKV does the work.
        switch (this.mode) {
            case 0:
                ((MmkvPreferences) this.delegate).apply();
                return;
            default:
                ((MMKV) this.delegate).apply();
                return;
        }
    }

    @Override
    public final Editor clear() {
        int i = this.mode;
        Object obj = this.delegate;
        // clearAll removes every key from the store straight away. The returned editor is the MMKV
        // instance, so a following apply or commit goes to MMKV.
        switch (i) {
            case 0:
                MMKV mmkv = (MMKV) ((MmkvPreferences) obj).delegate;
                mmkv.clearAll();
                return mmkv;
            default:
                MMKV mmkv2 = (MMKV) obj;
                mmkv2.clearAll();
                return mmkv2;
        }
    }

    @Override
    public final boolean commit() {
        // Whatever the delegate's commit reports is discarded, so this method always returns true.
        switch (this.mode) {
            case 0:
                ((MmkvPreferences) this.delegate).commit();
                break;
            default:
                ((MMKV) this.delegate).commit();
                break;
        }
        return true;
    }

    @Override
    public final boolean contains(String str) {
        // Mode 0 skips the inner wrapper's contains and asks its MMKV directly; the result is the
        // same as going through the wrapper.
        switch (this.mode) {
            case 0:
                return ((MMKV) ((MmkvPreferences) this.delegate).delegate).containsKey(str);
            default:
                return ((MMKV) this.delegate).containsKey(str);
        }
    }

    @Override
    public final Editor edit() {
        int i = this.mode;
        Object obj = this.delegate;
        // MMKV itself implements Editor, so the store doubles as its own editor. getClass serves
        // only as a null check on the cast value.
        switch (i) {
            case 0:
                MMKV mmkv = (MMKV) ((MmkvPreferences) obj).delegate;
                mmkv.getClass();
                return mmkv;
            default:
                MMKV mmkv2 = (MMKV) obj;
                mmkv2.getClass();
                return mmkv2;
        }
    }

    @Override
    public final Map getAll() {
        switch (this.mode) {
            case 0:
                ((MmkvPreferences) this.delegate).getAll();
                throw null;
            default:
                ((MMKV) this.delegate).getAll();
                throw null;
        }
    }

    @Override
    public final boolean getBoolean(String str, boolean z) {
        // Every typed getter has this shape: the second argument is the fallback that MMKV returns
        // when the key is absent. Mode 0 reads the inner wrapper's MMKV field rather than calling
        // the wrapper's getter.
        switch (this.mode) {
            case 0:
                return ((MMKV) ((MmkvPreferences) this.delegate).delegate).getBoolean(str, z);
            default:
                return ((MMKV) this.delegate).getBoolean(str, z);
        }
    }

    @Override
    public final float getFloat(String str, float f) {
        switch (this.mode) {
            case 0:
                return ((MMKV) ((MmkvPreferences) this.delegate).delegate).getFloat(str, f);
            default:
                return ((MMKV) this.delegate).getFloat(str, f);
        }
    }

    @Override
    public final int getInt(String str, int i) {
        switch (this.mode) {
            case 0:
                return ((MMKV) ((MmkvPreferences) this.delegate).delegate).getInt(str, i);
            default:
                return ((MMKV) this.delegate).getInt(str, i);
        }
    }

    @Override
    public final long getLong(String str, long j) {
        switch (this.mode) {
            case 0:
                return ((MMKV) ((MmkvPreferences) this.delegate).delegate).getLong(str, j);
            default:
                return ((MMKV) this.delegate).getLong(str, j);
        }
    }

    @Override
    public final String getString(String str, String str2) {
        switch (this.mode) {
            case 0:
                return ((MMKV) ((MmkvPreferences) this.delegate).delegate).getString(str, str2);
            default:
                return ((MMKV) this.delegate).getString(str, str2);
        }
    }

    @Override
    public final Set getStringSet(String str, Set set) {
        switch (this.mode) {
            case 0:
                return ((MMKV) ((MmkvPreferences) this.delegate).delegate).getStringSet(str, set);
            default:
                return ((MMKV) this.delegate).getStringSet(str, set);
        }
    }

    @Override
    public final Editor putBoolean(String str, boolean z) {
        int i = this.mode;
        Object obj = this.delegate;
        // Each put method writes to MMKV as soon as it is called and returns that MMKV as the
        // Editor. A later apply or commit therefore reaches MMKV even when the caller started from
        // this wrapper.
        switch (i) {
            case 0:
                MMKV mmkv = (MMKV) ((MmkvPreferences) obj).delegate;
                mmkv.putBoolean(str, z);
                return mmkv;
            default:
                MMKV mmkv2 = (MMKV) obj;
                mmkv2.putBoolean(str, z);
                return mmkv2;
        }
    }

    @Override
    public final Editor putFloat(String str, float f) {
        int i = this.mode;
        Object obj = this.delegate;
        switch (i) {
            case 0:
                MMKV mmkv = (MMKV) ((MmkvPreferences) obj).delegate;
                mmkv.putFloat(str, f);
                return mmkv;
            default:
                MMKV mmkv2 = (MMKV) obj;
                mmkv2.putFloat(str, f);
                return mmkv2;
        }
    }

    @Override
    public final Editor putInt(String str, int i) {
        int i2 = this.mode;
        Object obj = this.delegate;
        switch (i2) {
            case 0:
                MMKV mmkv = (MMKV) ((MmkvPreferences) obj).delegate;
                mmkv.putInt(str, i);
                return mmkv;
            default:
                MMKV mmkv2 = (MMKV) obj;
                mmkv2.putInt(str, i);
                return mmkv2;
        }
    }

    @Override
    public final Editor putLong(String str, long j) {
        int i = this.mode;
        Object obj = this.delegate;
        switch (i) {
            case 0:
                MMKV mmkv = (MMKV) ((MmkvPreferences) obj).delegate;
                mmkv.putLong(str, j);
                return mmkv;
            default:
                MMKV mmkv2 = (MMKV) obj;
                mmkv2.putLong(str, j);
                return mmkv2;
        }
    }

    @Override
    public final Editor putString(String str, String str2) {
        int i = this.mode;
        Object obj = this.delegate;
        switch (i) {
            case 0:
                MMKV mmkv = (MMKV) ((MmkvPreferences) obj).delegate;
                mmkv.putString(str, str2);
                return mmkv;
            default:
                MMKV mmkv2 = (MMKV) obj;
                mmkv2.putString(str, str2);
                return mmkv2;
        }
    }

    @Override
    public final Editor putStringSet(String str, Set set) {
        int i = this.mode;
        Object obj = this.delegate;
        switch (i) {
            case 0:
                MMKV mmkv = (MMKV) ((MmkvPreferences) obj).delegate;
                mmkv.putStringSet(str, set);
                return mmkv;
            default:
                MMKV mmkv2 = (MMKV) obj;
                mmkv2.putStringSet(str, set);
                return mmkv2;
        }
    }

    @Override
    public final void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener onSharedPreferenceChangeListener) {
        switch (this.mode) {
            case 0:
                ((MmkvPreferences) this.delegate).registerOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener);
                throw null;
            default:
                ((MMKV) this.delegate).registerOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener);
                throw null;
        }
    }

    @Override
    public final Editor remove(String str) {
        int i = this.mode;
        Object obj = this.delegate;
        // Removal is applied to MMKV at call time. Like the put methods, it returns the MMKV
        // editor so calls can be chained.
        switch (i) {
            case 0:
                MMKV mmkv = (MMKV) ((MmkvPreferences) obj).delegate;
                mmkv.remove(str);
                return mmkv;
            default:
                MMKV mmkv2 = (MMKV) obj;
                mmkv2.remove(str);
                return mmkv2;
        }
    }

    @Override
    public final void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener onSharedPreferenceChangeListener) {
        switch (this.mode) {
            case 0:
                ((MmkvPreferences) this.delegate).unregisterOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener);
                throw null;
            default:
                ((MMKV) this.delegate).unregisterOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener);
                throw null;
        }
    }
}
