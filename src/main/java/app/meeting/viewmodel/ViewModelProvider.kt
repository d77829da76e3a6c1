/*
 * Function-type provider returning the MeetingViewModel for a store owner; each invoke calls the
 * lookup again.
 */
package app.meeting.viewmodel

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelProvider constructor(private val owner: ViewModelStoreOwner) : () -> MeetingViewModel {

    override operator fun invoke(): MeetingViewModel {
        return i2.b0.y.b.f2.l.u1.a.f0(owner, MeetingViewModel::class, null, null)
    }

}
