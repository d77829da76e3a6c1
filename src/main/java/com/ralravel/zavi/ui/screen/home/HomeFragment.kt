/*
 * Drives the home screen. It inflates a portrait or landscape layout and wires the create, join,
 * settings, avatar and meeting-card controls. While the screen is resumed, it keeps the meeting
 * list and the shown date current. Results from dialogs and sign-in flows arrive at invoke as
 * tagged messages and become navigation to the meeting screen, another dialog, or a deeplink check
 * followed by a meeting refresh. setUpObservers reads the launch arguments and subscribes
 * observers, each built with this fragment, to the two view models; the companion functions give
 * code outside the class access to the private dialog methods. When the configuration changes
 * without the fragment being recreated, onConfigurationChanged rebuilds the constraints of the
 * layout already inflated.
 */
package com.ralravel.zavi.ui.screen.home

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Guideline
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import app.accounts.ui.EnterpriseJoinFailedDialog
import app.auth.viewmodel.CheckDeeplinkDomainViewModel
import app.dialog.MeetingEndedDialog
import app.home.CurrentDateObserver
import app.home.DeeplinkObserver
import app.home.HomeActionHandler
import app.home.HomeFragmentStateCreator
import app.home.HomeViewModel
import app.home.MeetingsStateObserver
import app.home.OnEventObserver
import app.home.ToolbarUserObserver
import app.home.UpdateAlertObserver
import app.home.UserTypeObserver
import app.listmeeting.work.MeetingListAdapter.MeetingItem
import app.meeting.form.CreateMeetingFragment
import app.meeting.info.InfoMeetingDialog
import app.meeting.join.JoinMeetingDialog
import app.resource.ids.ResourceIds
import app.ui.base.BaseFragment
import app.ui.util.Consumable
import app.ui.util.Message2
import app.ui.util.MessageHandler
import app.update.alert.UpdateAlertDialog
import app.util.ActivityUtils
import com.ralravel.zavi.model.CreateOrJoinMeetingUiModel
import com.ralravel.zavi.model.JoinMeetingDeeplinkInfo
import com.ralravel.zavi.ui.widget.view.ZaviCardMeeting
import com.ralravel.zavi.ui.widget.view.ZaviToolbar
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.HomeClickListener
import unnamed.HomeToolbarProvider
import ui.dialog.relogin.ReloginResult
import java.util.Date
import kotlin.math.ceil
import vn.com.vng.zavi.R

/**
 * The layout passed to BaseFragment here is the same one onCreateView inflates for a portrait
 * screen. onCreateView is overridden and does not call super, so a screen that is wider than tall
 * gets a different layout inflated there.
 */
class HomeFragment : BaseFragment(R.layout.fragment_home), MessageHandler {

    /**
     * Resolved lazily through Koin on first use and kept for the fragment's lifetime. The
     * companion's viewModelOf hands this same instance to helper classes.
     */
    private val viewModel by viewModel<HomeViewModel>()

    /**
     * handleDeeplink is the only place in this class that starts a check. The answer comes back
     * through result, which setUpObservers connects to DeeplinkObserver.
     */
    private val deeplinkViewModel by viewModel<CheckDeeplinkDomainViewModel>()

    /**
     * Parcelable wrapper for re-login events.
     */
    class ReloginEvent(val data: Boolean) : Consumable<Boolean>(data), Parcelable {
        // The flag is stored as a single int, 1 for true and 0 for false. CREATOR has to read back
        // exactly one int in this form, or later values in the same parcel shift.
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(if (data) 1 else 0)
        }
        // No file descriptors are written, so no content flags are reported.
        override fun describeContents(): Int = 0

