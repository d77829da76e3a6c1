/*
 * Runs the single-activity shell: it owns the navigation controller and sends launch and new
 * intents either to the meeting screen or to deep-link handling. On each destination change it
 * adjusts the action bar and system bars. Join links are parsed into JoinMeetingDeeplinkInfo and
 * dispatched by currentFragment, the top child of the NavHost. Activity results go to the SDK
 * first, then to a delayed SsoResultRunnable on the main handler, which onDestroy clears. onStart
 * registers one shared loading observer, and leaving the app posts a picture-in-picture flag.
 */
package com.ralravel.zavi.ui.screen

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Base64
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.findNavController
import com.ralravel.zalo.zalosdk.oauth.ZaloSDK
import com.ralravel.zavi.model.CreateOrJoinMeetingUiModel
import com.ralravel.zavi.model.JoinMeetingDeeplinkInfo
import app.meeting.view.MeetingCallback
import app.dialog.CurrentInRoomDialog
import com.ralravel.zavi.ui.dialog.loading.ZaviAlerter
import com.ralravel.zavi.ui.screen.auth.AuthFragment
import com.ralravel.zavi.ui.screen.home.HomeFragment
import com.ralravel.zavi.ui.screen.meeting.MeetingFragment
import com.bumptech.glide.manager.SupportRequestManagerFragment as v
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.KoinComponent
import vn.com.vng.zavi.R
import timber.log.Timber
import app.util.ActivityUtils
import app.login.viewmodel.BooleanStateViewModel
import app.login.viewmodel.SsoResultRunnable

/**
 * Activity chính chứa các Fragment chính của ứng dụng.
 *
 * Sử dụng dạng single-Activity.
 */
class ZaviMainActivity : AppCompatActivity(R.layout.activity_zavi_main), KoinComponent {
    /**
     * Destinations in this list keep the action bar; any other destination hides it, and nothing
     * here shows it again.
     */
    @Suppress("PrivatePropertyName")
    private val TOP_LEVEL_DESTINATION_IDS = listOf(
        R.id.home,
    )
    /**
     * Lazy because the NavHost in R.id.container exists only after super.onCreate inflates the
     * layout, and onCreate first uses it after that call.
     */
    val navController: NavController by lazy { findNavController(R.id.container) }
    private val mainViewModel: BooleanStateViewModel by viewModel()
    private val handler = Handler(Looper.getMainLooper())

    companion object

    /**
     * Null when the container fragment is absent; otherwise the last child in its child manager
     * that is not a v instance, or null if none remains.
     */
    private val currentFragment: Fragment?
        get() {
            val fragmentInContainer = supportFragmentManager
                .findFragmentById(R.id.container)
                ?: return null
            return fragmentInContainer.childFragmentManager.fragments
                .findLast { it !is v }
        }

    /**
     * Descends from parent through the most recently added MeetingCallback child that is added,
     * shown and not being removed, and returns the deepest one; with no such child, parent itself
     * is returned if it is a MeetingCallback, else null. Example: host → A (callback) → B (not a
     * callback) gives A, because B fails the filter and recursion on null returns null.
     */
    fun findActiveChildFragment(parent: Fragment?): MeetingCallback? {
        if (parent == null || !parent.isAdded || parent.isHidden || parent.isRemoving) {
            return null
        }
        val activeChild = parent.childFragmentManager.fragments
            .asReversed().firstOrNull { child ->
                child is MeetingCallback && child.isAdded && !child.isHidden && !child.isRemoving
            }
        val activeDescendant = findActiveChildFragment(activeChild)
        return activeDescendant ?: (parent as? MeetingCallback)
    }

