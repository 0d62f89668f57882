/*
 * Carries a ContentState through a view's saved-instance Parcel, on top of the View.BaseSavedState
 * superstate. writeToParcel writes the superstate and then the state as a Serializable. The Parcel
 * constructor reads them back in the same order and throws NullPointerException when the stored
 * state is null.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import android.view.View

class MultiStateSavedState : View.BaseSavedState {
    val viewState: ContentState

    constructor(parcel: Parcel) : super(parcel) {
        val serializable = parcel.readSerializable()
        if (serializable == null) {
            ExceptionHelper.nullPointer("null cannot be cast to non-null type com.kennyc.view.MultiStateView.ViewState")
            throw NullPointerException()
        }
        viewState = serializable as ContentState
    }

    constructor(superState: Parcelable?, viewState: ContentState) : super(superState) {
        this.viewState = viewState
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeSerializable(this.viewState)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MultiStateSavedState> = ParcelCreator(16)
    }
}
