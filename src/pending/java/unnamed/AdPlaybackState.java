/*
 * Holds ad group state in arrays indexed by group: the constructor checks that states, groups and
 * group infos have equal lengths and derives one URI per group. getNextAdIndex scans the states
 * forward, while equals and hashCode compare the counts and arrays but leave out the derived URIs.
 */
package unnamed;

import android.net.Uri;

import java.util.Arrays;

public final class AdPlaybackState {
    public final int adGroupCount;
    public final AdGroupInfo[] adGroupInfos;
    public final long[] adGroupTimesUs;
    public final AdGroup[] adGroups;
    public final String[] adMimeTypes;
    public final int[] adStates;
    public final Uri[] adUris;
    public final int removedAdGroupCount;

    public AdPlaybackState(int adGroupCount, int removedAdGroupCount, int[] adStates, AdGroup[] adGroups, long[] adGroupTimesUs, String[] adMimeTypes, AdGroupInfo[] adGroupInfos) {
        int i2 = 0;
        // Both checks must pass, and the URI array takes its size from adGroups, so it lines up
        // with the states and infos.
        Preconditions2.checkArgument(adStates.length == adGroups.length);
        Preconditions2.checkArgument(adStates.length == adGroupInfos.length);
        this.adGroupCount = adGroupCount;
        this.removedAdGroupCount = removedAdGroupCount;
        this.adStates = adStates;
        this.adGroups = adGroups;
        this.adGroupTimesUs = adGroupTimesUs;
        this.adUris = new Uri[adGroups.length];
        while(i2 < this.adUris.length) {
            // A null group yields a null URI; for a non-null group, getClass() on its holder
            // throws if that holder is null.
            if(adGroups[i2] == null) {
                this.adUris[i2] = null;
            }
            else {
                UriHolder uriHolder0 = adGroups[i2].uriHolder;
                uriHolder0.getClass();
                this.adUris[i2] = uriHolder0.uri;
            }
            ++i2;
        }
        this.adMimeTypes = adMimeTypes;
        this.adGroupInfos = adGroupInfos;
    }

    /**
     * Scans from the index after the given one and returns the first index whose state is 0 or 1,
     * or the array length when there is none, e.g. states [1, 2, 2, 0] from 0 give 3, and from 3
     * give 4.
     */
    public int getNextAdIndex(int nextAdGroupIndex) {
        int v1;
        for(v1 = nextAdGroupIndex + 1; true; ++v1) {
            if(v1 >= this.adStates.length) {
                return v1;
            }

            int[] arr_v = this.adStates;
            if(arr_v[v1] == 0) {
                return v1;
            }

            if(arr_v[v1] == 1) {
                break;
            }
        }

        return v1;
    }

    @Override
    public boolean equals(Object other) {
        boolean z;
        if(this == other) {
            return true;
        }

        if(other != null) {
            if(AdPlaybackState.class != other.getClass()) {
                return false;
            }

            AdPlaybackState adPlaybackState0 = (AdPlaybackState)other;
            if(this.adGroupCount == adPlaybackState0.adGroupCount && this.removedAdGroupCount == adPlaybackState0.removedAdGroupCount) {
                z = true;
            }
            else {
                z = false;
            }

            if(z) {
                z = Arrays.equals(this.adGroups, adPlaybackState0.adGroups);
            }
            else {
                return false;
            }

            if(z) {
                z = Arrays.equals(this.adStates, adPlaybackState0.adStates);
            }
            else {
                return false;
            }

            if(z) {
                z = Arrays.equals(this.adGroupTimesUs, adPlaybackState0.adGroupTimesUs);
            }
            else {
                return false;
            }

            if(z) {
                z = Arrays.equals(this.adMimeTypes, adPlaybackState0.adMimeTypes);
            }
            else {
                return false;
            }

            if(z) {
                return Arrays.equals(this.adGroupInfos, adPlaybackState0.adGroupInfos);
            }

            return false;
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Mixes the fields with powers of 31 (961 is 31 squared, 29791 is 31 cubed) over the same
        // fields equals compares, so equal states hash equally.
        return ((((((this.adGroupCount * 0x1F + this.removedAdGroupCount) * 961 + Arrays.hashCode(this.adGroups)) * 0x1F + Arrays.hashCode(this.adStates)) * 0x1F + Arrays.hashCode(this.adGroupTimesUs)) * 29791 + Arrays.hashCode(this.adMimeTypes)) * 0x1F + Arrays.hashCode(this.adGroupInfos)) * 0x1F;
    }

    static {
        ApiServiceExt.of(0, 1, 2, 3, 4);
        ApiServiceExt.of(5, 6, 7, 8, 9);
        CryptoConstants.intToKey(10);
        CryptoConstants.intToKey(11);
    }
}
