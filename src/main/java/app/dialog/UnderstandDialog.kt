package app.dialog

import android.widget.ImageView
import android.widget.TextView
import app.resource.ids.ResourceIds

abstract class UnderstandDialog(layoutId: Int) : BaseAlertDialog(layoutId) {

    protected override fun setupViews() {
        // Both controls only dismiss. A missing view is skipped by the safe calls.
        view?.findViewById<TextView>(ResourceIds.btnUnderstand)?.setOnClickListener {
            dismissDialog()
        }

        view?.findViewById<ImageView>(ResourceIds.imgClose)?.setOnClickListener {
            dismissDialog()
        }
    }


    /**
     * Stopping the dialog also dismisses it.
     */
    protected override fun onStopDialog() {
        super.onStopDialog()
        dismissDialog()
    }

    override fun onStart() {
        super.onStart()
        setupContent()
    }


}
