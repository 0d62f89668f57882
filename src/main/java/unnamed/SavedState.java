/*
 * View saved state that carries one extra boolean alongside the superclass state through a Parcel.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;

public final class SavedState extends AbsSavedState
{
    public static final Parcelable.Creator<SavedState> CREATOR;
    public boolean flag;
    
    static {
        CREATOR = new StateCreator(5);
    }
    
    public SavedState(final Parcel parcel, final ClassLoader classLoader) {
        super(parcel, classLoader);
        if (classLoader == null) {
            SavedState.class.getClassLoader();
        }
        // Read after the superclass fields, matching writeToParcel, which writes the superclass
        // state first and then the flag as 1 or 0.
        this.flag = (parcel.readInt() == 1);
    }
    
    public SavedState(final Parcelable parcelable) {
        super(parcelable);
    }
    
    @Override
    public final void writeToParcel(final Parcel parcel, final int n) {
        super.writeToParcel(parcel, n);
        parcel.writeInt(this.flag ? 1 : 0);
    }
}
