/*
 * Supplies BooleanStateViewModel as a no-arg function for a fragment; requireActivity throws if
 * the fragment is not attached when invoked.
 */
package app.meeting.viewmodel

import androidx.fragment.app.Fragment
import app.login.viewmodel.BooleanStateViewModel

class SharedViewModelProvider constructor(private val fragment: Fragment) : () -> BooleanStateViewModel {

    override operator fun invoke(): BooleanStateViewModel {
        val koin = i2.b0.y.b.f2.l.u1.a.b0(fragment)
        return i2.b0.y.b.f2.l.u1.a.g0(koin, fragment.requireActivity(), BooleanStateViewModel::class, null, null)
    }

}
