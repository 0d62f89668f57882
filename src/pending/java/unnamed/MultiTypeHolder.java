/*
 * Packs several unrelated roles into one class; count and data change meaning depending on the
 * constructor. The roles are a lazily loaded codec list, a database open-helper callback, a
 * variable-length integer reader, a weak-reference bitmap cache, a growable long list, a brand
 * list that formats itself, a cursor over an ArrayList and a bottom-sheet command. Methods cast
 * data to the type their role needs without checking kind. A holder must therefore be used only
 * through the methods that match the constructor that built it. kind is read only by the
 * constructors' switches and by toString.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.util.Log;
import android.view.View;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class MultiTypeHolder implements ViewCommand, CodecList, WeakBitmapCache {
    public int count;
    public int kind;
    public Object data;

    /**
     * Type 5 prepares the bitmap cache map and type 8 the varint reader buffer. Type 11 leaves
     * both fields unset. Every other type stores a one-element list holding null, with count 1.
     */
    public MultiTypeHolder(int type, byte tag) {
        this.kind = type;
        switch (this.kind) {
            case 5:
                this.data = new LinkedHashMap<>();
                return;
            case 6:
            case 7:
            case 9:
            case 10:
            default:
                this.count = 1;
                this.data = Collections.singletonList(null);
                return;
            case 8:
                this.data = new ByteBufferReader(8);
                return;
            case 11:
                return;
        }
    }

    public MultiTypeHolder(DatabaseCallbackDelegate delegate, int version) {
        // this(version, 6) resolves to the (int, int) constructor, because an int literal cannot
        // narrow to a byte parameter. With kind 6 that constructor stores version in count, and
        // data is then set to the delegate.
        this(version, 6);
        this.kind = 6;
        this.data = delegate;
    }

    /**
     * count starts at 0 and serves as hasNext's cursor into the list.
     */
    public MultiTypeHolder(ArrayList arrayList, int type) {
        this.kind = type;
        switch (this.kind) {
            case 7:
                this.data = arrayList;
                return;
            default:
                this.count = 0;
                this.data = arrayList;
                return;
        }
    }

    public MultiTypeHolder(int majorBrand, int[] compatibleBrands) {
        this.kind = 9;
        this.count = majorBrand;
        FrozenIntArray brands;
        // The brands are copied, so later changes to the caller's array do not reach this holder.
        // Both null and empty input map to the shared EMPTY.
        if (compatibleBrands != null) {
            brands = compatibleBrands.length == 0
                    ? FrozenIntArray.EMPTY
                    : new FrozenIntArray(Arrays.copyOf(compatibleBrands, compatibleBrands.length));
        } else {
            brands = FrozenIntArray.EMPTY;
        }
        this.data = brands;
    }

    public MultiTypeHolder(boolean first, boolean second, boolean third) {
        this.kind = 4;
        this.count = ((first || second || third) ? 1 : 0);
    }

    public MultiTypeHolder(int capacity, int kind) {
        this.kind = kind;
        // Kind 6 stores capacity in count and leaves data null, so the codec methods load it on
        // first use. Other kinds start an empty long list with capacity slots.
        switch (this.kind) {
            case 6:
                this.count = capacity;
                return;
            default:
                this.data = new long[capacity];
                return;
        }
    }

    public MultiTypeHolder(int count, int kind, Object data) {
        this.kind = kind;
        this.data = data;
        this.count = count;
    }

    public MultiTypeHolder(int count, Segment[] segments) {
        this.kind = 10;
        this.count = count;
        this.data = segments;
    }

    @Override
    public MediaCodecInfo getCodecInfo(int index) {
        // Codec infos are fetched once, with count passed as the MediaCodecList kind argument, and
        // cached in data.
        if (((MediaCodecInfo[]) this.data) == null) {
            this.data = new MediaCodecList(this.count).getCodecInfos();
        }
        return ((MediaCodecInfo[]) this.data)[index];
    }

    @Override
    public int getCodecCount() {
        if (((MediaCodecInfo[]) this.data) == null) {
            this.data = new MediaCodecList(this.count).getCodecInfos();
        }
        return ((MediaCodecInfo[]) this.data).length;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public boolean supportsFeature(String feature, String mimeType, MediaCodecInfo.CodecCapabilities codecCapabilities) {
        return codecCapabilities.isFeatureSupported(feature);
    }

    public boolean hasNext() {
        return this.count < ((ArrayList) this.data).size();
    }

    @Override
    public boolean requiresFeature(String feature, MediaCodecInfo.CodecCapabilities codecCapabilities) {
        return codecCapabilities.isFeatureRequired(feature);
    }

    /**
     * Create, open and migration callbacks each wrap the database in a new SqlStatementFactory
     * before calling the delegate. getClass() serves only as a null check.
     */
    public void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
        supportSQLiteDatabase.getClass();
        DatabaseCallbackDelegate delegate = (DatabaseCallbackDelegate) this.data;
        delegate.create(new SqlStatementFactory(supportSQLiteDatabase));
    }

    public void onUpgrade(SupportSQLiteDatabase supportSQLiteDatabase, int oldVersion, int newVersion) {
        supportSQLiteDatabase.getClass();
        // Upgrades and downgrades share one path: both call the delegate's migrate with the old
        // and new versions.
        onDowngrade(supportSQLiteDatabase, oldVersion, newVersion);
    }

    public void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
        supportSQLiteDatabase.getClass();
        DatabaseCallbackDelegate delegate = (DatabaseCallbackDelegate) this.data;
        delegate.open(new SqlStatementFactory(supportSQLiteDatabase));
        // The delegate receives the database only after its open callback has run.
        delegate.database = supportSQLiteDatabase;
    }

    public void onDowngrade(SupportSQLiteDatabase supportSQLiteDatabase, int oldVersion, int newVersion) {
        supportSQLiteDatabase.getClass();
        DatabaseCallbackDelegate delegate = (DatabaseCallbackDelegate) this.data;
        delegate.migrate(oldVersion, newVersion, new SqlStatementFactory(supportSQLiteDatabase));
    }

    public static void deleteDatabaseFile(String fileName) {
        // In-memory and blank names have no file to delete. A failed delete is logged as a warning
        // rather than thrown.
        if (fileName.equalsIgnoreCase(":memory:") || fileName.trim().length() == 0) {
            return;
        }
        Log.w("SupportSQLite", "deleting the database file: ".concat(fileName));
        try {
            SQLiteDatabase.deleteDatabase(new File(fileName));
        } catch (Exception e) {
            Log.w("SupportSQLite", "delete failed: ", e);
        }
    }

    /**
     * Reads a variable-length integer whose length is given by the leading zero bits of its first byte.
     */
    public long readVarint(MediaInput input) {
        ByteBufferReader reader = (ByteBufferReader) this.data;
        input.readFully(reader.bytes, 0, 1, false);
        int firstByte = reader.bytes[0] & 255;
        // A zero first byte carries no length marker, so it is reported as Long.MIN_VALUE instead
        // of being read further.
        if (firstByte == 0) {
            return Long.MIN_VALUE;
        }
        int mask = 128;
        int extraBytes = 0;
        // Each leading zero bit adds one more byte. A first byte of 0x41 stops at mask 0x40,
        // giving one extra byte and value 1. A following 0x02 then yields (1 << 8) + 2 = 258.
        while ((firstByte & mask) == 0) {
            mask >>= 1;
            extraBytes++;
        }
        int value = firstByte & (~mask);
        input.readFully(reader.bytes, 1, extraBytes, false);
        int i = 0;
        while (i < extraBytes) {
            i++;
            value = (reader.bytes[i] & 255) + (value << 8);
        }
        // count accumulates the bytes consumed across calls; the example above adds 2.
        this.count = extraBytes + 1 + this.count;
        return value;
    }

    /**
     * Passes count to the behavior's K method and always returns true.
     */
    @Override
    public boolean perform(View view, BaseComponent baseComponent) {
        ((BottomSheetBehavior) this.data).K(this.count);
        return true;
    }

    public long get(int index) {
        if (index < 0 || index >= this.count) {
            // An out-of-range index is reported through Logger2 and reads as 0 instead of
            // throwing.
            Logger2.reportIndexError(PlatformHelpers.buildTriple(index, "Invalid index ", ", size is "), this.count);
            return 0L;
        }
        return ((long[]) this.data)[index];
    }

    public synchronized void putBitmap(CacheKey key, Bitmap bitmap, Map extras, int size) {
        LinkedHashMap cache = (LinkedHashMap) this.data;
        Object existing = cache.get(key);
        if (existing == null) {
            existing = new ArrayList();
            cache.put(key, existing);
        }
        ArrayList entries = (ArrayList) existing;
        int identityHashCode = System.identityHashCode(bitmap);
        CachedBitmap entry = new CachedBitmap(identityHashCode, new WeakReference(bitmap), extras, size);
        int entryCount = entries.size();
        // Entries for each key stay sorted by size, largest first. The new entry goes before the
        // first entry that is not larger. It replaces that entry instead if it holds the same
        // bitmap, and goes at the end if every entry is larger.
        int index = 0;
        while (true) {
            if (index >= entryCount) {
                entries.add(entry);
                break;
            }
            CachedBitmap current = (CachedBitmap) entries.get(index);
            if (size < current.size) {
                index++;
            } else if (current.identityHashCode == identityHashCode && current.bitmapRef.get() == bitmap) {
                entries.set(index, entry);
                break;
            } else {
                entries.add(index, entry);
                break;
            }
        }
        // count tracks puts since the last trim. When it was already 10, this put triggers a trim
        // that resets it to 0, so a trim runs on about every eleventh put.
        int previousCount = this.count;
        this.count = previousCount + 1;
        if (previousCount >= 10) {
            trimCache();
        }
    }

    public synchronized void trimToSize(int size) {
        // Only size values of at least 10, other than 20, trigger a trim.
        if (size >= 10 && size != 20) {
            trimCache();
        }
    }

    public void trimCache() {
        this.count = 0;
        // Drops collected bitmaps. It also removes keys whose lists end up empty, or whose single
        // entry is missing or cleared.
        Iterator it = ((LinkedHashMap) this.data).values().iterator();
        while (it.hasNext()) {
            ArrayList entries = (ArrayList) it.next();
            if (entries.size() <= 1) {
                Bitmap bitmap = null;
                CachedBitmap entry = (CachedBitmap) ListUtils.firstOrNull(entries);
                if (entry != null) {
                    bitmap = (Bitmap) entry.bitmapRef.get();
                }
                if (bitmap == null) {
                    it.remove();
                }
            } else {
                int size = entries.size();
                int removed = 0;
                for (int i = 0; i < size; i++) {
                    // Subtracting removed keeps the index aligned after earlier removals. With
                    // entries A, cleared, cleared, B, both cleared entries are removed at position
                    // 1 and B stays.
                    if (((CachedBitmap) entries.get(i - removed)).bitmapRef.get() == null) {
                        entries.remove(i - removed);
                        removed++;
                    }
                }
                if (entries.isEmpty()) {
                    it.remove();
                }
            }
        }
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 9: {
                // Builds the compatible brand names in order, each converted by
                // Arrays2.fourCcToString, and prints them next to the major brand.
                FrozenIntArray brands = (FrozenIntArray) this.data;
                ArrayList brandNames = new ArrayList(brands.size);
                int i = 0;
                while (true) {
                    int size = brands.size;
                    if (i >= size) {
                        return "UnsupportedBrands{major=" + Arrays2.fourCcToString(this.count) + ", compatible=" + brandNames + "}";
                    }
                    IndexChecks.checkElementIndex(i, size);
                    brandNames.add(Arrays2.fourCcToString(brands.values[i]));
                    i++;
                }
            }
            default:
                return super.toString();
        }
    }

    public void add(long value) {
        int size = this.count;
        long[] values = (long[]) this.data;
        // A full array doubles: when all 4 slots are used, the fifth add copies the values into 8
        // slots.
        if (size == values.length) {
            this.data = Arrays.copyOf(values, size * 2);
        }
        long[] grown = (long[]) this.data;
        int index = this.count;
        grown[index] = value;
        this.count = index + 1;
    }

    public void addAll(long[] values) {
        int newSize = values.length + this.count;
        long[] current = (long[]) this.data;
        if (newSize > current.length) {
            // Grows to the larger of double the current length or the needed size. With 4 slots
            // holding 3 values, adding 6 gives max(8, 9) = 9.
            this.data = Arrays.copyOf(current, Math.max(current.length * 2, newSize));
        }
        System.arraycopy(values, 0, (long[]) this.data, this.count, values.length);
        this.count = newSize;
    }
}
