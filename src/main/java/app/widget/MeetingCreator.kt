/*
 * Rebuilds ZaviListViewMeeting.SavedState objects from a Parcel and allocates null-filled arrays
 * of them, as Parcelable.Creator requires for restoring state.
 */
package app.widget

import android.os.Parcel
import android.os.Parcelable
import com.ralravel.zavi.ui.widget.view.ZaviListViewMeeting

class MeetingCreator : Parcelable.Creator<ZaviListViewMeeting.SavedState> {
    override fun createFromParcel(`in`: Parcel): ZaviListViewMeeting.SavedState {
        return ZaviListViewMeeting.SavedState(`in`)
    }

    override fun newArray(size: Int): Array<ZaviListViewMeeting.SavedState?> {
        return arrayOfNulls(size)
    }
}
