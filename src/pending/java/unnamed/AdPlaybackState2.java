/*
 * Wraps an array of AdPlaybackState groups together with their count, giving array-based equality,
 * a hash and a readable dump of each group's ad states and durations. NONE holds no groups.
 * DEFAULT_GROUP is built once in the static initializer and stands in for negative group indices.
 */
package unnamed;

import java.util.Arrays;

public final class AdPlaybackState2 {
    public static final AdPlaybackState2 NONE = new AdPlaybackState2(new AdPlaybackState[0]);
    public static final AdPlaybackState DEFAULT_GROUP;
    public final int adGroupCount;
    public final AdPlaybackState[] adGroups;

    static {
        // An empty state is built and then copied. Every array starts with length 0, so each copy
        // also has length 0 and every fill range is empty, leaving DEFAULT_GROUP with empty arrays
        // and a first argument of 0 instead of -1.
        AdPlaybackState adPlaybackState = new AdPlaybackState(-1, -1, new int[0], new AdGroup[0], new long[0], new String[0], new AdGroupInfo[0]);
        AdGroup[] adGroupArr = adPlaybackState.adGroups;
        String[] strArr = adPlaybackState.adMimeTypes;
        AdGroupInfo[] adGroupInfoArr = adPlaybackState.adGroupInfos;
        long[] jArr = adPlaybackState.adGroupTimesUs;
        int length = jArr.length;
        int max = Math.max(0, length);
        long[] copyOf = Arrays.copyOf(jArr, max);
        Arrays.fill(copyOf, length, max, -9223372036854775807L);
        int[] iArr = adPlaybackState.adStates;
        int length2 = iArr.length;
        int max2 = Math.max(0, length2);
        int[] copyOf2 = Arrays.copyOf(iArr, max2);
        Arrays.fill(copyOf2, length2, max2, 0);
        DEFAULT_GROUP = new AdPlaybackState(0, adPlaybackState.removedAdGroupCount, copyOf2, (AdGroup[]) Arrays.copyOf(adGroupArr, 0), copyOf, (String[]) Arrays.copyOf(strArr, 0), (AdGroupInfo[]) Arrays.copyOf(adGroupInfoArr, Math.max(0, adGroupInfoArr.length)));
        CryptoConstants.validate(1);
        CryptoConstants.validate(2);
        CryptoConstants.validate(3);
        CryptoConstants.validate(4);
    }

    /**
     * Keeps the array passed in, not a copy, so later changes to it show through adGroups.
     * adGroupCount is the length at construction.
     */
    public AdPlaybackState2(AdPlaybackState[] adGroups) {
        this.adGroupCount = adGroups.length;
        this.adGroups = adGroups;
    }

    public final AdPlaybackState getAdGroup(int i) {
        // Negative indices return DEFAULT_GROUP. Indices at or past the array length are not
        // checked and throw ArrayIndexOutOfBoundsException.
        return i < 0 ? DEFAULT_GROUP : this.adGroups[i];
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || AdPlaybackState2.class != obj.getClass()) {
            return false;
        }
        AdPlaybackState2 adPlaybackState2 = (AdPlaybackState2) obj;
        return this.adGroupCount == adPlaybackState2.adGroupCount && Arrays.equals(this.adGroups, adPlaybackState2.adGroups);
    }

    @Override
    public final int hashCode() {
        // 29791 and 961 are 31 cubed and 31 squared. For example, a count of 2 gives
        // (2*29791+1)*961 = 57,259,263, which is added to the array hash.
        return Arrays.hashCode(this.adGroups) + ((this.adGroupCount * 29791 + 1) * 961);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("AdPlaybackState(adsId=");
        sb.append((Object) null);
        sb.append(", adResumePositionUs=0, adGroups=[");
        int i = 0;
        while (true) {
            AdPlaybackState[] adPlaybackStateArr = this.adGroups;
            if (i >= adPlaybackStateArr.length) {
                sb.append("])");
                return sb.toString();
            }
            sb.append("adGroup(timeUs=0, ads=[");
            for (int i2 = 0; i2 < adPlaybackStateArr[i].adStates.length; i2++) {
                sb.append("ad(state=");
                // Each ad state code prints as one character: 0 '_', 1 'R', 2 'S', 3 'P', 4 '!',
                // and any other value '?'. For example, states [1, 0] print as state=R, then
                // state=_.
                int i3 = adPlaybackStateArr[i].adStates[i2];
                if (i3 == 0) {
                    sb.append('_');
                } else if (i3 == 1) {
                    sb.append('R');
                } else if (i3 == 2) {
                    sb.append('S');
                } else if (i3 == 3) {
                    sb.append('P');
                } else if (i3 != 4) {
                    sb.append('?');
                } else {
                    sb.append('!');
                }
                sb.append(", durationUs=");
                sb.append(adPlaybackStateArr[i].adGroupTimesUs[i2]);
                sb.append(')');
                if (i2 < adPlaybackStateArr[i].adStates.length - 1) {
                    sb.append(", ");
                }
            }
            sb.append("])");
            if (i < adPlaybackStateArr.length - 1) {
                sb.append(", ");
            }
            i++;
        }
    }
}