    fun showMeetingFromIntent(intent: Intent) {
        val meetingInfo =
            intent.getParcelableExtra<CreateOrJoinMeetingUiModel>("meeting_info")
        // The call screen already shown is the running meeting; it is not opened a second time.
        if (meetingInfo != null && navController.currentDestination?.id != R.id.fragment_meeting) {
            navController.navigate(
                R.id.fragment_meeting,
                bundleOf("meeting_info" to meetingInfo),
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Timber.i(
            "onActivityResult: requestCode = %d, resultCode = %d, data = %s",
            requestCode,
            resultCode,
            data?.extras,
        )
        // The SDK sees the result first; the same data is then handled by SsoResultRunnable 500 ms
        // later on the main thread.
        ZaloSDK.Instance.onActivityResult(this, requestCode, resultCode, data)
        handler.postDelayed(SsoResultRunnable(this, data), 500)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate inflates the layout, or the views would be
        // built with the manifest theme.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        val intent = getIntent()
        if (intent.action == "resume_meeting_from_service") {
            showMeetingFromIntent(intent)
        }
        val listener = NavController.OnDestinationChangedListener { _, destination, _ ->
            if (destination.id !in TOP_LEVEL_DESTINATION_IDS) {
                supportActionBar?.hide()
            }
            // Apply the system UI mode that belongs to the new destination.
            val destinationId = destination.id
            val meetingAndSplashIds = intArrayOf(R.id.fragment_meeting, R.id.splash)
            val otherIds = intArrayOf()
            // The exclusion list is empty, so every destination reaches the when. Meeting and
            // splash hide the system bars, and all others show them.
            if (destinationId !in intArrayOf()) {
                when (destinationId) {
                    in meetingAndSplashIds -> ActivityUtils.hideSystemUi(this)
                    in otherIds -> ActivityUtils.showSystemUi(this)
                    else -> ActivityUtils.showSystemUi(this)
                }
            }
        }
        // Adding the listener also invokes it at once for any current destination, so the bars
        // match the screen already shown.
        navController.addOnDestinationChangedListener(listener)
        getIntent().data?.let(::handleDeepLink)
    }

    override fun onDestroy() {
        // Drops a pending SsoResultRunnable so it cannot run after the activity is gone.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        when (intent.action) {
            "resume_meeting_from_service" -> showMeetingFromIntent(intent)
            Intent.ACTION_VIEW -> intent.data?.let(::handleDeepLink)
        }
    }

    override fun onStart() {
        super.onStart()
        // The observer lives in ZaviAlerter and is set once; while it is non-null, later starts,
        // even of a new activity instance, register no other.
        if (ZaviAlerter.currentObserver == null) {
            val loadingObserver = ZaviAlerter.LoadingObserver(this)
            ZaviAlerter.currentObserver = loadingObserver
            BooleanStateViewModel.registerLoadingObserver(loadingObserver)
        }
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        // postValue sets pipMode to true asynchronously on the main thread when the user leaves
        // the app, for example with Home.
        mainViewModel.pipMode.postValue(true)
    }

    fun handleDeepLink(uri: Uri) {
        // Example: a link with host X, id=42 and token=t gives domain X, id 42 and token t; a
        // missing id or token becomes empty and the link is ignored below.
        val joinMeetingId = uri.getQueryParameter("id").orEmpty()
        val joinMeetingToken = uri.getQueryParameter("token").orEmpty()
        val joinMeetingDomain = uri.host.orEmpty()
        // A missing h decodes to an empty name, and any decoding failure also leaves the name
        // empty.
        val corpNameBase64 = uri.getQueryParameter("h") ?: ""
        var joinMeetingCorpName = ""
        try {
            joinMeetingCorpName =
                String(Base64.decode(corpNameBase64, Base64.DEFAULT))
        } catch (e: Exception) {
        }
        if (joinMeetingId.isNotEmpty() && joinMeetingToken.isNotEmpty()) {
            val joinMeetingDeeplinkInfo = JoinMeetingDeeplinkInfo(
                domain = joinMeetingDomain,
                meetingId = joinMeetingId,
                meetingToken = joinMeetingToken,
                corpName = joinMeetingCorpName
            )

            val fragment = currentFragment
            // During a meeting only a notice dialog is shown and the link is dropped; a visible
            // auth or home screen takes the link after its dialogs are dismissed; any other state
            // navigates to the splash action with the link as its argument.
            when {
                fragment is MeetingFragment -> {
                    ActivityUtils.showDialog(fragment, "CurrentInRoom", CurrentInRoomDialog(), null, false)
                }

                fragment is AuthFragment && fragment.isAdded && !fragment.isHidden -> {
                    ActivityUtils.dismissDialogs(fragment)
                    fragment.startJoinMeeting(
                        forwardToMeeting = true,
                        deeplink = joinMeetingDeeplinkInfo
                    )
                }

                fragment is HomeFragment && fragment.isAdded && !fragment.isHidden -> {
                    ActivityUtils.dismissDialogs(fragment)
                    fragment.handleDeeplink(joinMeetingDeeplinkInfo)
                }

                else -> {
                    navController.navigate(
                        R.id.action_splash,
                        bundleOf("joinMeetingDeeplinkInfo" to joinMeetingDeeplinkInfo)
                    )
                }
            }
            // Only a link that was acted on is cleared, and the clearing is applied to the
            // activity's own intent, which onNewIntent here does not replace.
            intent.data = null
        }
    }
}
