/*
 * Shows a sheet for picking how to sign in to a self-hosted company. The company's login info
 * comes from the fragment arguments and is stored in the view model's LiveData. An observer on
 * that LiveData draws the logo and name and turns the two sign-in buttons on or off. Each button
 * opens SelfHostInputAccountDialog with the stored target domain and the deeplink argument; the
 * two buttons differ only in the boolean they pass. The close icon finishes the whole host
 * activity.
 */
package app.model.sso

import android.widget.ImageView
import android.widget.TextView
import app.dialog.ModalSheetFragment
import app.model.pair.SelfHostInputAccountDialog
import app.resource.ids.ResourceIds
import com.ralravel.zavi.model.CorpLoginInfoUiModel
import kotlin.LazyThreadSafetyMode.NONE
import vn.com.vng.zavi.R
import app.util.ActivityUtils
import com.bumptech.glide.Glide

class SelfHostSignInDialog: ModalSheetFragment(R.layout.dialog_self_host_select_sign_in_method) {

    /**
     * This lazy has no locking, so the first access must come from a single thread; every access
     * here is in lifecycle callbacks or click listeners. The provider scopes the view model to
     * this fragment.
     */
    private val viewModel: SelfHostViewModel by lazy(NONE) { SelfHostViewModelProvider(this)() }

    companion object {}

    override fun onPostViewCreated() {
        // If the "corpLoginInfo" argument is missing, nothing shown sets loginInfo, so the
        // observer never runs and both open methods do nothing.
        arguments?.getParcelable<CorpLoginInfoUiModel>("corpLoginInfo")?.let {
            viewModel.loginInfo.value = it
        }

        // This re-renders on every new value. For example, an empty avatar string makes Glide load
        // the bundled ic_zavi_logo drawable instead of a URL.
        viewModel.loginInfo.observe(viewLifecycleOwner) {
            Glide.with(requireView().findViewById<ImageView>(ResourceIds.ivCompanyLogo))
                .asDrawable()
                .load(if (it.corpInfo.avatar.isNotEmpty()) it.corpInfo.avatar else R.drawable.ic_zavi_logo)
                .into(requireView().findViewById<ImageView>(ResourceIds.ivCompanyLogo))
            requireView().findViewById<TextView>(ResourceIds.tvCompanyName).text = it.corpInfo.name
            // Settings whose ordinal is neither 0 nor 1 are ignored. A button with no matching
            // setting keeps the enabled state from its layout.
            it.loginSetting.forEach { loginSetting ->
                // login types by declaration order of their enum
                when (loginSetting.type.ordinal) {
                    0 -> requireView().findViewById<TextView>(ResourceIds.btnAgbA).isEnabled = loginSetting.enable
                    1 -> requireView().findViewById<TextView>(ResourceIds.btnLdapEmail).isEnabled = loginSetting.enable
                }
            }
        }
    }

    override fun onViewBound() {
        // This ends the host activity, not just the sheet.
        requireView().findViewById<ImageView>(ResourceIds.imgClose).setOnClickListener {
            requireActivity().finish()
        }
        requireView().findViewById<TextView>(ResourceIds.btnLdapEmail).setOnClickListener {
            openAccountDialog()
        }
        requireView().findViewById<TextView>(ResourceIds.btnAgbA).setOnClickListener {
            openSecureAccountDialog()
        }
    }

    /**
     * Both open methods do nothing while loginInfo is unset, and they turn a null targetDomain
     * into an empty string. They share the same fragment tag.
     */
    private fun openAccountDialog() {
        viewModel.loginInfo.value?.let {
            ActivityUtils.showPopOver(
                this,
                SelfHostInputAccountDialog.newInstance(
                    it.targetDomain.orEmpty(),
                    arguments?.getParcelable("joinMeetingDeeplinkInfo"),
                    false
                ),
                "BASelfHostInputAccountDialog",
                false)
        }
    }

    /**
     * This matches openAccountDialog except that it passes true as the last argument to
     * newInstance.
     */
    private fun openSecureAccountDialog() {
        viewModel.loginInfo.value?.let {
            ActivityUtils.showPopOver(
                this,
                SelfHostInputAccountDialog.newInstance(
                    it.targetDomain.orEmpty(),
                    arguments?.getParcelable("joinMeetingDeeplinkInfo"),
                    true
                ),
                "BASelfHostInputAccountDialog",
                false)
        }
    }
}
