/*
 * Shows an app-update prompt whose text and buttons depend on the update_force argument. onCreate
 * reads the arguments, builds the message and blocks cancelling for a forced update. onViewCreated
 * then fills the views and wires the buttons, with the approve button routed to the shared
 * StoreClickListener.
 */
package app.update.alert

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import app.dialog.BaseDialogFragment
import vn.com.vng.zavi.R

class UpdateAlertDialog: BaseDialogFragment(R.layout.dialog_update_alerter) {
    private var forceUpdate = false
    private var message = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        forceUpdate = arguments?.getBoolean("update_force") ?: false
        // A missing or blank update_mess falls back to a stock text; the forced text is formatted
        // with this app's versionName, which stays empty if the package lookup fails.
        message = arguments
                ?.getString("update_mess", "")
                .takeUnless { it.isNullOrBlank() }
                ?: when {
                    forceUpdate -> {
                        val context = requireContext()
                        var version = ""
                        try {
                            version = context.packageManager.getPackageInfo(context.packageName, 0).versionName
                        } catch (e: PackageManager.NameNotFoundException) {
                            e.printStackTrace()
                        }
                        getString(R.string.force_update_description, version)
                    }
                    else        -> getString(R.string.dismissable_update_description)
                }
        // A forced update cannot be closed by back or an outside touch, so only the buttons act.
        isCancelable = !forceUpdate
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(R.id.tvContent).text = message
        if (forceUpdate) {
            requireView().findViewById<TextView>(R.id.btnCancel).setText(R.string.quit)
        } else {
            requireView().findViewById<TextView>(R.id.btnCancel).setText(R.string.later)
        }
        requireView().findViewById<TextView>(R.id.btnCancel).setOnClickListener {
            // In forced mode the cancel button closes the host activity instead of the dialog; if
            // the dialog is already detached it only shows a toast.
            if (forceUpdate) {
                val activity = activity
                if (activity != null) {
                    activity.finish()
                } else {
                    Toast.makeText(it.context, "Lỗi khi thoát ứng dụng", Toast.LENGTH_SHORT).show()
                }
            } else {
                dismiss()
            }
        }
        requireView().findViewById<TextView>(R.id.btnApprove).setOnClickListener(StoreClickListener)
    }

    companion object {

    }
}

/**
 * A stateless singleton, so one instance serves every dialog; it only shows a short toast using
 * the clicked view's context.
 */
object StoreClickListener: View.OnClickListener {
    override fun onClick(view: View) {
        Toast.makeText(view.context, "Vui lòng cập nhật thông qua Cửa hàng Google Play", Toast.LENGTH_SHORT).show()
    }
}
