/*
 * Alert dialog that closes through either the understand button or the close image. It also
 * dismisses itself whenever it stops, allowing state loss so the call is permitted after state is
 * saved.
 */
package app.dialog

import android.widget.ImageView
import android.widget.TextView
import app.resource.ids.ResourceIds

abstract class UnderstandDialog(layoutId: Int) : BaseAlertDialog(layoutId) {

    override fun setupViews() {
        view?.findViewById<TextView>(ResourceIds.btnUnderstand)?.setOnClickListener {
            dismissAllowingStateLoss()
        }

        view?.findViewById<ImageView>(ResourceIds.imgClose)?.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }


    override fun onStop() {
        super.onStop()
        dismissAllowingStateLoss()
    }

    override fun onStart() {
        super.onStart()
        setupContent()
    }


}
