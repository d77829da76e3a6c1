/*
 * Base for the app's dialogs: inflates the given layout and builds a themed Dialog that copies the
 * activity's system UI flags. Subclasses override hook methods. onViewCreated runs setupViews and
 * then setupListeners, while onStart runs setupContent on every start, so content setup can
 * repeat. Errors are declined: canHandleError returns false and handleError does nothing.
 * Configuration changes are passed to ActivityUtils.
 */
package app.dialog

import android.app.Dialog
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import app.ui.base.ErrorHandler
import app.ui.util.ReloginInfo
import vn.com.vng.zavi.R
import app.util.ActivityUtils

abstract class BaseDialogFragment(private val layoutId: Int) : DialogFragment(),
    ErrorHandler {

    /**
     * Lazy, so it is resolved on first access. A dialog with no parent fragment (the settings'
     * sign-out opens on the activity) finds the activity's navigation host through its own manager.
     */
    val navController by lazy {
        NavHostFragment.findNavController(parentFragment ?: this)
    }

    override fun getTheme(): Int = R.style.ZaviDialog_Alert

    @CallSuper
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The theme comes from getTheme, which is ZaviDialog_Alert.
        return Dialog(requireContext(), theme).apply {
            // The flags are copied only when the dialog is created; later changes on the activity
            // are not followed.
            window?.run {
                // Match the host activity's system UI flags
                decorView?.systemUiVisibility = requireActivity().window.decorView.systemUiVisibility
            }
        }
    }

    @CallSuper
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because DialogFragment attaches the content view itself.
        return inflater.inflate(layoutId, container, false)
    }

    @CallSuper
    override fun onStart() {
        super.onStart()

        // Runs after the view exists, and again on each later start.
        setupContent()
    }

    override fun handleError(throwable: Throwable, retryInfo: ReloginInfo?) {

    }

    override fun canHandleError(): Boolean {
        // Reports that this dialog takes no errors; handleError above ignores any it receives.
        return false
    }

    open fun setupViews() {

    }

    open fun setupListeners() {

    }

    open fun setupContent() {}

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Views are set up before listeners, so listener code can rely on configured views.
        setupViews()
        setupListeners()
    }

    override fun onHiddenChanged(hidden: Boolean) {

    }

    @CallSuper
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        ActivityUtils.applyConfigurationChange(this)
    }

    @CallSuper
    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

}
