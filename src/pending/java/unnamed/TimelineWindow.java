/*
 * Describes one window of a media timeline as a mutable bundle of public fields. It holds an
 * identity, a media item, an optional manifest, microsecond times, seek and dynamic flags and a
 * span of period indices. A new window starts with the placeholder uid and media item built once
 * in the static block, and set refills every field for reuse. equals and hashCode cover all
 * fourteen instance fields, so equal windows hash alike.
 */
package unnamed;

import android.net.Uri;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class TimelineWindow {
    /**
     * A plain Object, so it equals only itself, and only windows holding this same instance match
     * on uid.
     */
    public static final Object PLACEHOLDER_UID = new Object();
    public static final xu1 PLACEHOLDER_MEDIA_ITEM;
    public long presentationStartTimeUs;
    public long windowStartTimeUs;
    public long positionInFirstPeriodUs;
    public boolean isPlaceholder;
    public Object uid;
    public xu1 mediaItem;
    public Manifest manifest;
    public boolean isSeekable;
    public boolean isDynamic;
    public long defaultPositionUs;
    public long durationUs;
    public int firstPeriodIndex;
    public int lastPeriodIndex;
    public long positionInWindowUs;

    public TimelineWindow() {
        this.uid = PLACEHOLDER_UID;
        this.mediaItem = PLACEHOLDER_MEDIA_ITEM;
    }

    static {
        ConfigHolder2 config = new ConfigHolder2();
        ConstantCollection length = ConstantCollections.DEFAULT;

        ConstantList dateHeaders = ConstantList.EMPTY;
        List keys = Collections.EMPTY_LIST;
        ConstantList trackRequirements = ConstantList.EMPTY;

        ManifestBuilder manifestBuilder = new ManifestBuilder();
        TimelineBuilder timelineBuilder = TimelineBuilder.DEFAULT;
        Uri url = Uri.EMPTY;
        // Uri.EMPTY is non-null, so the placeholder item always gets a UriHolder, built with an
        // empty key list and Long.MIN_VALUE + 1 as its last argument.
        UriHolder uriHolder = url != null ? new UriHolder(url, null, null, keys, trackRequirements, -9223372036854775807L) : null;
        PLACEHOLDER_MEDIA_ITEM = new xu1("androidx.media3.common.Timeline", new AppInitializer(config), uriHolder, new Manifest(manifestBuilder), bv1.B, timelineBuilder);

        ApiServiceExt.of(1, 2, 3, 4, 5);
        ApiServiceExt.of(6, 7, 8, 9, 10);
        CryptoConstants.keyOf(11);
        CryptoConstants.keyOf(12);
        CryptoConstants.keyOf(13);
    }

    public final boolean hasManifest() {
        return this.manifest != null;
    }

    public final void set(xu1 mediaItem, boolean isSeekable, boolean isDynamic, Manifest manifest, long defaultPositionUs, long durationUs) {
        // uid is reset to the placeholder on every call, so any uid assigned earlier is lost.
        this.uid = PLACEHOLDER_UID;
        // A null media item falls back to the shared placeholder, keeping mediaItem non-null for
        // hashCode.
        if (mediaItem == null) {
            mediaItem = PLACEHOLDER_MEDIA_ITEM;
        }
        this.mediaItem = mediaItem;
        UriHolder uriHolder = mediaItem != null ? mediaItem.b : null;
        // The three start times take Long.MIN_VALUE + 1, the value the placeholder's UriHolder
        // also receives. The period indices and in-window position drop to 0, and isPlaceholder to
        // false.
        this.presentationStartTimeUs = -9223372036854775807L;
        this.windowStartTimeUs = -9223372036854775807L;
        this.positionInFirstPeriodUs = -9223372036854775807L;
        this.isSeekable = isSeekable;
        this.isDynamic = isDynamic;
        this.manifest = manifest;
        this.defaultPositionUs = defaultPositionUs;
        this.durationUs = durationUs;
        this.firstPeriodIndex = 0;
        this.lastPeriodIndex = 0;
        this.positionInWindowUs = 0L;
        this.isPlaceholder = false;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other == null || !TimelineWindow.class.equals(other.getClass())) {
                return false;
            }
            TimelineWindow that = (TimelineWindow) other;
            // Objects.equals lets manifest be null on either side; the remaining eleven fields are
            // compared as primitives.
            if (!Objects.equals(this.uid, that.uid) || !Objects.equals(this.mediaItem, that.mediaItem) || !Objects.equals(this.manifest, that.manifest) || this.presentationStartTimeUs != that.presentationStartTimeUs || this.windowStartTimeUs != that.windowStartTimeUs || this.positionInFirstPeriodUs != that.positionInFirstPeriodUs || this.isSeekable != that.isSeekable || this.isDynamic != that.isDynamic || this.isPlaceholder != that.isPlaceholder || this.defaultPositionUs != that.defaultPositionUs || this.durationUs != that.durationUs || this.firstPeriodIndex != that.firstPeriodIndex || this.lastPeriodIndex != that.lastPeriodIndex || this.positionInWindowUs != that.positionInWindowUs) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // uid and mediaItem are dereferenced without a null check; the constructor and set keep
        // both non-null.
        int result = this.uid.hashCode();
        // 217 is 7 × 31, the seed folded into the first step. Multiplying by 961 (31 × 31)
        // advances two slots, as if a field hashing to 0 sat between mediaItem and manifest.
        int result2 = (((result + 217) * 31) + (this.mediaItem.hashCode())) * 961;
        Manifest manifest = this.manifest;
        // Each long is folded to an int by XOR-ing its high and low 32 bits; for example,
        // 4294967297 (2^32 + 1) becomes 0.
        int result3 = (((result2 + (manifest == null ? 0 : manifest.hashCode())) * 31) + ((int) (this.presentationStartTimeUs ^ (this.presentationStartTimeUs >>> 32)))) * 31 + ((int) (this.windowStartTimeUs ^ (this.windowStartTimeUs >>> 32)));
        long j = this.positionInFirstPeriodUs;
        // Booleans add 1 or 0 and period indices add their raw values, in the same field order
        // that equals checks.
        return (((((((((((((((((result3 * 31) + ((int) (j ^ (j >>> 32)))) * 31) + (this.isSeekable ? 1 : 0)) * 31) + (this.isDynamic ? 1 : 0)) * 31) + (this.isPlaceholder ? 1 : 0)) * 31) + ((int) (this.defaultPositionUs ^ (this.defaultPositionUs >>> 32)))) * 31) + ((int) (this.durationUs ^ (this.durationUs >>> 32)))) * 31) + this.firstPeriodIndex) * 31) + this.lastPeriodIndex) * 31) + ((int) (this.positionInWindowUs ^ (this.positionInWindowUs >>> 32)));
    }
}