        // Equality looks only at data, so two separate events that carry the same flag compare
        // equal.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return other is ReloginEvent && data == other.data
        }

        // Matches equals: true hashes to 1 and false to 0, so equal events always share a hash.
        override fun hashCode(): Int = if (data) 1 else 0
        override fun toString(): String = "ReloginEvent(data=$data)"

        companion object {
            @JvmField
            @Suppress("UNCHECKED_CAST")
            val CREATOR = HomeFragmentStateCreator() as Parcelable.Creator<ReloginEvent>
        }
    }

    // Refreshes the current date on every minute tick
    private val timeTickReceiver = object : BroadcastReceiver() {
        // Any other action, or a null intent, is ignored. Setting the LiveData value needs the
        // main thread, and a receiver registered without a Handler, as in onResumed, gets
        // onReceive there.
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                Intent.ACTION_TIME_TICK -> {
                    viewModel.currentDate.value = Date()
                }
            }
        }
    }

    /**
     * Checks the branches in order and runs only the first match; a message that matches none is
     * dropped. Most login branches also require text to name the sender, so the same tag from
     * another sender does nothing. Payloads are cast with as?, so a value of the wrong type
     * becomes a null deeplink rather than an exception.
     */
    override fun invoke(obj: Message2<Any>) {
        val message = obj
        val tag = message.tag
        val value = message.value

        when {
            // Meeting created/joined successfully -> navigate
            tag == "join_meeting_success" && value is CreateOrJoinMeetingUiModel -> {
                // showInfoFirst is false here; only the create-success branch below passes true.
                navigateToMeeting(value, false)
            }

            // UI wants to show Create dialog
            tag == "click_show_create_meeting" -> {
                // No anchor, so the dialog is shown unanchored; the companion's onCreateClick is
                // the path that can pass one.
                showCreateMeetingDialog(null)
            }

            // UI wants to show Join dialog
            tag == "click_show_join_meeting" -> {
                // As with create, this shows the dialog without an anchor, unlike the companion's
                // onJoinClick.
                showJoinMeetingDialog(null)
            }

            // Item clicked in the list -> open info/meeting ended
            tag == "click_meeting_item" && value is MeetingItem -> {
                // An item whose ended flag is true opens the meeting-ended dialog instead of the
                // info dialog.
                handleMeetingResult(value.id, value.token, value.ended)
            }

            // Switch account flows
            tag == "switchAccountSuccess" && message.text == "SwitchAccountDialog" -> {
                // Only a switch that came from SwitchAccountDialog shows this toast. The
                // enterprise_join_failed branch below takes the same login path silently.
                ActivityUtils.showToastRes(
                    this,
                    R.string.R_string_switch_account_successfully
                )
                // popup true closes any open dialogs before the deeplink check and the refresh.
                onLoginSuccess(value as? JoinMeetingDeeplinkInfo, true)
            }
            tag == "switchAccountSuccess" && message.text == "enterprise_join_failed" -> {
                onLoginSuccess(value as? JoinMeetingDeeplinkInfo, true)
            }
            tag == "switchAccountSuccessButInvalidSession" && message.text == "enterprise_join_failed" -> {
                // Dialogs are closed and initial data reloaded before the user is read, so the
                // flow starts with no dialog left on screen.
                ActivityUtils.dismissDialogs(this)
                viewModel.loadInitialData()

                // currentUser is read right after loadInitialData. If it or its type is null,
                // nothing further is shown.
                val user = viewModel.currentUser.value
                user?.type?.let {
                    // The request code 1003 and the optional deeplink go to showUserTypeFlow
                    // unchanged.
                    ActivityUtils.showUserTypeFlow(
                        this,
                        it,
                        1003,
                        value as? JoinMeetingDeeplinkInfo
                    )
                }
            }

            // Login flows
            tag == "actionLoginBaGrantedAccountSuccess" && message.text == "BASelfHostInputAccountDialog" -> {
                onLoginSuccess(value as? JoinMeetingDeeplinkInfo, true)
            }
            tag == "signInWithZaloSuccess" && message.text == "SelectSignInMethodDialog" -> {
                onLoginSuccess(value as? JoinMeetingDeeplinkInfo, true)
            }
            tag == "loginSsoSuccess" && message.text == "InputEnterpriseEmail" -> {
                onLoginSuccess(value as? JoinMeetingDeeplinkInfo, true)
            }

            // Relogin flows
            tag == "actionReloginSuccess" && message.text == "ReloginThirdPartyDialog" -> {
                // Relogin passes popup false, so open dialogs stay. The deeplink comes from
                // ReloginResult and is null when the value is not one.
                onLoginSuccess((value as? ReloginResult)?.deeplinkInfo, false)
            }
            tag == "actionReloginSuccess" && message.text == "ReloginAccountPasswordDialog" -> {
                onLoginSuccess((value as? ReloginResult)?.deeplinkInfo, false)
            }

            // Create meeting success
            tag == "create_meeting_success" && message.text == "create" -> {
                // The type check sits inside the branch, so a payload of the wrong type ends
                // handling here; the when has already matched and tries no later branch.
                if (value is CreateOrJoinMeetingUiModel) {
                    navigateToMeeting(value, true)
                }
            }
        }
        return Unit
    }

    /**
     * Every lookup goes through the nullable view with ?., so if the view is gone or a layout
     * lacks an id, that listener is simply not set. Both the portrait and landscape layouts need
     * these ids for the controls to respond.
     */
    override fun setUpViews() {
        val view: View? = view

        view?.findViewById<View>(ResourceIds.btnCreateRoom)?.setOnClickListener(HomeClickListener(0, this))

        view?.findViewById<View>(ResourceIds.btnJoin)?.setOnClickListener(HomeClickListener(1, this))

        // Navigates to settings with an empty argument bundle.
        view?.findViewById<ZaviToolbar>(ResourceIds.toolbar)?.setSettingClickListener { v ->
            findNavController().navigate(R.id.action_home_to_setting, Bundle())
        }

        // The avatar opens the user menu under it.
        view?.findViewById<ZaviToolbar>(ResourceIds.toolbar)?.setAvatarClickListener { v ->
            HomeToolbarProvider(1, this).invoke()
        }

        // Actions on meeting-card items go to HomeActionHandler, which holds this fragment.
        view?.findViewById<ZaviCardMeeting>(ResourceIds.cardMeeting)?.setItemActionHandler(HomeActionHandler(this))
    }

    /**
     * Runs in order: the forward argument, the deeplink observer and then the deeplink argument,
     * the relogin result, then the view-model streams. Every observer is bound to
     * viewLifecycleOwner, so it stops with the view and a new view gets a fresh set rather than
     * duplicates.
     */
    override fun setUpObservers() {
        // 1) forwardToMeeting argument
        if (!viewModel.isAuthorized) {
            // Read only while the view model is not yet authorized. Once isAuthorized is true, the
            // argument is ignored even though it stays in the bundle.
            val forwardMeetingUiModel =
                arguments?.getParcelable<CreateOrJoinMeetingUiModel>("forwardToMeeting")
            if (forwardMeetingUiModel != null) {
                // Set before navigating, so a recreated view that shares this view model does not
                // forward to the meeting a second time.
                viewModel.isAuthorized = true
                navigateToMeeting(forwardMeetingUiModel, false)
            }
        }

        // The domain check can answer before it returns, and its result goes only to observers
        // already there, so this one comes before the argument is handled.
        deeplinkViewModel.result.observe(viewLifecycleOwner, DeeplinkObserver(this))

        // 2) Deeplink argument
        arguments?.getParcelable<JoinMeetingDeeplinkInfo>("joinMeetingDeeplinkInfo")
            ?.let { info ->
                handleDeeplink(info)
                // The key is reset to null after the check starts, so a later run of
                // setUpObservers on a new view finds no deeplink and does not check it again.
                arguments?.let {
                    ActivityUtils.putBundleValue(it, "joinMeetingDeeplinkInfo", null)
                }
            }

        // 3) Relogin result event (SavedStateHandle)
        val backStack = findNavController().currentBackStackEntry
        // Read from this screen's own back stack entry under the key "RELOGIN". A result set on
        // that entry under the same key reaches OnEventObserver; if there is no current entry,
        // nothing is observed.
        val savedStateLiveData = backStack?.savedStateHandle?.getLiveData<ReloginEvent>("RELOGIN")
        savedStateLiveData?.observe(viewLifecycleOwner, OnEventObserver(this))

        // 4) Current user
        viewModel.currentUser.observe(viewLifecycleOwner, ToolbarUserObserver(this))

        // 5) Current date
        viewModel.currentDate.observe(viewLifecycleOwner, CurrentDateObserver(this))

        // 6) Meetings state
        viewModel.meetingsState.observe(viewLifecycleOwner, MeetingsStateObserver(this))

        // 7) Navigation events
        viewModel.navigationEvents.observe(viewLifecycleOwner, UserTypeObserver(this))

        // actionEvents goes to UpdateAlertObserver. The companion's showUpdateAlert is the public
        // entry that shows the update dialog.
        viewModel.actionEvents.observe(viewLifecycleOwner, UpdateAlertObserver(this))
    }

    override fun onResumed() {
        // Refreshes on every resume, so returning from a meeting or a dialog-hosting screen
        // reloads the list.
        viewModel.refreshMeetings()
        // Set directly because ACTION_TIME_TICK only arrives at the next minute change; without
        // this line the shown date could lag by up to a minute after resuming.
        viewModel.currentDate.value = Date()

        // ACTION_TIME_TICK can only be received by a receiver registered in code, not one declared
        // in the manifest. It is removed again in onStopped.
        context?.registerReceiver(
            timeTickReceiver,
            IntentFilter(Intent.ACTION_TIME_TICK)
        )
    }

    override fun onStopped() {
        context?.let {
            // Undoes the registration made in onResumed, so ticks stop updating the date while the
            // screen is not visible.
            ActivityUtils.unregisterReceiver(it, timeTickReceiver)
        }
    }

    /**
     * Reached from invoke and from the companion's forwardMeetingResult. For example, ended=false
     * with an id and token opens the info dialog for that meeting, while ended=true ignores both
     * and shows the ended dialog.
     */
    fun handleMeetingResult(meetingId: String, meetingToken: String, ended: Boolean) {
        if (!ended) {
            showMeetingInfo(meetingId, meetingToken)
        } else {
            val meetingEndedDialog = MeetingEndedDialog()
            // Shown directly on parentFragmentManager under "meeting_ended", not through
            // ActivityUtils.showDialog like the other dialogs here.
            meetingEndedDialog.show(parentFragmentManager, "meeting_ended")
        }
    }

    /**
     * Items from the list open this without an anchor. Only the companion's navigateToMeeting
     * passes one.
     */
    private fun showMeetingInfo(
        meetingId: String,
        meetingToken: String,
        anchorView: View? = null
    ) {
        val infoDialog = InfoMeetingDialog.newInstance(meetingId, meetingToken)
        infoDialog.attachTo(anchorView)

        // Shown under the tag "info".
        ActivityUtils.showDialog(this, "info", infoDialog)
    }


    fun handleDeeplink(info: JoinMeetingDeeplinkInfo) {
        // Returns nothing. The outcome arrives later through deeplinkViewModel.result and
        // DeeplinkObserver.
        deeplinkViewModel.checkDeeplinkDomain(info)
    }

    /**
     * The keys "meeting_info" and "show_info_first" have to match what the meeting destination
     * reads from its arguments.
     */
    private fun navigateToMeeting(info: CreateOrJoinMeetingUiModel, showInfoFirst: Boolean) {
        ActivityUtils.navigateTo(
            this@HomeFragment,
            R.id.action_home_to_meeting,
            bundleOf(
                "meeting_info" to info,
                "show_info_first" to showInfoFirst
            )
        )
    }

    /**
     * Example: a relogin with no deeplink (popup false, data null) only refreshes the meetings. A
     * switch with a deeplink closes dialogs, starts the domain check, then refreshes.
     */
    internal fun onLoginSuccess(deeplinkInfoData: JoinMeetingDeeplinkInfo?, popup: Boolean) {
        if (popup) {
            ActivityUtils.dismissDialogs(this)
        }
        deeplinkInfoData?.let {
            handleDeeplink(it)
        }
        // A sign-in or switch may change the user: refreshing reads the current user before the list.
        viewModel.refreshMeetings()
    }

    private fun showCreateMeetingDialog(
        anchorView: View? = null
    ) {
        // The create dialog gets an empty argument bundle.
        val args = Bundle()

        val dialog = CreateMeetingFragment().apply {
            arguments = args
            attachTo(anchorView)
        }

        // The tag "create" is the same string the create-success branch of invoke expects in
        // message.text.
        ActivityUtils.showDialog(this, "create", dialog)
    }

    private fun showJoinMeetingDialog(
        anchorView: View? = null
    ) {
        val dialog = JoinMeetingDialog().apply {
            attachTo(anchorView)
        }

        // Shown under the tag "join".
        ActivityUtils.showDialog(this, "join", dialog)
    }

    /**
     * Companion functions can call the private members of HomeFragment. Code outside the class
     * therefore uses these functions to open the create, join and info dialogs.
     */
    companion object {
        fun onCreateClick(fragment: HomeFragment, anchorView: View? = null) {
            // Passes the anchor through, unlike the click handling in invoke, which always uses
            // null.
            fragment.showCreateMeetingDialog(anchorView)
        }

        fun onJoinClick(fragment: HomeFragment, anchorView: View? = null) {
            fragment.showJoinMeetingDialog(anchorView)
        }

        fun showEnterMeetingFailed(fragment: HomeFragment, info: JoinMeetingDeeplinkInfo) {
            // Shown under "enterprise_join_failed", the same string that the switch-account
            // branches of invoke compare message.text with.
            val dialog = EnterpriseJoinFailedDialog.newInstance(info)
            ActivityUtils.showDialog(fragment, "enterprise_join_failed", dialog)
        }

        /**
         * Writes the inner-dialog flag into the fragment's arguments, creating the bundle if there
         * is none. Example: updateForce=true stores false and dismisses the fragment's dialogs;
         * updateForce=false stores true and dismisses nothing.
         */
        fun showUpdateAlert(fragment: HomeFragment, updateForce: Boolean, updateMess: String) {
            val allowShowDialog = !updateForce
            val bundle = fragment.arguments ?: Bundle().also {
                fragment.arguments = it
            }
            bundle.putBoolean(
                "fragment-ext-allow-show-inner-dialog",
                allowShowDialog
            )

            if (!allowShowDialog) {
                ActivityUtils.dismissDialogs(fragment)
            }

            val dialog = UpdateAlertDialog().apply {
                arguments = bundleOf(
                    "update_force" to updateForce,
                    "update_mess" to updateMess
                )
            }

            // Uses the activity's fragment manager, so requireActivity throws if the fragment is
            // detached. A new alert is shown only when none is tagged "UpdateAlerter", or the one
            // found is already being removed; this prevents a second alert from stacking on the
            // first.
            val existing = fragment.requireActivity().supportFragmentManager.findFragmentByTag("UpdateAlerter")
            if (existing == null || existing.isRemoving) {
                dialog.show(fragment.requireActivity().supportFragmentManager, "UpdateAlerter")
            }
        }

        fun forwardMeetingResult(
            fragment: HomeFragment,
            meetingId: String,
            meetingToken: String,
            ended: Boolean
        ) {
            // Passes straight through; the dialog choice is made in handleMeetingResult.
            fragment.handleMeetingResult(meetingId, meetingToken, ended)
        }

        /**
         * Exposes the private view model. The first call creates it through the lazy delegate if
         * nothing has yet.
         */
        fun viewModelOf(fragment: HomeFragment): HomeViewModel = fragment.viewModel

        // A meeting opened from outside the list (a deeplink) shows its info sheet first.
        fun navigateToMeeting(fragment: HomeFragment, meetingId: String, meetingToken: String, anchorView: View? = null) {
            // Unlike the private navigateToMeeting, this does not navigate: it opens the info
            // dialog, anchored to anchorView when one is given.
            fragment.showMeetingInfo(meetingId, meetingToken, anchorView)
        }
    }

    // The home observers find the card and the toolbar in the current view.
    fun getCachedView(id: Int): View? = view?.findViewById(id)

    fun enableEdgeToEdgeMode(): Boolean {
        // Returns false unconditionally.
        return false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A width equal to the height counts as landscape. Example: 800x400dp or 600x600dp
        // inflates fragment_home_land, while 400x800dp inflates fragment_home.
        val screenHeightDp = resources.configuration.screenHeightDp
        val rootView =
            if (resources.configuration.screenWidthDp >= screenHeightDp) inflater.inflate(
                R.layout.fragment_home_land,
                container,
                false
            ) else inflater.inflate(R.layout.fragment_home, container, false)
        // Inflated with attachToRoot false because the fragment manager adds the view to the
        // container itself.
        return rootView
    }

    /**
     * Called only when the activity handles the configuration change itself. Otherwise the
     * fragment is recreated and onCreateView picks the layout again. The split matches
     * onCreateView: a width below the height takes the portrait arrangement.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val parentLayout = view
        // Both arrangements edit ConstraintLayout constraints, so a root of any other type is left
        // alone.
        if (parentLayout !is ConstraintLayout) {
            return
        }
        val screenHeightDp = resources.configuration.screenHeightDp
        if (resources.configuration.screenWidthDp < screenHeightDp) {
            // Sizes are dp converted to pixels as ceil(dp * density). Example: at density 2.75,
            // 32dp gives 88px, 46dp gives 127px (126.5 rounded up), 12dp gives 33px and 475dp
            // gives 1307px.
            val density = requireContext().resources.displayMetrics.density.toDouble()
            val constraintSet = ConstraintSet()
            // Cloning starts from the constraints the layout has now, so anything not set below
            // keeps its current value.
            constraintSet.clone(parentLayout)

            constraintSet.connect(
                R.id.waveImageView,
                ConstraintSet.TOP,
                parentLayout.findViewById<Guideline>(ResourceIds.gl_horizontal).id,
                ConstraintSet.TOP
            )

            // The create button's end meets the guideline. With the guideline at 0.5 and a 46dp
            // end margin, it sits just left of the centre, mirroring the join button's 46dp start
            // margin on the right.
            constraintSet.connect(
                parentLayout.findViewById<ImageView>(ResourceIds.btnCreateRoom).id,
                ConstraintSet.END,
                parentLayout.findViewById<Guideline>(ResourceIds.guideline).id,
                ConstraintSet.START
            )

            constraintSet.connect(
                parentLayout.findViewById<ImageView>(ResourceIds.btnCreateRoom).id,
                ConstraintSet.TOP,
                parentLayout.findViewById<ZaviToolbar>(ResourceIds.toolbar).id,
                ConstraintSet.BOTTOM
            )

            // Start and bottom are cleared so the button leaves the landscape vertical chain and
            // hangs from the toolbar alone.
            constraintSet.clear(parentLayout.findViewById<ImageView>(ResourceIds.btnCreateRoom).id, ConstraintSet.START)
            constraintSet.clear(parentLayout.findViewById<ImageView>(ResourceIds.btnCreateRoom).id, ConstraintSet.BOTTOM)

            constraintSet.setMargin(
                parentLayout.findViewById<ImageView>(ResourceIds.btnCreateRoom).id,
                ConstraintSet.TOP,
                ceil(32 * density).toInt()
            )

            constraintSet.setMargin(
                parentLayout.findViewById<ImageView>(ResourceIds.btnCreateRoom).id,
                ConstraintSet.END,
                ceil(46 * density).toInt()
            )

            constraintSet.setMargin(
                parentLayout.findViewById<ImageView>(ResourceIds.btnCreateRoom).id,
                ConstraintSet.BOTTOM,
                0
            )

            constraintSet.setMargin(
                parentLayout.findViewById<TextView>(ResourceIds.txtCreateRoom).id,
                ConstraintSet.TOP,
                ceil(12 * density).toInt()
            )

            constraintSet.setMargin(
                parentLayout.findViewById<TextView>(ResourceIds.txtCreateRoom).id,
                ConstraintSet.BOTTOM,
                0
            )

            // Aligns the create label's baseline with the join label's, so the two labels stay on
            // one line. The landscape branch clears this link again.
            constraintSet.connect(
                parentLayout.findViewById<TextView>(ResourceIds.txtCreateRoom).id,
                ConstraintSet.BASELINE,
                parentLayout.findViewById<TextView>(ResourceIds.txtJoin).id,
                ConstraintSet.BASELINE
            )

            constraintSet.connect(
                parentLayout.findViewById<TextView>(ResourceIds.txtCreateRoom).id,
                ConstraintSet.END,
                parentLayout.findViewById<ImageView>(ResourceIds.btnCreateRoom).id,
                ConstraintSet.END
            )

            constraintSet.connect(
                parentLayout.findViewById<TextView>(ResourceIds.txtCreateRoom).id,
                ConstraintSet.START,
                parentLayout.findViewById<ImageView>(ResourceIds.btnCreateRoom).id,
                ConstraintSet.START
            )

            constraintSet.connect(
                parentLayout.findViewById<TextView>(ResourceIds.txtCreateRoom).id,
                ConstraintSet.TOP,
                parentLayout.findViewById<ImageView>(ResourceIds.btnCreateRoom).id,
                ConstraintSet.BOTTOM
            )

            // Without clearing this, the landscape link from the label to the join button would
            // pull the two columns together.
            constraintSet.clear(parentLayout.findViewById<TextView>(ResourceIds.txtCreateRoom).id, ConstraintSet.BOTTOM)

            // 0 is ConstraintSet.CHAIN_SPREAD, which replaces the packed style (2) that the
            // landscape branch sets on this view.
            constraintSet.setVerticalChainStyle(
                parentLayout.findViewById<TextView>(ResourceIds.txtCreateRoom).id,
                0
            )

            constraintSet.setMargin(
                parentLayout.findViewById<ImageView>(ResourceIds.btnJoin).id,
                ConstraintSet.START,
                ceil(46 * density).toInt()
            )

            constraintSet.setMargin(
                parentLayout.findViewById<ImageView>(ResourceIds.btnJoin).id,
                ConstraintSet.TOP,
                ceil(32 * density).toInt()
            )

            constraintSet.connect(
                parentLayout.findViewById<ImageView>(ResourceIds.btnJoin).id,
                ConstraintSet.START,
                parentLayout.findViewById<Guideline>(ResourceIds.guideline).id,
                ConstraintSet.START
            )

            constraintSet.connect(
                parentLayout.findViewById<ImageView>(ResourceIds.btnJoin).id,
                ConstraintSet.TOP,
                parentLayout.findViewById<ZaviToolbar>(ResourceIds.toolbar).id,
                ConstraintSet.BOTTOM
            )

            constraintSet.clear(parentLayout.findViewById<ImageView>(ResourceIds.btnJoin).id, ConstraintSet.BOTTOM)

            // Resets the join button's chain style to spread, undoing the landscape packed style.
            constraintSet.setVerticalChainStyle(
                parentLayout.findViewById<ImageView>(ResourceIds.btnJoin).id,
                0
            )

            constraintSet.setMargin(
                parentLayout.findViewById<TextView>(ResourceIds.txtJoin).id,
                ConstraintSet.TOP,
                ceil(12 * density).toInt()
            )

            constraintSet.connect(
                parentLayout.findViewById<TextView>(ResourceIds.txtJoin).id,
                ConstraintSet.END,
                parentLayout.findViewById<ImageView>(ResourceIds.btnJoin).id,
                ConstraintSet.END
            )

            constraintSet.connect(
                parentLayout.findViewById<TextView>(ResourceIds.txtJoin).id,
                ConstraintSet.START,
                parentLayout.findViewById<ImageView>(ResourceIds.btnJoin).id,
                ConstraintSet.START
            )

            constraintSet.connect(
                parentLayout.findViewById<TextView>(ResourceIds.txtJoin).id,
                ConstraintSet.TOP,
                parentLayout.findViewById<ImageView>(ResourceIds.btnJoin).id,
                ConstraintSet.BOTTOM
            )

            constraintSet.clear(parentLayout.findViewById<TextView>(ResourceIds.txtJoin).id, ConstraintSet.BOTTOM)

            // The card spans the full width with 16dp side margins, sits 32dp under the join
            // label, and gets a fixed height.
            constraintSet.setMargin(
                parentLayout.findViewById<ZaviCardMeeting>(ResourceIds.cardMeeting).id,
                ConstraintSet.START,
                ceil(16 * density).toInt()
            )
            constraintSet.setMargin(
                parentLayout.findViewById<ZaviCardMeeting>(ResourceIds.cardMeeting).id,
                ConstraintSet.TOP,
                ceil(32 * density).toInt()
            )
            constraintSet.setMargin(
                parentLayout.findViewById<ZaviCardMeeting>(ResourceIds.cardMeeting).id,
                ConstraintSet.END,
                ceil(16 * density).toInt()
            )

            constraintSet.connect(
                parentLayout.findViewById<ZaviCardMeeting>(ResourceIds.cardMeeting).id,
                ConstraintSet.START,
                ConstraintSet.PARENT_ID,
                ConstraintSet.START
            )

            constraintSet.connect(
                parentLayout.findViewById<ZaviCardMeeting>(ResourceIds.cardMeeting).id,
                ConstraintSet.END,
                ConstraintSet.PARENT_ID,
                ConstraintSet.END
            )

            constraintSet.connect(
                parentLayout.findViewById<ZaviCardMeeting>(ResourceIds.cardMeeting).id,
                ConstraintSet.TOP,
                parentLayout.findViewById<TextView>(ResourceIds.txtJoin).id,
                ConstraintSet.BOTTOM
            )

            // Bottom is cleared so the fixed height set next is not stretched by a bottom link
            // left over from landscape.
            constraintSet.clear(parentLayout.findViewById<ZaviCardMeeting>(ResourceIds.cardMeeting).id, ConstraintSet.BOTTOM)

            constraintSet.constrainHeight(parentLayout.findViewById<ZaviCardMeeting>(ResourceIds.cardMeeting).id,
                ceil(density * 475).toInt())

            // A guideline at 0.5 centres the pair of buttons on the screen middle.
            constraintSet.setGuidelinePercent(
                parentLayout.findViewById<Guideline>(ResourceIds.guideline).id,
                0.5f
            )


            // Replaces the layout's constraints with this set, which triggers a new layout pass.
            constraintSet.applyTo(parentLayout)

        } else {
            // Landscape arrangement: buttons and labels stacked in a left column, the card on the
            // right.
            val density = requireContext().resources.displayMetrics.density.toDouble()
            val constraintSet = ConstraintSet()
            constraintSet.clone(parentLayout)
            // The wave image's top follows the card's top in this arrangement.
            constraintSet.connect(
                parentLayout.findViewById<ImageView>(ResourceIds.waveImageView).id,
                ConstraintSet.TOP,
                parentLayout.findViewById<ZaviCardMeeting>(ResourceIds.cardMeeting).id,
                ConstraintSet.TOP
            )

            // The create button, its label, the join button and its label are linked top to bottom
            // between the toolbar and the parent bottom, forming one vertical chain.
            constraintSet.connect(
                parentLayout.findViewById<ImageView>(ResourceIds.btnCreateRoom).id,
                ConstraintSet.TOP,
                parentLayout.findViewById<ZaviToolbar>(
                    ResourceIds.toolbar
                ).id,
                ConstraintSet.BOTTOM
            )

            constraintSet.connect(
                parentLayout.findViewById<ImageView>(ResourceIds.btnCreateRoom).id,
                ConstraintSet.BOTTOM,
                parentLayout.findViewById<TextView>(ResourceIds.txtCreateRoom).id,
                ConstraintSet.TOP
            )

            // Horizontally, the create button spans from the parent start to the card start, which
            // keeps the column to the left of the card.
            constraintSet.connect(
                parentLayout.findViewById<ImageView>(ResourceIds.btnCreateRoom).id,
                ConstraintSet.END,
                parentLayout.findViewById<ZaviCardMeeting>(ResourceIds.cardMeeting).id,
                ConstraintSet.START
            )

            constraintSet.connect(
                parentLayout.findViewById<ImageView>(ResourceIds.btnCreateRoom).id,
                ConstraintSet.START,
                ConstraintSet.PARENT_ID,
                ConstraintSet.START
            )
            constraintSet.setMargin(
                parentLayout.findViewById<ImageView>(ResourceIds.btnCreateRoom).id,
                ConstraintSet.TOP,
                0
            )
            constraintSet.setMargin(
                parentLayout.findViewById<ImageView>(ResourceIds.btnCreateRoom).id,
                ConstraintSet.END,
                0
            )
            constraintSet.setMargin(
                parentLayout.findViewById<ImageView>(ResourceIds.btnCreateRoom).id,
                ConstraintSet.BOTTOM,
                ceil(10 * density).toInt()
            )

            // 2 is ConstraintSet.CHAIN_PACKED: the four chained views sit together, with only
            // their margins between them, instead of spreading over the height.
            constraintSet.setVerticalChainStyle(
                parentLayout.findViewById<ImageView>(ResourceIds.btnCreateRoom).id,
                2
            )

            constraintSet.setMargin(
                parentLayout.findViewById<TextView>(ResourceIds.txtCreateRoom).id,
                ConstraintSet.TOP,
                0
            )
            constraintSet.setMargin(
                parentLayout.findViewById<TextView>(ResourceIds.txtCreateRoom).id,
                ConstraintSet.BOTTOM,
                ceil(8 * density).toInt()
            )
            constraintSet.connect(
                parentLayout.findViewById<TextView>(ResourceIds.txtCreateRoom).id,
                ConstraintSet.TOP,
                parentLayout.findViewById<ImageView>(ResourceIds.btnCreateRoom).id,
                ConstraintSet.BOTTOM
            )
            constraintSet.connect(
                parentLayout.findViewById<TextView>(ResourceIds.txtCreateRoom).id,
                ConstraintSet.BOTTOM,
                parentLayout.findViewById<ImageView>(ResourceIds.btnJoin).id,
                ConstraintSet.TOP
            )
            // The labels are stacked here, so the portrait baseline link would conflict with the
            // vertical chain and is removed.
            constraintSet.clear(
                parentLayout.findViewById<TextView>(ResourceIds.txtCreateRoom).id,
                ConstraintSet.BASELINE
            )
            constraintSet.setVerticalChainStyle(
                parentLayout.findViewById<TextView>(ResourceIds.txtCreateRoom).id,
                2
            )

            constraintSet.setMargin(
                parentLayout.findViewById<ImageView>(ResourceIds.btnJoin).id,
                ConstraintSet.TOP,
                ceil(8 * density).toInt()
            )

            constraintSet.setMargin(
                parentLayout.findViewById<ImageView>(ResourceIds.btnJoin).id,
                ConstraintSet.START,
                0
            )
            // The join button's start is aligned with the create button's start, with margin 0, so
            // both buttons share one left edge.
            constraintSet.connect(
                parentLayout.findViewById<ImageView>(ResourceIds.btnJoin).id,
                ConstraintSet.START,
                parentLayout.findViewById<ImageView>(ResourceIds.btnCreateRoom).id,
                ConstraintSet.START
            )
            constraintSet.connect(
                parentLayout.findViewById<ImageView>(ResourceIds.btnJoin).id,
                ConstraintSet.TOP,
                parentLayout.findViewById<TextView>(ResourceIds.txtCreateRoom).id,
                ConstraintSet.BOTTOM
            )
            constraintSet.connect(
                parentLayout.findViewById<ImageView>(ResourceIds.btnJoin).id,
                ConstraintSet.BOTTOM,
                parentLayout.findViewById<TextView>(ResourceIds.txtJoin).id,
                ConstraintSet.TOP
            )
            constraintSet.setVerticalChainStyle(
                parentLayout.findViewById<ImageView>(ResourceIds.btnJoin).id,
                2
            )
            constraintSet.connect(
                parentLayout.findViewById<TextView>(ResourceIds.txtJoin).id,
                ConstraintSet.TOP,
                parentLayout.findViewById<ImageView>(ResourceIds.btnJoin).id,
                ConstraintSet.BOTTOM
            )
            constraintSet.connect(
                parentLayout.findViewById<TextView>(ResourceIds.txtJoin).id,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM
            )

            constraintSet.setMargin(
                parentLayout.findViewById<TextView>(ResourceIds.txtJoin).id,
                ConstraintSet.TOP,
                ceil(10 * density).toInt()
            )
            // The card's start and top margins are reset to 0 from the portrait 16dp and 32dp
            // values.
            constraintSet.setMargin(
                parentLayout.findViewById<ZaviCardMeeting>(ResourceIds.cardMeeting).id,
                ConstraintSet.START,
                0
            )
            constraintSet.setMargin(
                parentLayout.findViewById<ZaviCardMeeting>(ResourceIds.cardMeeting).id,
                ConstraintSet.TOP,
                0
            )
            constraintSet.connect(
                parentLayout.findViewById<ZaviCardMeeting>(ResourceIds.cardMeeting).id,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM
            )
            constraintSet.connect(
                parentLayout.findViewById<ZaviCardMeeting>(ResourceIds.cardMeeting).id,
                ConstraintSet.END,
                ConstraintSet.PARENT_ID,
                ConstraintSet.END
            )
            // The card spans from the guideline to the parent end, and from under the toolbar to
            // the parent bottom.
            constraintSet.connect(
                parentLayout.findViewById<ZaviCardMeeting>(ResourceIds.cardMeeting).id,
                ConstraintSet.START,
                parentLayout.findViewById<Guideline>(ResourceIds.guideline).id,
                ConstraintSet.END
            )
            constraintSet.connect(
                parentLayout.findViewById<ZaviCardMeeting>(ResourceIds.cardMeeting).id,
                ConstraintSet.TOP,
                parentLayout.findViewById<ZaviToolbar>(ResourceIds.toolbar).id,
                ConstraintSet.BOTTOM
            )
            // Fixed height of 420dp, for example 1260px at density 3, placed between the toolbar
            // and the parent bottom.
            constraintSet.constrainHeight(parentLayout.findViewById<ZaviCardMeeting>(ResourceIds.cardMeeting).id,
                ceil(density * 420).toInt())

            // At 0.25 the button column takes the left quarter of the width. Example: on an
            // 800dp-wide screen the guideline sits at 200dp and the card starts there.
            constraintSet.setGuidelinePercent(
                parentLayout.findViewById<Guideline>(ResourceIds.guideline).id,
                0.25f
            )
            // Applies the landscape constraints in one step, as the portrait branch does.
            constraintSet.applyTo(parentLayout)

        }
    }


}
