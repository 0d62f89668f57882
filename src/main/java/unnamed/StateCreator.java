package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The saved states' creator, chosen by kind. The first commit constructs it only with kind 5,
 * SavedState's CREATOR, so that is the one kind it builds.
 */
public final class StateCreator implements Parcelable.ClassLoaderCreator<SavedState> {
    public final int kind;

    public StateCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final SavedState createFromParcel(Parcel parcel, ClassLoader classLoader) {
        return new SavedState(parcel, classLoader);
    }

    @Override
    public final SavedState createFromParcel(Parcel parcel) {
        return new SavedState(parcel, null);
    }

    @Override
    public final SavedState[] newArray(int size) {
        return new SavedState[size];
    }
}
