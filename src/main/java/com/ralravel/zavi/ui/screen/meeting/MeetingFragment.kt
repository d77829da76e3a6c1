/*
 * Runs the in-meeting screen: it starts the native peer session once the three permissions are
 * granted, shows one main participant with a strip list or a paged grid, and reacts to meeting
 * events. MeetingViewModel.meetingStateLiveData drives most of it: stateObserver refreshes the
 * member views and the native partner list for each state, then dispatches on the event to a
 * per-event handler. Dialogs and child screens report back through invoke with string tags, each
 * mapped to view-model calls. Lifecycle methods come in pairs: onResume registers the receivers,
 * camera callback and orientation listener that onPause removes, and onDestroyView undoes what
 * onViewCreated and initialize set up. displayMode holds the standard, immersive or
 * picture-in-picture layout and is saved as an int across recreation.
 */
package com.ralravel.zavi.ui.screen.meeting

import android.Manifest
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.bluetooth.BluetoothProfile
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Point
import android.hardware.camera2.CameraManager
import android.media.AudioFocusRequest
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.PowerManager
import android.os.SystemClock
import android.util.Log
import android.view.OrientationEventListener
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.activity.addCallback
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.os.bundleOf
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.transition.AutoTransition
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import androidx.transition.TransitionManager
import androidx.viewpager2.widget.ViewPager2
import com.google.gson.JsonArray
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.quadeno.zing.vn.zrtc.ZaviCallback
import com.quadeno.zing.vn.zrtc.ZaviPeerJNI
import com.quadeno.zing.zrtc.peer.ConfigEncoder
import zavi.peer.audio.AudioRouteManager as AudioHelper
import com.ralravel.zavi.animation.AnimationState
import com.ralravel.zavi.animation.CollapseAnimation
import com.ralravel.zavi.animation.CollapseAnimationListener
import com.ralravel.zavi.animation.ExpandAnimation
import com.ralravel.zavi.animation.ExpandAnimationListener
import com.ralravel.zavi.animation.ViewAnimator
import app.ui.util.Message2
import app.ui.util.MessageHandler
import app.meeting.usecase.TransferHostData
import app.model2.Result
import com.ralravel.zavi.model.CallStatsModel
import com.ralravel.zavi.model.CreateOrJoinMeetingUiModel
import app.call.participant.MeetingPagerAdapter
import app.dialog.NetworkRetryDialog
import app.dialog.PermissionDeniedDialog
import app.chat.option.ChatOptionFragment
import app.ui.host.kick.HostKickDialog
import app.meeting.dialog.hostleave.HostLeaveDialog
import app.meeting.dialog.hostmute.HostMuteDialog
import com.ralravel.zavi.ui.dialog.loading.ZaviAlerter
import e2.i.b.k.c.meetinginfo.MeetingInfoDialog
import app.meeting.memberlist.MemberListAdapter
import app.meeting.leavedialog.LeaveMeetingDialog
import app.transfer.host.TransferHostDialog
import app.login.viewmodel.BooleanStateViewModel
import app.ui.base.BaseFragment
import app.meeting.viewmodel.ElapsedTimeListener
import app.meeting.viewmodel.HostTransferNotifier
import app.meeting.viewmodel.LeaveType
import app.meeting.viewmodel.MeetingMainState
import app.meeting.viewmodel.MeetingStateAction
import app.meeting.viewmodel.MeetingStates
import app.meeting.viewmodel.MeetingViewModel
import app.meeting.viewmodel.ViewMode
import app.meeting.viewmodel.bindMeeting
import unnamed.MeetingEventObserver
import unnamed.MeetingObserver
import unnamed.MeetingOptionsClickListener
import unnamed.PictureInPictureObserver
import com.ralravel.zavi.ui.screen.chat.ChatFragment
import com.ralravel.zavi.ui.widget.view.ZaviNotification
import app.util.ext.hide as gone
import com.ralravel.zavi.util.hasPermissions
import com.ralravel.zavi.util.hideKeyboard
import com.ralravel.zavi.util.hideLoadingDialog
import com.ralravel.zavi.util.isNetworkAvailable
import com.ralravel.zavi.util.safeNavigate
import com.ralravel.zavi.util.showDialog
import com.ralravel.zavi.util.showLoadingDialog
import com.ralravel.zavi.util.unregisterReceiverSafely
import app.util.ext.show as visible
import kotlinx.android.synthetic.main.fragment_meeting.*
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.java.KoinJavaComponent.inject
import org.webrtc.EglBase
import org.webrtc.ViewRenderListener
import timber.log.Timber
import vn.com.vng.zavi.R

class MeetingFragment : BaseFragment(R.layout.fragment_meeting), MessageHandler {

  /**
   * Set by whichever of HOST_END_MEETING or HOST_KICK_ME arrives first, so leaveMeeting runs once
   * per fragment instance even when both events, or repeats of one, are delivered. Nothing in this
   * class resets it.
   */
  private var leaveHandled = false
  /**
   * Follows the camera broadcast: true on state 17, false on 18. showMainParticipant uses it to
   * mirror the main view when that view shows the local peer.
   */
  private var cameraOn: Boolean = false

  /**
   * Work held back until the connection is up. onResume stores a resumeMeeting call here when the
   * view model is not ready, and the RECONNECT/AUTHENTICATION branch of stateObserver runs it once
   * and clears it.
   */
  private var pendingAction: (() -> Unit)? = null

  /**
   * Assigned in initialize, so onResume and onPause, which enable and disable it, rely on
   * initialize having run for the current view.
   */
  private lateinit var orientationListener: OrientationEventListener

  /**
   * Carries delayed view work and the camera availability callbacks; onDestroyView removes every
   * pending callback and message so nothing posted runs against a destroyed view.
   */
  private val handler = Handler()

  /**
   * Compared with the adapter's columns and rows in onViewCreated; the adapter is changed and
   * refreshed only when they differ.
   */
  private val gridColumns: Int = 2

  private val gridRows: Int = 2

  // The picture-in-picture window's width and height, as a ratio.
  @JvmField
  val excludedStates = intArrayOf(1280, 720)

  /**
   * One adapter for the fragment's whole life, so it outlives each view. onDestroyView detaches it
   * from vpGrid, and updateMemberGrid diffs new peer lists into its peers list.
   */
  private val gridAdapter = MeetingPagerAdapter()

  /**
   * Lazy and built from requireContext, so its first use has to happen while the fragment is
   * attached.
   */
  private val audioHelper: AudioHelper by lazy { AudioHelper(requireContext()) }

  private val powerManager: PowerManager by lazy {
    requireContext().getSystemService(Context.POWER_SERVICE) as PowerManager
  }

  /**
   * Acquired in onViewCreated and released in releaseResources from onDestroy, only while it is
   * still held.
   */
  private val wakeLock: PowerManager.WakeLock by lazy {
    powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "CallGroup:ZRtcWakeLog")
  }

  private val viewModel: MeetingViewModel by viewModel()

  val eventsViewModel: BooleanStateViewModel by sharedViewModel()

  private val eglBase: EglBase by inject(EglBase::class.java)

  /**
   * Built on first use in startMeetingSession with the application context and handed to the
   * native init call as the session's callback object.
   */
  private val zaviCallback: ZaviCallback by lazy {
    ZaviCallback(
        requireActivity().applicationContext,
        viewModel.zaviPeer()
    )
  }

  companion object {
    /**
     * Shared by onStart and startMeetingIfPermitted; onRequestPermissionsResult ignores results
     * carrying any other code.
     */
    private const val PERMISSION_REQUEST_CODE_MEETING = 1209

    // The screen's click listeners and observers reach its view model through this.
    @JvmStatic
    fun getViewModelFrom(fragment: MeetingFragment): MeetingViewModel = fragment.viewModel
  }

  /**
   * Registered in onResume and unregistered in onPause, so camera state broadcasts reach
   * onCameraStateChanged only while the screen is resumed.
   */
  val videoStateReceiver = object : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
      if (intent?.action == "zrtc.call.UPDATE_VIDEO_STATE") {
        onCameraStateChanged(intent)
      }
    }
  }

  /**
   * Handles both actions registered together in onResume. Each branch decodes its JSON extra with
   * Moshi and posts the reduced state; a missing extra does nothing, and a parse failure is logged
   * and dropped.
   */
  val statsReceiver = object : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
      when (intent?.action) {
        "zrtc.call.UPDATE_STATS" -> {
          intent.getStringExtra("stats")?.let { statsString ->
            val vm = viewModel
            try {
              val adapter = Moshi.Builder().build().adapter(CallStatsModel::class.java)
              // fromJson gives null for a JSON null; the cast below then throws and the catch logs
              // it, so no state is posted.
              val model = adapter.fromJson(statsString)
              Log.d("ZaviCallback", "changePeerSignalsState: $model")
              // reduce runs now, while postValue hands the resulting state to observers on the
              // main thread afterwards.
              vm.meetingStateLiveData.postValue(vm.reduce(MeetingStates.ChangePeerSignal(model as CallStatsModel)))
            } catch (ex: Exception) {
              Timber.e(ex)
            }
          }
        }
        "zrtc.call.PARTNER_SPEAKING_STATE_CHANGE" -> {
          intent.getStringExtra("speakers")?.let { speakerString ->
            val vm = viewModel
            try {
              val adapter = Moshi.Builder().build()
                  .adapter<List<Int>>(Types.newParameterizedType(List::class.java, Integer::class.java))
              val speakers = adapter.fromJson(speakerString) ?: emptyList()
              if (speakers.isNotEmpty()) {
                // First peer id which is not 0
                val peerId = speakers.firstOrNull { it != 0 }
                // Example: speakers [0, 5, 7] picks 5 as the main speaker; [0] gives null and
                // nothing is posted.
                if (peerId != null) {
                  vm.meetingStateLiveData.postValue(vm.reduce(MeetingStates.ChangeMainSpeaker(peerId)))
                }
              }
            } catch (ex: Exception) {
              Timber.e(ex)
            }
          }
        }
      }
    }
  }

  /**
   * Notices when the camera is taken by something else and, once it is available again, restarts
   * capture. It is registered on handler in onResume and removed in onPause.
   */
  private val cameraCallback = object : CameraManager.AvailabilityCallback() {

    // Any camera id flips this one flag, so it records that some camera went unavailable, not
    // which one.
    private var cameraTaken = false

    // Stops capture and then starts it according to the view model's current camera state, so a
    // camera the user turned off meanwhile stays off.
    private val restoreCamera = Runnable {
      viewModel.zaviPeer().startStopVideoCapture(false)
      viewModel.zaviPeer().startStopVideoCapture(viewModel.isCameraOn())
    }

    override fun onCameraAvailable(cameraId: String) {
      if (cameraTaken) {
        // Restored 500 ms later; onCameraUnavailable removes a pending restore, so quick
        // unavailable/available flips restore only after the last available.
        handler.postDelayed(restoreCamera, 500L)
        cameraTaken = false
      }
    }

    override fun onCameraUnavailable(cameraId: String) {
      handler.removeCallbacks(restoreCamera)
      cameraTaken = true
    }
  }

  /**
   * Compared in applyDisplayMode to skip unchanged modes, checked by notifyIfVisible and
   * onRaiseHand to stay quiet in PIP, and saved as 0, 1 or 2 in onSaveInstanceState.
   */
  @JvmField var displayMode: DisplayMode = DisplayMode.STANDARD

  /**
   * Registered with observeForever in initialize, so it also runs while the fragment is stopped;
   * onDestroyView removes it. Every event except INIT_ROOM first refreshes the main view, strip,
   * grid and native partner list, then the event-specific step runs.
   */
  private val stateObserver = Observer<MeetingMainState> { state ->
    if (state.event != MeetingMainState.MeetingEvent.INIT_ROOM) {
      updateInCallNotification(state)
      updatePeersList(state.data.listMembers)
    }
    when (state.event) {
      MeetingMainState.MeetingEvent.MEETING_STARTED -> startMeetingIfPermitted()
      MeetingMainState.MeetingEvent.PARTNER_JOIN_CALL -> onParticipantJoined(state.partnerJoinCall)
      MeetingMainState.MeetingEvent.PARTNER_LEAVE_CALL -> onParticipantLeft(state.partnerLeaveCall)
      MeetingMainState.MeetingEvent.PARTNER_MUTE_DEVICE -> onMediaStateChanged(state.partnerMuteDevice)
      MeetingMainState.MeetingEvent.HOST_MUTE -> onHostMuteRequest(state.hostMute)
      MeetingMainState.MeetingEvent.HOST_MUTE_ALL -> onHostMuteAll(state.hostMuteAll)
      MeetingMainState.MeetingEvent.PARTNER_RAISE_HAND -> onRaiseHand(state.partnerRaiseHand)
      MeetingMainState.MeetingEvent.USER_LEAVE_MEETING -> onMeetingError(state.userLeaveMeeting)
      MeetingMainState.MeetingEvent.ROOM_LOCKED -> notifyIfVisible("", "", ZaviNotification.Type.ROOM_LOCKED)
      MeetingMainState.MeetingEvent.LOST_CONNECTION -> updateConnectionLoading()
      // The first commit's CONNECTED: the socket authenticated, or reopened within the session's
      // window (Joined), which sends no authentication; after either the chat catches up.
      MeetingMainState.MeetingEvent.RECONNECT, MeetingMainState.MeetingEvent.AUTHENTICATION -> {
        // Only RECONNECT restarts capture and hides the loading dialog; AUTHENTICATION skips that
        // step.
        if (state.event == MeetingMainState.MeetingEvent.RECONNECT) dismissLoading()
        // A resume held back in onResume runs here on the first connect and is then dropped, so it
        // never runs twice.
        pendingAction?.invoke()
        pendingAction = null
        // Only one view model catches up: the chat's when the chat is open, otherwise the
        // meeting's.
        if (hasChatFragment()) {
          val chatFragment = getChatFragment()
          if (chatFragment != null) {
            val chatViewModel = chatFragment.viewModel
            chatViewModel.viewModelScope.launch {
              chatViewModel.onReconnect()
            }
            val txtNetwork = chatFragment.requireView().findViewById<TextView>(R.id.txtNetwork)
            // Collapse the "no network" banner of the chat screen
            if (ViewAnimator.animationStates[txtNetwork] != AnimationState.COLLAPSE) {
              // Collapses from the banner's current measured height; updateConnectionLoading
              // measured and expanded it when the connection was lost.
              val measuredHeight = txtNetwork.measuredHeight
              val animation = CollapseAnimation(txtNetwork, measuredHeight)
              animation.duration = 300
              animation.setAnimationListener(CollapseAnimationListener(txtNetwork))
              txtNetwork.startAnimation(animation)
            }
          }
        } else {
          val vm = viewModel
          vm.viewModelScope.launch {
            vm.onReconnect()
          }
        }
      }
      // Reconnecting gave up: the user is offered to retry or leave.
      MeetingMainState.MeetingEvent.TIMEOUT_CONNECTION -> eventsViewModel.retryDialogShown.value = true
      MeetingMainState.MeetingEvent.ROOM_UNLOCKED -> notifyIfVisible("", "", ZaviNotification.Type.ROOM_UNLOCKED)
      MeetingMainState.MeetingEvent.HOST_END_MEETING -> {
        // Guarded so that a repeated end event, or a kick after the end, does not start a second
        // leave.
        if (!leaveHandled) {
          leaveHandled = true
          viewModel.leaveMeeting(false, LeaveType.HOST_END)
        }
      }
      MeetingMainState.MeetingEvent.HOST_KICK_ME -> {
        if (!leaveHandled) {
          leaveHandled = true
          viewModel.leaveMeeting(false, LeaveType.HOST_KICK)
        }
      }
      MeetingMainState.MeetingEvent.HOST_KICK_PEER -> onHostKickPeer(state.hostKickPeer)
      MeetingMainState.MeetingEvent.MEMBER_LIST_BUTTON_SELECTED -> updateMemberListButton(state.memberListButtonSelectedState)
      MeetingMainState.MeetingEvent.MEETING_OPTION_BUTTON_SELECTED -> updateSettingsButton(state.meetingOptionButtonSelectedState)
      MeetingMainState.MeetingEvent.CURRENT_HOST_CHANGED -> onHostTransferred(state.transferHostState)
      else -> {
      }
    }
  }

  // Set once initialize has run for the current view: onViewCreated runs it, and the call
  // BaseFragment.onStart makes on every start then finds the view already set up.
  var isInitialized = false
    private set

  private val reconnectStateCodes = arrayOf(3, 4)

  /**
   * True when peer it differs from the current main peer, where 0 and the self peer id are both
   * the local peer. With self id 5: (7, 3) is true, (7, 7) false, (0, 5) false, (5, 0) true, and
   * any id against a null main peer is true, except 0 when the self id is also null.
   */
  private fun isPeerChanged(
    it: Int,
    mainPeerId: Int?
  ): Boolean {
    val selfPeerId = viewModel.getSelfPeerId()
    return (mainPeerId == null || it != mainPeerId) &&
        (it != 0 || mainPeerId != selfPeerId ||
            selfPeerId != null && it == selfPeerId && mainPeerId != null && mainPeerId == 0)
  }

  /**
   * Shows the connection loss in one of two places: with the chat open, its banner expands if it
   * is not already shown or expanding; then the loading dialog is shown unless a leave request is
   * still loading, the chat is open, or the fragment is being removed.
   */
  private fun updateConnectionLoading() {
    if (hasChatFragment()) {
      val chatFragment = getChatFragment()
      if (chatFragment != null) {
        val txtNetwork = chatFragment.requireView().findViewById<TextView>(R.id.txtNetwork)
        if (txtNetwork.visibility != View.VISIBLE) {
          // Expand the "no network" banner of the chat screen
          if (ViewAnimator.animationStates[txtNetwork] != AnimationState.EXPAND) {
            // Measured first because the banner can be gone and never laid out, which would leave
            // measuredHeight at 0 for the animation.
            txtNetwork.measure(-1, -2)
            val measuredHeight = txtNetwork.measuredHeight
            val animation = ExpandAnimation(txtNetwork, measuredHeight)
            animation.duration = 300
            animation.setAnimationListener(ExpandAnimationListener(txtNetwork))
            txtNetwork.startAnimation(animation)
          }
        }
      }
    }
    Timber.d("Checking should show loading")
    // A Loading result means a leave request is under way; invoke already showed the loading
    // dialog before starting it.
    val result = viewModel.meetingStateLiveData.value?.userLeaveMeeting?.responseHandler
    if (result !is Result.Loading && !hasChatFragment() && !isRemoving) {
      showLoadingDialog()
      Timber.d("show loading due to connection lost")
    }
  }

  /**
   * Toggles the raised hand. Progress 0 means no hand is up, so raising starts in baseScope and
   * the job is kept; any other value, or null, cancels that job and the timer and runs the timer's
   * finish step at once.
   */
  fun toggleRetryTimer() {
    val vm = viewModel
    val progress = vm.raiseHandProgress.value
    if (progress == null || progress != 0) {
      vm.countDownRetryRaiseHand?.cancel()
      vm.raiseHandTimer.cancel()
      vm.raiseHandTimer.onFinish()
    } else {
      vm.countDownRetryRaiseHand = vm.baseScope.launch {
        vm.startRaiseHand()
      }
    }
  }

  /**
   * Stops and restarts capture with the current camera state so video comes back after the
   * reconnect, then hides the dialog and posts loadingVisible false so its observer in initialize
   * agrees.
   */
  private fun dismissLoading() {
    viewModel.zaviPeer().startStopVideoCapture(false)
    val vm = viewModel
    vm.zaviPeer().startStopVideoCapture(vm.isCameraOn())
    Timber.d("dismiss loading: success connection")
    hideLoadingDialog()
    viewModel.loadingVisible.postValue(false)
  }

  /**
   * Does nothing until meeting info is loaded. The dialog is anchored to btnRoomInfo and gets the
   * meeting under the "meeting_info" key.
   */
  fun showMeetingInfo() {
    val meeting = viewModel.meetingInfoLiveData.value?.meeting
    if (meeting != null) {
      val dialog = MeetingInfoDialog()
      dialog.arguments = bundleOf("meeting_info" to meeting)
      dialog.attributes.setHorizontalState(1)
      dialog.attributes.setVerticalState(3)
      dialog.attachTo(btnRoomInfo)
      showDialog("meeting_info_in_meeting", dialog)
    }
  }

  /**
   * Called from both the pipMode observer and onPictureInPictureModeChanged. The chat settings
   * sheet and the keyboard go away first. Entering PIP swaps the progress layout, applies PIP with
   * no animation and leaves grid mode; leaving passes 0 for the layout and returns to STANDARD
   * with the default animation.
   */
  fun setPipMode(isInPip: Boolean) {
    val settingDialog = getChatFragment()?.childFragmentManager
        ?.findFragmentByTag("chat_setting") as? ChatOptionFragment
    settingDialog?.dismiss()
    hideKeyboard()
    if (isInPip) {
      ZaviAlerter.updateProgressLoading(R.layout.pip_persistent_loading_layout)
      applyDisplayMode(DisplayMode.PIP, forceUpdate = false, animate = false)
      if (viewModel.meetingStateLiveData.value?.changeMode?.mode == ViewMode.GRID_MODE) {
        viewModel.exitGridMode()
      }
    } else {
      ZaviAlerter.updateProgressLoading(0)
      applyDisplayMode(DisplayMode.STANDARD)
    }
  }

  /**
   * Undoes the audio setup in a fixed order. -2 marks that no audio mode is saved: the saved mode
   * is restored once and the marker set back, so a second call skips it.
   */
  private fun releaseResources() {
    if (wakeLock.isHeld) {
      wakeLock.release()
    }
    val audio = audioHelper
    if (audio.savedAudioMode != -2) {
      audio.audioManager.mode = audio.savedAudioMode
      audio.savedAudioMode = -2
    }
    // If any step here throws, the method returns and the SCO receiver block below is skipped.
    try {
      audio.context.unregisterReceiver(audio.headsetPlugReceiver)
      if (audio.focusGranted) {
        audio.focusGranted = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          audio.audioManager.abandonAudioFocusRequest(AudioFocusRequest.Builder(1).build())
        } else {
          audio.audioManager.abandonAudioFocus(audio.focusListener)
        }
      }
      audio.setBluetoothSco(false)
    } catch (ex: Exception) {
      ex.printStackTrace()
      return
    }
    // This block's failure is swallowed on purpose; it runs only after the block above succeeded.
    try {
      audio.context.unregisterReceiver(audio.scoReceiver)
      audio.scoRetryCount = 0
      audio.scoConnected = false
    } catch (ex: Exception) {
      // The receiver may not be registered
    }
  }

  /**
   * Puts a peer on the main view. It returns early when the peer is the same as the current main
   * peer (see isPeerChanged) and its video state is unchanged, unless forceRefresh. Otherwise it
   * detaches the old main render window, attaches the new one, switches between video and avatar,
   * and records mainPeer. Example: mainPeer (7, true) and a call with (7, true, false) returns;
   * (7, false, false) switches to the avatar.
   */
  private fun showMainParticipant(
    peerId: Int,
    videoOn: Boolean,
    name: String,
    avatarUrl: String,
    forceRefresh: Boolean
  ) {
    val selfPeerId = viewModel.getSelfPeerId()
    if (!isPeerChanged(peerId, viewModel.mainPeer?.first)) {
      val mainPeer = viewModel.mainPeer
      if (mainPeer != null && videoOn == mainPeer.second && !forceRefresh) {
        return
      }
    }
    clearPinnedParticipant()
    // Remote peers get a remote render window, unmirrored; the self id or 0 uses the local render
    // window, mirrored while cameraOn.
    if ((selfPeerId == null || peerId != selfPeerId) && peerId != 0) {
      mainRenderView.setMirror(false)
      viewModel.zaviPeer().addRemoteRenderWindow(peerId, mainRenderView)
      viewModel.zaviPeer().requestVideoQuality(peerId, 3)
    } else {
      mainRenderView.setMirror(cameraOn)
      viewModel.zaviPeer().setLocalRenderWindow(mainRenderView)
      viewModel.zaviPeer().requestVideoQuality(0, 3)
    }
    if (videoOn) {
      mainAvatar.gone()
      mainRenderView.visible()
      // Re-applies the layout 200 ms later, once the renderer is visible, so btnRotate visibility
      // follows the shown video.
      handler.postDelayed({
        applyDisplayMode(displayMode, forceUpdate = true, animate = false)
      }, 200L)
    } else {
      mainAvatar.visible()
      mainRenderView.gone()
      btnRotate.gone()
      // No rotate option with an avatar; the orientationLiveData observer then re-applies the
      // layout.
      viewModel.orientationLiveData.value = false
      mainAvatar.setUserName(name)
      mainAvatar.setAvatarUrl(avatarUrl)
    }
    viewModel.mainPeer = Pair(peerId, videoOn)
  }

  /**
   * The owner gets the host dialog, everyone else the participant dialog. When both the current
   * user and meeting are still null, the ids compare equal and the host dialog is shown. The retry
   * path passes false so the dialog cannot be dismissed.
   */
  fun showLeaveDialog(cancelable: Boolean = true) {
    val selfProfile = viewModel.currentUserLiveData.value
    val meeting = viewModel.meetingInfoLiveData.value?.meeting
    if (selfProfile?.id == meeting?.ownerId) {
      val dialog = HostLeaveDialog()
      dialog.arguments = bundleOf("cancelable" to cancelable)
      showDialog("host_leave_meeting", dialog)
    } else {
      val dialog = LeaveMeetingDialog()
      dialog.arguments = bundleOf("cancelable" to cancelable)
      showDialog("ParticipantLeaveMeeting", dialog)
    }
  }

  /**
   * Diffs only when the list changed. The old list is copied because peers is cleared before the
   * diff is dispatched, and the layout manager's state is saved and restored around the update so
   * the pager keeps its scroll position. vpGrid's child 0 is the pager's RecyclerView; if it is
   * absent, peers are not updated.
   */
  private fun updateMemberGrid(members: List<MeetingPagerAdapter.PeerUiModel>) {
    if (members != gridAdapter.peers) {
      val recyclerView = vpGrid.getChildAt(0) as? RecyclerView
      if (recyclerView != null) {
        val scrollState = recyclerView.layoutManager?.onSaveInstanceState()
        val diffResult = DiffUtil.calculateDiff(
            MeetingPagerAdapter.PeerDiffCallback(gridAdapter.peers.toList(), members, gridAdapter.pageSize)
        )
        gridAdapter.peers.clear()
        gridAdapter.peers.addAll(members)
        diffResult.dispatchUpdatesTo(gridAdapter)
        if (scrollState != null) {
          recyclerView.layoutManager?.onRestoreInstanceState(scrollState)
        }
      }
    }
    // Keep the page that was shown before the list changed
    if (viewModel.currentPage > -1 && viewModel.currentPage < gridAdapter.itemCount &&
        vpGrid.currentItem != viewModel.currentPage
    ) {
      vpGrid.setCurrentItem(viewModel.currentPage, false)
    }
  }

  /**
   * Silent in PIP and while the fragment is not added, is detached or is being removed. After
   * showing, it empties alreadySelectedLiveData's list, which onRaiseHand counts.
   */
  fun notifyIfVisible(
    itemName: String,
    message: String,
    type: ZaviNotification.Type
  ) {
    if (displayMode == DisplayMode.PIP) return
    if (isAdded && !isDetached && !isRemoving) {
      notificationView.show(itemName, message, type)
      viewModel.alreadySelectedLiveData.value?.clear()
    }
  }

  /**
   * Applies a layout mode through a ConstraintSet cloned from the current layout. The default mode
   * toggles between IMMERSIVE and STANDARD, which a single tap uses. It returns early when the
   * mode is unchanged unless forceUpdate. STANDARD shows the bars and anchors the list below the
   * action bar; IMMERSIVE and PIP anchor it to insetsMarginView and hide the bars, and PIP also
   * hides the list, container and notification.
   */
  private fun applyDisplayMode(
    mode: DisplayMode = if (displayMode == DisplayMode.IMMERSIVE) DisplayMode.STANDARD else DisplayMode.IMMERSIVE,
    forceUpdate: Boolean = false,
    animate: Boolean = true
  ) {
    if (displayMode == mode && !forceUpdate) return
    displayMode = mode
    val constraintSet = ConstraintSet()
    constraintSet.clone(meetingRoot)
    val current = displayMode
    if (current != DisplayMode.IMMERSIVE && current != DisplayMode.PIP) {
      constraintSet.connect(listview_and_pin.id, ConstraintSet.TOP, action_bar.id, ConstraintSet.BOTTOM)
      constraintSet.setVisibility(container.id, View.VISIBLE)
      constraintSet.setVisibility(action_bar.id, View.VISIBLE)
      constraintSet.setVisibility(navView.id, View.VISIBLE)
      constraintSet.setVisibility(listview_and_pin.id, View.VISIBLE)
      val rotateAvailable = viewModel.orientationLiveData.value
      // With the flag still null, btnRotate keeps its current visibility; otherwise it shows only
      // when rotation is offered, video is on the main view and the main peer is not self.
      if (rotateAvailable != null) {
        constraintSet.setVisibility(
            btnRotate.id,
            if (rotateAvailable && mainRenderView.visibility == View.VISIBLE && !isSelfOnMain()) View.VISIBLE else View.GONE
        )
      }
      // The page indicator appears only in grid mode with more than one page.
      val indicatorVisibility = if (gridAdapter.itemCount > 1 &&
          viewModel.meetingStateLiveData.value?.changeMode?.mode == ViewMode.GRID_MODE
      ) View.VISIBLE else View.GONE
      constraintSet.setVisibility(indicator.id, indicatorVisibility)
    } else {
      constraintSet.connect(listview_and_pin.id, ConstraintSet.TOP, insetsMarginView.id, ConstraintSet.TOP)
      constraintSet.setVisibility(action_bar.id, View.GONE)
      constraintSet.setVisibility(navView.id, View.GONE)
      constraintSet.setVisibility(indicator.id, View.GONE)
      constraintSet.setVisibility(btnRotate.id, View.GONE)
      constraintSet.setVisibility(listview_and_pin.id, if (displayMode == DisplayMode.PIP) View.GONE else View.VISIBLE)
      constraintSet.setVisibility(container.id, if (displayMode == DisplayMode.PIP) View.GONE else View.VISIBLE)
      // IMMERSIVE keeps the notification's current visibility; PIP hides it.
      constraintSet.setVisibility(
          notificationView.id,
          if (displayMode != DisplayMode.PIP) notificationView.visibility else View.GONE
      )
      // PIP cannot show the grid, so grid mode is left here as well as in setPipMode.
      if (displayMode == DisplayMode.PIP &&
          viewModel.meetingStateLiveData.value?.changeMode?.mode == ViewMode.GRID_MODE
      ) {
        viewModel.exitGridMode()
      }
    }
    // Forced refreshes and PIP pass false, so those changes apply at once without a transition.
    if (animate) {
      val transition = AutoTransition()
      transition.duration = 225L
      transition.interpolator = FastOutSlowInInterpolator()
      transition.addListener(object : TransitionListenerAdapter() {
        override fun onTransitionEnd(transition: Transition) {
          // The safe call covers a view that is gone by the time the 225 ms transition ends.
          notificationView?.requestLayout()
        }
      })
      TransitionManager.beginDelayedTransition(meetingRoot, transition)
    }
    constraintSet.applyTo(meetingRoot)
  }

  /**
   * Runs once per view (see isInitialized): sets meeting info from arguments, hooks the renderer
   * and orientation listeners, subscribes to the view model, starts the duration timer, wires
   * buttons and sets their first states. If the permissions are already granted it starts the
   * meeting here; otherwise onRequestPermissionsResult does.
   */
  override fun initialize() {
    if (isInitialized) return
    isInitialized = true
    val meetingInfo = arguments?.getParcelable<CreateOrJoinMeetingUiModel>("meeting_info")
    if (meetingInfo != null) {
      viewModel.setMeetingInfo(meetingInfo)
    }
    mainRenderView.setRenderListener(ViewRenderListener { width, height, rotatedWidth, rotatedHeight ->
      val vm = viewModel
      // Recomputed only when the frame's width<height flips against isCameraLand. The flag becomes
      // isCameraLand XOR rotated-portrait: a 1280x720 frame rotated to 720x1280 gives false and
      // true, so rotation is offered.
      if ((width < height) != vm.isCameraLand) {
        vm.isCameraLand = width < height
        val rotatedPortrait = rotatedWidth < rotatedHeight
        vm.orientationLiveData.value = !vm.isCameraLand && rotatedPortrait || vm.isCameraLand && !rotatedPortrait
      }
    })
    orientationListener = object : OrientationEventListener(requireContext()) {
      override fun onOrientationChanged(orientation: Int) {
        // Within 45 degrees of 0 counts as portrait, as does the unknown value -1. Once the device
        // physically reaches the orientation that rotateScreen forced, the request returns to
        // SENSOR so auto-rotation resumes; e.g. forced landscape and a reading of 90 matches.
        val isPortrait = orientation < 45 || orientation > 315
        val requested = activity?.requestedOrientation
        if (requested == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && isPortrait ||
            requested == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && !isPortrait
        ) {
          activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
        }
      }
    }
    if (arguments?.getBoolean("show_info_first", false) == true) {
      showMeetingInfo()
      // Cleared after the first show so a recreated fragment does not open the dialog again.
      arguments?.putBoolean("show_info_first", false)
    }
    // Observed forever rather than by viewLifecycleOwner, so onDestroyView has to remove it.
    viewModel.meetingStateLiveData.observeForever(stateObserver)
    viewModel.loadingVisible.observe(viewLifecycleOwner, Observer {
      if (it) showLoadingDialog() else hideLoadingDialog()
    })
    viewModel.raiseHandProgress.observe(viewLifecycleOwner, Observer {
      progressRaiseHand.progress = it
      btnRaiseHand.isSelected = it != 0
      progressRaiseHand.visibility = if (it == 0) View.INVISIBLE else View.VISIBLE
    })
    // takeContent hands the messages out once. With the chat open they go to its view model;
    // otherwise the chat button is marked.
    viewModel.newMessages.observe(viewLifecycleOwner, Observer { event ->
      val messages = event.takeContent()
      if (messages != null) {
        if (hasChatFragment()) {
          val chatFragment = getChatFragment()
          if (chatFragment != null) {
            val chatMessages = messages.toTypedArray()
            val chatViewModel = chatFragment.viewModel
            chatViewModel.viewModelScope.launch {
              chatViewModel.onSendMessage(*chatMessages)
            }
          }
        } else {
          viewModel.hasNewMessage.postValue(true)
        }
      }
    })
    viewModel.hasNewMessage.observe(viewLifecycleOwner, Observer {
      btnChat.isSelected = it
    })
    viewModel.hasNewMessage.observe(viewLifecycleOwner, MeetingObserver<Boolean>(1, this))
    viewModel.meetingInfoLiveData.observe(viewLifecycleOwner, Observer {
      // Keeps arguments current so a recreated fragment reads the latest meeting info, and passes
      // it to an open chat.
      arguments?.putParcelable("meeting_info", it)
      getChatFragment()?.applyMeetingInfo(it)
    })
    // The host ended the meeting, the session is no longer valid, or the host removed this user.
    viewModel.meetingEnded.observe(viewLifecycleOwner, MeetingEventObserver(0, this))
    viewModel.peerListEvent.observe(viewLifecycleOwner, MeetingEventObserver(1, this))
    viewModel.kickedOut.observe(viewLifecycleOwner, MeetingEventObserver(2, this))
    viewModel.orientationLiveData.observe(viewLifecycleOwner, Observer {
      // Any change of the flag forces a layout pass with no animation so btnRotate follows it.
      applyDisplayMode(displayMode, forceUpdate = true, animate = false)
    })
    // Keeps the screen on while this screen's window is shown.
    requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    val model = viewModel.meetingInfoLiveData.value
    if (model != null) {
      // -1 means no base was saved, so the base comes from the meeting times: base = now - (timeMs
      // - startTime). If timeMs - startTime is 90000 ms, the chronometer starts at 1:30. A saved
      // base keeps the count running across recreation.
      if (viewModel.meetingDurationBase == -1L) {
        meeting_duration.base = SystemClock.elapsedRealtime() - (model.timeMs - model.meeting.startTime)
      } else {
        meeting_duration.base = viewModel.meetingDurationBase
      }
      meeting_duration.start()
      tvMeetingName.text = model.meeting.name
    }
    // Each tick stores the base in the view model so onSaveInstanceState and the next view start
    // from it.
    meeting_duration.setOnChronometerTickListener { chronometer ->
      viewModel.meetingDurationBase = chronometer.base
      ElapsedTimeListener(this).onChronometerTick(chronometer)
    }
    btnChat.setOnClickListener { openChat() }
    btnMic.setOnClickListener { viewModel.toggleMic() }
    btnRotate.setOnClickListener { rotateScreen() }
    btnEndCall.setOnClickListener { showLeaveDialog() }
    btnVideo.setOnClickListener { viewModel.toggleCamera() }
    cl_unpin.setOnClickListener { viewModel.unpinParticipant() }
    // Bound to this fragment's lifecycle, so the back press is intercepted only while it is
    // started.
    requireActivity().onBackPressedDispatcher.addCallback(this, onBackPressed = MeetingStateAction(this))
    // Current switch states win; without them the meeting's host or member defaults are used.
    // meeting!! throws when meeting info is missing, and the catch logs it and leaves the buttons
    // as they were.
    try {
      val profile = viewModel.currentUserLiveData.value
      val meeting = viewModel.meetingInfoLiveData.value?.meeting
      val audioState = viewModel.meetingStateLiveData.value?.userSwitchAudio
      val videoState = viewModel.meetingStateLiveData.value?.userSwitchCamera
      if (profile?.id == meeting?.ownerId) {
        btnMic.isSelected = audioState?.isAudioOn?.not() ?: !meeting!!.hostAudioOn
        btnVideo.isSelected = videoState?.isCamOn?.not() ?: !meeting!!.hostVideoOn
      } else {
        btnMic.isSelected = audioState?.isAudioOn?.not() ?: !meeting!!.memberAudioOn
        btnVideo.isSelected = videoState?.isCamOn?.not() ?: !meeting!!.memberVideoOn
      }
    } catch (ex: Exception) {
      Timber.e(ex)
    }
    if (isPinnedToSelf()) {
      viewModel.startMeeting()
    }
  }

  /**
   * Detaches the main render window from whoever held it and resets mainPeer. A remote main peer
   * gets a null window and quality 0; the self id or 0 clears the local window. With a null main
   * peer and a known self id nothing is detached; with both null the local window is cleared.
   */
  private fun clearPinnedParticipant() {
    val selfPeerId = viewModel.getSelfPeerId()
    val mainPeerId = viewModel.mainPeer?.first
    if (mainPeerId != selfPeerId && (mainPeerId == null || mainPeerId != 0)) {
      if (mainPeerId != null) {
        viewModel.zaviPeer().addRemoteRenderWindow(mainPeerId, null)
        viewModel.zaviPeer().requestVideoQuality(mainPeerId, 0)
      }
    } else {
      viewModel.zaviPeer().setLocalRenderWindow(null)
      viewModel.zaviPeer().requestVideoQuality(0, 0)
    }
    viewModel.mainPeer = null
  }

  /**
   * Reads the last event: a connection that is not lost with the network up hides the loading only
   * after RECONNECT; a lost connection or no network shows it.
   */
  override fun onResumed() {
    if (viewModel.meetingStateLiveData.value?.event != MeetingMainState.MeetingEvent.LOST_CONNECTION && isNetworkAvailable()) {
      if (viewModel.meetingStateLiveData.value?.event == MeetingMainState.MeetingEvent.RECONNECT) {
        dismissLoading()
      }
    } else {
      updateConnectionLoading()
    }
  }

  /**
   * Screens 600dp or wider show the separator and logo. The notification gets its width from the
   * display: under 350dp it matches the parent, with content four 12dp margins narrower; otherwise
   * it is 350dp wide with two margins taken off. Example, density 2: a 600px screen is under
   * 700px, so content is 504px; a wider one gets 700px with 652px content.
   */
  override fun setUpViews() {
    if (requireContext().resources.configuration.screenWidthDp >= 600) {
      separator?.visible()
      imgZavi?.visible()
    } else {
      separator?.gone()
      imgZavi?.gone()
    }
    applyDisplayMode(displayMode, forceUpdate = true, animate = false)
    val notification = notificationView
    val windowManager = notification.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val size = Point()
    windowManager.defaultDisplay.getSize(size)
    val params = notification.layoutParams
    val width: Int
    if (size.x < Math.rint(notification.context.resources.displayMetrics.density * 350.0).toInt()) {
      notification.contentWidth = size.x -
          Math.rint(notification.context.resources.displayMetrics.density * 12.0).toInt() -
          Math.rint(notification.context.resources.displayMetrics.density * 12.0).toInt() -
          Math.rint(notification.context.resources.displayMetrics.density * 12.0).toInt() -
          Math.rint(notification.context.resources.displayMetrics.density * 12.0).toInt()
      // -1 is the MATCH_PARENT layout value.
      width = -1
    } else {
      notification.contentWidth = Math.rint(notification.context.resources.displayMetrics.density * 350.0).toInt() -
          Math.rint(notification.context.resources.displayMetrics.density * 12.0).toInt() -
          Math.rint(notification.context.resources.displayMetrics.density * 12.0).toInt()
      width = Math.rint(notification.context.resources.displayMetrics.density * 350.0).toInt()
    }
    params.width = width
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Restores the mode from its saved int; an unknown value falls back to STANDARD. A missing
    // duration reads as -1, which initialize treats as unsaved.
    if (savedInstanceState != null) {
      displayMode = when (savedInstanceState.getInt("visibility_mode", 0)) {
        1 -> DisplayMode.IMMERSIVE
        2 -> DisplayMode.PIP
        else -> DisplayMode.STANDARD
      }
      viewModel.joinedMeeting = savedInstanceState.getBoolean("joined_meeting", false)
      viewModel.meetingDurationBase = savedInstanceState.getLong("meeting_duration", -1L)
    }
    // Observed with the fragment, not its view, so PIP and retry-dialog changes are handled across
    // view recreation.
    eventsViewModel.pipMode.observe(this, Observer { setPipMode(it) })
    eventsViewModel.pipMode.observe(this, PictureInPictureObserver<Boolean>(0, this))
    eventsViewModel.retryDialogShown.observe(this, Observer { showUserRetryDialog(it) })
  }

  override fun onDestroy() {
    super.onDestroy()
    try {
      // Called only when the fragment is destroyed, not on view recreation, so the audio route and
      // wake lock last through configuration changes.
      releaseResources()
    } catch (ex: Exception) {
      Timber.d(ex)
    }
  }

  /**
   * Undoes the per-view setup: isInitialized is reset so the next view runs initialize, the
   * forever observer and pending callbacks go, the renderer is released, and both adapters are
   * detached because gridAdapter outlives the view.
   */
  override fun onDestroyView() {
    super.onDestroyView()
    isInitialized = false
    meeting_duration.stop()
    vgGridWrapper.setGestureEventListener(null)
    viewModel.meetingStateLiveData.removeObserver(stateObserver)
    handler.removeCallbacksAndMessages(null)
    mainRenderView.setRenderListener(null)
    try {
      mainRenderView.release()
    } catch (ex: Exception) {
      Timber.d(ex)
    }
    vpGrid.adapter = null
    peersList.findViewById<RecyclerView>(R.id.rvMembers).adapter = null
  }

  override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
    setPipMode(isInPictureInPictureMode)
  }

  override fun onRequestPermissionsResult(
    requestCode: Int,
    permissions: Array<out String>,
    grantResults: IntArray
  ) {
    if (requestCode == PERMISSION_REQUEST_CODE_MEETING) {
      // An empty result array, as from an interrupted request, does nothing. Any entry other than
      // granted leaves the screen and shows the denied dialog.
      if (grantResults.isNotEmpty()) {
        if (grantResults.any { it != PackageManager.PERMISSION_GRANTED }) {
          findNavController().navigateUp()
          PermissionDeniedDialog().show(parentFragmentManager, "PermissionDenied")
          return
        }
        // The native session is set up before the view model's start.
        startMeetingSession()
        viewModel.startMeeting()
      }
    }
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    // The view model gets a portrait flag; any other orientation counts as not portrait.
    viewModel.onOrientationChanged(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
  }

  /**
   * Handles dialog and child-screen results by tag; unknown tags are ignored.
   */
  override fun invoke(msg: Message2<Any>) {
    when (msg.tag) {
      "action_participant_leave_meeting_confirmed" -> {
        showLoadingDialog()
        viewModel.leaveMeeting(false, LeaveType.USER_LEAVE)
      }
      "hostLeaveMeetingConfirm" -> {
        showLoadingDialog()
        viewModel.leaveMeeting(false, LeaveType.USER_LEAVE)
      }
      "ActionRetryConnecting" -> {
        val vm = viewModel
        vm.baseScope.launch {
          vm.retryConnecting()
        }
      }
      "action_turn_mic_on_confirmed" -> {
        viewModel.setMicMuted(false)
        viewModel.sendMediaState(2, false)
      }
      "action_opening_dialog" -> {
        if (msg.message == "member_list") {
          viewModel.setMemberListShowing(true)
        } else if (msg.message == "meeting_option" || msg.message == "meeting_option_host") {
          viewModel.setMeetingOptionShowing(true)
        }
      }
      "action tap_handle_single_tap_confirmed" -> {
        applyDisplayMode()
      }
      "share_meeting" -> {
        val meeting = viewModel.meetingInfoLiveData.value?.meeting ?: return
        val text = resources.getString(
            R.string.zavi_sns_message,
            meeting.name,
            meeting.id.chunked(4).joinToString("-"),
            meeting.password,
            meeting.shareLink
        )
        val intent = Intent.createChooser(
            Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, text),
            "Thông tin cuộc họp"
        )
        startActivity(intent)
      }
      "action_host_leave_meeting_confirmed" -> {
        // Returns silently without a member list. Members other than the owner with type other
        // than 0 count; if any remain, the host first picks a new host, otherwise the meeting is
        // left directly.
        val members = viewModel.meetingStateLiveData.value?.data?.listMembers ?: return
        val otherMembers = members.count {
          it.userId != viewModel.meetingInfoLiveData.value?.meeting?.ownerId && it.type != 0
        }
        if (otherMembers > 0) {
          showDialog("TransferHostDialog", TransferHostDialog())
        } else {
          showLoadingDialog()
          viewModel.leaveMeeting(false, LeaveType.USER_LEAVE)
        }
      }
      "lock_room" -> {
        val vm = viewModel
        vm.meetingScope.launch {
          vm.lockRoom()
        }
      }
      "action_dismissing_dialog" -> {
        when (msg.message) {
          "meeting_option_host",
          "meeting_option" -> {
            viewModel.setMeetingOptionShowing(false)
          }
          "LeaveMeetingByHostEnded",
          "HostKickedMe" -> {
            // After the host ended the meeting or removed this user, dismissing the notice leaves
            // the screen.
            findNavController().popBackStack()
          }
          "member_list" -> {
            viewModel.setMemberListShowing(false)
          }
        }
      }
      "action-host-kick-peer-confirmed" -> {
        // Runs only when value is a String id; parseBoolean treats anything but "true", ignoring
        // case, including null, as no ban.
        val memberId = msg.value
        if (memberId is String) {
          val ban = java.lang.Boolean.parseBoolean(msg.message)
          val vm = viewModel
          vm.viewModelScope.launch {
            vm.hostKickPeer(memberId, ban)
          }
        }
      }
      "action_turn_cam_on_confirmed" -> {
        viewModel.setCameraMuted(false)
        viewModel.sendMediaState(1, false)
      }
      "action_flip_camera_in_host",
      "flip_camera" -> {
        // With no native handle the camera is not switched.
        val handle = viewModel.zaviPeer().handle
        if (handle != null) {
          ZaviPeerJNI.zavi_peer_switch_camera(handle.nativePtr)
        }
      }
      "action_host_end_meeting_confirmed" -> {
        showLoadingDialog()
        viewModel.leaveMeeting(false, LeaveType.USER_END_MEETING)
      }
      "raise_hand" -> {
        toggleRetryTimer()
      }
      "action_host_request_kick" -> {
        val dialog = HostKickDialog()
        // Here value has to hold the member id as a String.
        val memberId = msg.value as String
        val memberName = msg.message
        showDialog(
            "host_kick", dialog, bundleOf(
            "member_id" to memberId,
            "member_name" to memberName
        )
        )
      }
      "mute_all" -> {
        val vm = viewModel
        vm.baseScope.launch {
          vm.muteAll(2)
        }
        // The notice shows as soon as the request is launched, not when muteAll finishes.
        notifyIfVisible("", "", ZaviNotification.Type.MUTE_ALL_DONE)
      }
      "ActionLeaveMeetingFromRetry" -> {
        val vm = viewModel
        vm.baseScope.launch {
          vm.leaveFromRetry()
        }
        // Passes false so the user cannot dismiss the leave dialog after a failed retry.
        showLeaveDialog(false)
      }
    }
  }

  override fun onStart() {
    super.onStart()
    // Asks again on every start while any of the three permissions is missing; the answer arrives
    // in onRequestPermissionsResult.
    if (!isPinnedToSelf()) {
      requestPermissions(
          arrayOf(
              Manifest.permission.RECORD_AUDIO,
              Manifest.permission.CAMERA,
              Manifest.permission.WAKE_LOCK
          ),
          PERMISSION_REQUEST_CODE_MEETING
      )
    }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    // The ints match the mapping read back in onCreate.
    val mode = when (displayMode) {
      DisplayMode.STANDARD -> 0
      DisplayMode.IMMERSIVE -> 1
      DisplayMode.PIP -> 2
    }
    outState.putInt("visibility_mode", mode)
    outState.putBoolean("joined_meeting", viewModel.joinedMeeting)
    // The restore flags go both into the bundle and onto the view model.
    viewModel.restoreCamOn = viewModel.isCameraOn()
    outState.putBoolean("restore_cam_on", viewModel.restoreCamOn)
    viewModel.restoreAudioOn = viewModel.isMicOn()
    outState.putBoolean("restore_audio_on", viewModel.restoreAudioOn)
    viewModel.meetingDurationBase = meeting_duration.base
    outState.putLong("meeting_duration", viewModel.meetingDurationBase)
    outState.putSerializable("viewMode", viewModel.meetingStateLiveData.value?.changeMode?.mode ?: ViewMode.LIST_MODE)
    viewModel.meetingStateLiveData.value?.pinSpeaker?.let { outState.putParcelable("restore_pin_participant", it) }
    // Meeting info is kept in arguments, not in outState, so it returns with the fragment's
    // arguments.
    viewModel.meetingInfoLiveData.value?.let {
      arguments?.putParcelable("meeting_info", it)
    }
  }

  override fun onResume() {
    super.onResume()
    val context = context
    if (context != null) {
      context.registerReceiver(videoStateReceiver, IntentFilter("zrtc.call.UPDATE_VIDEO_STATE"))
      val filter = IntentFilter()
      filter.addAction("zrtc.call.PARTNER_SPEAKING_STATE_CHANGE")
      filter.addAction("zrtc.call.UPDATE_STATS")
      context.registerReceiver(statsReceiver, filter)
    }
    // Not ready means not yet connected; the RECONNECT/AUTHENTICATION branch of stateObserver runs
    // the stored call.
    if (viewModel.isReady) {
      viewModel.resumeMeeting()
    } else {
      pendingAction = {
        viewModel.resumeMeeting()
      }
    }
    // Posted so the activity root turns black after this resume; onPause sets it back to white.
    handler.post {
      activity?.findViewById<View>(R.id.root)?.setBackgroundColor(Color.BLACK)
    }
    val cameraManager = this.context?.getSystemService(Context.CAMERA_SERVICE) as? CameraManager
    // Callbacks arrive on handler, and onDestroyView clears any restore they posted.
    cameraManager?.registerAvailabilityCallback(cameraCallback, handler)
    orientationListener.enable()
  }

  override fun onPause() {
    activity?.findViewById<View>(R.id.root)?.setBackgroundColor(Color.WHITE)
    val context = context
    if (context != null) {
      context.unregisterReceiverSafely(videoStateReceiver)
      context.unregisterReceiverSafely(statsReceiver)
    }
    val cameraManager = this.context?.getSystemService(Context.CAMERA_SERVICE) as? CameraManager
    cameraManager?.unregisterAvailabilityCallback(cameraCallback)
    hideLoadingDialog()
    val vm = viewModel
    // With the camera on, the others are told it is muted and capture stops, so no video is
    // captured while the screen is paused.
    if (vm.isCameraOn()) {
      vm.sendMediaState(1, true)
      vm.setCameraMuted(true)
      vm.zaviPeer().startStopVideoCapture(false)
    }
    orientationListener.disable()
    // Drops any orientation forced by rotateScreen so it does not outlast the screen.
    activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
    super.onPause()
  }

  private fun hasChatFragment() = getChatFragment() != null

  fun <T : View> findChildView(id: Int): T = requireView().findViewById(id)

  /**
   * True only when audio recording, camera and wake-lock permissions are all granted.
   */
  fun isPinnedToSelf(): Boolean {
    return requireContext().hasPermissions(
        Manifest.permission.RECORD_AUDIO,
        Manifest.permission.CAMERA,
        Manifest.permission.WAKE_LOCK
    )
  }

  @SuppressLint("ClickableViewAccessibility")
  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?
  ) {
    // setUpViews lays out the views before initialize subscribes to state that draws on them.
    setUpViews()
    initialize()
    mainRenderView.init(eglBase.eglBaseContext)
    // Reset so the first state after a new view always attaches to the new renderer: isPeerChanged
    // is true against a null main peer.
    viewModel.mainPeer = null
    wakeLock.acquire()
    val recyclerView = vpGrid.getChildAt(0) as? RecyclerView
    if (recyclerView != null) {
      recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
      // Turns off change animations so updated peer tiles do not flash.
      recyclerView.itemAnimator = (recyclerView.itemAnimator as? SimpleItemAnimator)?.apply {
        supportsChangeAnimations = false
      }
    }
    peersList.setOnItemClicked { action ->
      if (action.tag == "action_click_peer") {
        val item = action.value
        if (item != null) {
          viewModel.pinParticipant(item.id, item.isCam)
        }
      }
    }
    // The adapter is refreshed only when its columns or rows differ from the grid's 2 by 2.
    if (gridColumns != gridAdapter.columns || gridAdapter.rows != gridRows) {
      gridAdapter.columns = gridColumns
      if (gridRows != gridAdapter.rows) {
        gridAdapter.rows = gridRows
        gridAdapter.notifyDataSetChanged()
      }
      gridAdapter.notifyDataSetChanged()
    }
    vpGrid.adapter = gridAdapter
    vpGrid.offscreenPageLimit = ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT
    vpGrid.registerOnPageChangeCallback(MeetingPageChangeListener())
    indicator.setViewPager(vpGrid)
    // The indicator tracks the adapter's changes to keep its page count.
    gridAdapter.registerAdapterDataObserver(indicator.adapterDataObserver)
    btnGridView.setOnClickListener { viewModel.toggleViewMode() }
    roomInfoClickable.setOnClickListener { showMeetingInfo() }
    btnMemberList.setOnClickListener(MeetingOptionsClickListener(2, this))
    btnSettings.setOnClickListener(MeetingOptionsClickListener(3, this))
    btnRaiseHand.setOnClickListener { toggleRetryTimer() }
    vgGridWrapper.setGestureEventListener(this)
  }

  /**
   * Restores the switch flags and view mode. A saved pin goes to pendingPin only when the current
   * state has no pinned peer yet.
   */
  override fun onViewStateRestored(savedInstanceState: Bundle?) {
    super.onViewStateRestored(savedInstanceState)
    if (savedInstanceState != null) {
      viewModel.restoreCamOn = savedInstanceState.getBoolean("restore_cam_on")
      viewModel.restoreAudioOn = savedInstanceState.getBoolean("restore_audio_on")
      viewModel.setViewMode(
          savedInstanceState.getSerializable("viewMode") as? ViewMode ?: ViewMode.LIST_MODE
      )
      val restorePinParticipant = savedInstanceState.getParcelable<MeetingStates.PinSpeaker>("restore_pin_participant")
      if (restorePinParticipant != null) {
        if (viewModel.meetingStateLiveData.value?.pinSpeaker?.peerId != null) {
          Timber.d("Have pin already, skip restoring")
        } else {
          viewModel.pendingPin = restorePinParticipant
        }
      }
    }
  }

  /**
   * Null unless the chat is added, not detached and not being removed, so a chat on its way out
   * counts as closed.
   */
  fun getChatFragment(): ChatFragment? {
    val fragment = childFragmentManager.findFragmentByTag("ChatFragment") as? ChatFragment
    return if (fragment != null && !fragment.isRemoving && fragment.isAdded && !fragment.isDetached) fragment else null
  }

  /**
   * Sets the native app context, EGL context and log level, then initializes the meeting with the
   * encoded config. Joining runs when that succeeded or the meeting was joined before recreation;
   * without meeting info it navigates to no_room instead. Audio then goes to a connected Bluetooth
   * headset over SCO, or to the speakerphone.
   */
  private fun startMeetingSession() {
    val config = JSONObject()
    config.put("maxWidth", 0)
    config.put("maxHeight", 0)
    val peer = viewModel.zaviPeer()
    val context = requireContext()
    peer.handle?.let { ZaviPeerJNI.zavi_peer_set_app_context(it.nativePtr, context) }
    val eglBaseContext = eglBase.eglBaseContext
    peer.handle?.let { ZaviPeerJNI.zavi_peer_set_egl_context(it.nativePtr, eglBaseContext) }
    peer.handle?.let { ZaviPeerJNI.zavi_peer_set_log_level(it.nativePtr, 1) }
    val callback = zaviCallback
    val configJson = config.toString()
    val handle = peer.handle
    val initialized = if (handle != null) {
      ZaviPeerJNI.zavi_peer_init_meeting(handle.nativePtr, callback, ConfigEncoder.encode(configJson))
    } else {
      false
    }
    // initRoom and initAndJoin run as separate jobs in meetingScope; meetingJob keeps the join
    // job, and bindMeeting is posted to run after this call.
    if (initialized || viewModel.joinedMeeting) {
      val response = viewModel.meetingInfoLiveData.value
      if (response != null) {
        val vm = viewModel
        vm.meetingScope.launch {
          vm.initRoom()
        }
        vm.meetingJob = vm.meetingScope.launch {
          vm.initAndJoin(response)
        }
        handler.post { vm.bindMeeting(response, this) }
      } else {
        safeNavigate(R.id.no_room)
      }
    }
    val bluetoothAdapter = audioHelper.bluetoothAdapter
    if (bluetoothAdapter != null && bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED) {
      audioHelper.setBluetoothSco(true)
    } else {
      audioHelper.setSpeakerphoneRequested(true)
      viewModel.zaviPeer().handle?.let { ZaviPeerJNI.zavi_peer_set_speaker_on(it.nativePtr, true) }
    }
  }

  /**
   * The pinned peer beats the speaker, and neither counts as 0, the local peer. With self id 5: no
   * pin and speaker 5 is true, pin 7 is false, nothing is true.
   */
  private fun isSelfOnMain(): Boolean {
    val selfPeerId = viewModel.getSelfPeerId()
    val pinnedPeerId = viewModel.meetingStateLiveData.value?.pinSpeaker?.peerId
    val speakingPeerId = viewModel.meetingStateLiveData.value?.changeMainSpeaker?.peerId
    val mainPeerId = pinnedPeerId ?: speakingPeerId ?: 0
    return selfPeerId != null && mainPeerId == selfPeerId || mainPeerId == 0
  }

  /**
   * Forces the opposite orientation; the orientation listener later returns to SENSOR, and the
   * false flag hides btnRotate meanwhile.
   */
  private fun rotateScreen() {
    if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
      activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    } else {
      activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }
    viewModel.orientationLiveData.value = false
  }

  private fun onCameraStateChanged(intent: Intent) {
    // A broadcast without a state extra counts as 17. Values other than 17 and 18 change no flag
    // and set no mirror.
    val state = intent.getIntExtra("state", 17)
    if (state == 17) {
      cameraOn = true
      if (!gridAdapter.mirrorVideo) {
        gridAdapter.mirrorVideo = true
        // Grid item 0 is refreshed only when the mirror flag changes.
        gridAdapter.notifyItemChanged(0)
      }
      peersList.setCameraState(true)
    } else if (state == 18) {
      cameraOn = false
      if (gridAdapter.mirrorVideo) {
        gridAdapter.mirrorVideo = false
        gridAdapter.notifyItemChanged(0)
      }
      peersList.setCameraState(false)
    }
    val pinnedPeerId = viewModel.meetingStateLiveData.value?.pinSpeaker?.peerId
    val speakingPeerId = viewModel.meetingStateLiveData.value?.changeMainSpeaker?.peerId
    val selfPeerId = viewModel.getSelfPeerId()
    // Mirror only when the local video is the one on the main view
    if (pinnedPeerId == null && (speakingPeerId == selfPeerId || speakingPeerId == null) ||
        pinnedPeerId == selfPeerId || pinnedPeerId != null && pinnedPeerId == 0
    ) {
      if (state == 17) {
        mainRenderView.setMirror(true)
      } else if (state == 18) {
        mainRenderView.setMirror(false)
      }
    }
  }

  private fun onHostTransferred(event: MeetingStates.TransferHostState?) {
    val result = event?.data
    // Only a Success result acts; the current user's id falls back to "" when unknown.
    if (result is Result.Success<*>) {
      val userId = viewModel.currentUserLiveData.value?.id ?: ""
      val data = result.data as TransferHostData
      val newHostId = data.newHostId
      // Everyone is told of the new host: the new host that it is the host now, the others who
      // made whom the host.
      val members = viewModel.meetingStateLiveData.value?.data?.listMembers.orEmpty()
      handler.post(HostTransferNotifier(this, newHostId, userId, members.firstOrNull { it.userId == data.oldHostId }?.name,
          members.firstOrNull { it.userId == newHostId }?.name))
      if (userId == newHostId || userId == data.oldHostId) {
        val ownerName = viewModel.meetingInfoLiveData.value?.meeting?.ownerName ?: ""
        val ownerAvatarUrl = viewModel.meetingInfoLiveData.value?.meeting?.ownerAvatarUrl ?: ""
        // Only the old and new hosts update the view model, 1250 ms later; the old host also loses
        // the chat settings sheet.
        handler.postDelayed({
          viewModel.onHostTransferred(userId, newHostId, ownerName, ownerAvatarUrl)
        }, 1250L)
        val settingDialog = childFragmentManager.findFragmentByTag("ChatFragment")
            ?.childFragmentManager?.findFragmentByTag("chat_setting") as? ChatOptionFragment
        if (data.oldHostId == userId && settingDialog != null) {
          settingDialog.dismiss()
        }
      }
    }
  }

  private fun onHostKickPeer(event: MeetingStates.HostKickPeer?) {
    if (event != null) {
      notifyIfVisible(event.name.orEmpty(), "", ZaviNotification.Type.HOST_KICK_PEER)
    }
  }

  private fun onHostMuteRequest(event: MeetingStates.HostMute?) {
    // Acts only when the mute is addressed to this peer. Type 2 mutes the mic and shows a dialog;
    // type 1 mutes the camera with no dialog.
    if (event?.receiverId == viewModel.getSelfPeerId() && event != null && event.isMute) {
      if (event.type == 2) {
        showDialog("DialogHostMuteYou", HostMuteDialog())
        viewModel.setMicMuted(true)
      } else if (event.type == 1) {
        viewModel.setCameraMuted(true)
      }
    }
  }

  private fun onHostMuteAll(event: MeetingStates.HostMuteAll?) {
    if (event != null) {
      val selfPeerId = viewModel.getSelfPeerId()
      // The host who sent it is not muted; with an unknown self id the mic is muted.
      if (selfPeerId == null || event.hostId != selfPeerId) {
        notifyIfVisible("", "", ZaviNotification.Type.HOST_MUTE_ALL)
        viewModel.setMicMuted(true)
      }
    }
  }

  private fun startMeetingIfPermitted() {
    // With the permissions granted the session starts now; otherwise it starts in
    // onRequestPermissionsResult.
    if (isPinnedToSelf()) {
      startMeetingSession()
    } else {
      requestPermissions(
          arrayOf(
              Manifest.permission.RECORD_AUDIO,
              Manifest.permission.CAMERA,
              Manifest.permission.WAKE_LOCK
          ),
          PERMISSION_REQUEST_CODE_MEETING
      )
    }
  }

  private fun updateSettingsButton(state: MeetingStates.MeetingOptionButtonSelectedState?) {
    if (state != null) {
      btnSettings.isSelected = state.isSelected
    }
  }

  private fun updateMemberListButton(state: MeetingStates.MemberListButtonSelectedState?) {
    if (state != null) {
      btnMemberList.isSelected = state.isSelected
    }
  }

  private fun onParticipantJoined(event: MeetingStates.PartnerJoinCall?) {
    if (event != null) {
      val selfPeerId = viewModel.getSelfPeerId()
      // Only others' joins with shouldNotify show a notice, but the native peer is told audio and
      // video state, 1 or 0, for every join.
      if ((selfPeerId == null || event.peerId != selfPeerId) && event.shouldNotify) {
        notifyIfVisible(event.name, event.avatar, ZaviNotification.Type.PARTICIPANT_JOIN)
      }
      viewModel.zaviPeer().setPartnerAudioEnabled(event.peerId, if (event.isAudioOn) 1 else 0)
      viewModel.zaviPeer().notifyPartnerVideoCaptureStateChanged(event.peerId, if (event.isVideoOn) 1 else 0)
    }
  }

  private fun onParticipantLeft(event: MeetingStates.PartnerLeaveCall?) {
    if (event != null) {
      notifyIfVisible(event.name.orEmpty(), event.avatar.orEmpty(), ZaviNotification.Type.PARTICIPANT_LEAVE)
    }
  }

  private fun onMediaStateChanged(event: MeetingStates.PartnerMuteDevice?) {
    if (event != null) {
      val selfPeerId = viewModel.getSelfPeerId()
      val isSelf = selfPeerId != null && event.peerId == selfPeerId
      // Type 2 is handled as the mic, type 1 as the camera. Self changes go to the view model; for
      // others, native gets 1 when not muted and 0 when muted.
      if (event.type == 2) {
        if (isSelf) {
          viewModel.setMicMuted(event.isMute)
        } else {
          viewModel.zaviPeer().setPartnerAudioEnabled(event.peerId, if (!event.isMute) 1 else 0)
        }
      } else if (event.type == 1) {
        if (isSelf) {
          viewModel.setCameraMuted(event.isMute)
        } else {
          viewModel.zaviPeer().notifyPartnerVideoCaptureStateChanged(event.peerId, if (!event.isMute) 1 else 0)
        }
      }
    }
  }

  private fun onRaiseHand(event: MeetingStates.PartnerRaiseHand?) {
    if (event != null) {
      val user = viewModel.currentUserLiveData.value
      val meeting = viewModel.meetingInfoLiveData.value?.meeting
      // Shown only to the owner, for others' hands, outside PIP. It names the first entry of the
      // already-selected list with the list's size: [9, 4] names peer 9 with count 2.
      if (event.isRaiseHand && event.peerId != viewModel.getSelfPeerId() && user?.id == meeting?.ownerId && displayMode != DisplayMode.PIP) {
        val list = viewModel.alreadySelectedLiveData.value
        val count = list?.size ?: 0
        val peerId = list?.get(0) ?: 0
        val name = viewModel.getPeerName(peerId)
        val avatarUrl = viewModel.getPeerAvatarUrl(peerId)
        notificationView.show(name, avatarUrl, ZaviNotification.Type.RAISE_HAND, count)
      }
    }
  }

  private fun onMeetingError(event: MeetingStates.UserLeaveMeeting?) {
    if (event != null && event.responseHandler is Result.Success<*>) {
      hideLoadingDialog()
      // The host's ending and removal are told by a dialog; the user's own leaving closes the
      // screen. Results other than Success are ignored.
      when (event.leaveType) {
        LeaveType.HOST_END -> viewModel.meetingEnded.postValue(Unit)
        LeaveType.HOST_KICK -> viewModel.kickedOut.postValue(Unit)
        else -> findNavController().popBackStack()
      }
    }
  }

  /**
   * The chat replaces the container's content with slide animations and joins the back stack, so
   * back returns to the meeting.
   */
  private fun openChat() {
    // Opened, the chat is read; cleared before it is added so the mark still animates away.
    viewModel.hasNewMessage.value = false
    val transaction = childFragmentManager.beginTransaction()
    transaction.setCustomAnimations(
        R.animator.slide_fragment_vertical_right_in,
        R.animator.slide_fragment_vertical_right_out,
        R.animator.slide_fragment_vertical_right_in,
        R.animator.slide_fragment_vertical_right_out
    )
    val model = viewModel.meetingInfoLiveData.value
    val chatFragment = ChatFragment()
    chatFragment.arguments = bundleOf("meeting_info" to model)
    transaction.replace(R.id.container, chatFragment, "ChatFragment")
    transaction.addToBackStack(null)
    transaction.commit()
  }

  /**
   * Renders members for the current view mode and syncs the mic and camera buttons. Grid mode
   * releases the main render window and shows the pager; list mode picks the main peer by pin,
   * then speaker, then self as 0. forceRefresh holds only for a REFRESH_ITEM event whose peer is
   * already on the main view.
   */
  private fun updateInCallNotification(state: MeetingMainState) {
    if (state.changeMode.mode == ViewMode.GRID_MODE) {
      clearPinnedParticipant()
      if (peersList.getMembers() != state.data.listPeersForListView) {
        peersList.setMembers(state.data.listPeersForListView)
      }
      updateMemberGrid(state.data.listPeersForGridView)
      vpGrid.visibility = View.VISIBLE
      if (!btnGridView.isSelected) {
        btnGridView.isSelected = true
      }
      peersList.visibility = View.GONE
      mainRenderView.gone()
      btnRotate.gone()
      mainAvatar.gone()
      // The page indicator shows only with more than one page in STANDARD mode.
      indicator.visibility =
        if (gridAdapter.itemCount > 1 && displayMode == DisplayMode.STANDARD) View.VISIBLE else View.GONE
      cl_unpin.gone()
    } else {
      val refreshItem = MeetingMainState.MeetingEvent.REFRESH_ITEM
      updateMemberGrid(state.data.listPeersForGridView)
      val mainPeerId = viewModel.mainPeer?.first
      val pinnedPeerId = state.pinSpeaker?.peerId
      val speakingPeerId = state.changeMainSpeaker?.peerId
      if (pinnedPeerId != null) {
        val member = state.data.listMembers.firstOrNull { it.memberId == pinnedPeerId }
        showMainParticipant(
            pinnedPeerId,
            member?.video ?: true,
            member?.name ?: "",
            member?.avatar ?: "",
            state.event == refreshItem && !isPeerChanged(pinnedPeerId, mainPeerId)
        )
      } else if (speakingPeerId != null) {
        val member = state.data.listMembers.firstOrNull { it.memberId == speakingPeerId }
        showMainParticipant(
            speakingPeerId,
            member?.video ?: true,
            member?.name ?: "",
            member?.avatar ?: "",
            state.event == refreshItem && !isPeerChanged(speakingPeerId, mainPeerId)
        )
      } else {
        val user = viewModel.currentUserLiveData.value
        showMainParticipant(
            0,
            state.userSwitchCamera.isCamOn,
            user?.name ?: "",
            user?.avatarUrl ?: "",
            state.event == refreshItem && !isPeerChanged(0, mainPeerId)
        )
      }
      if (peersList.getMembers() != state.data.listPeersForListView) {
        peersList.setMembers(state.data.listPeersForListView)
      }
      if (state.event == refreshItem) {
        val item = state.refreshItem
        if (item != null) {
          val peerId = item.peerId
          val listAdapter = peersList.listAdapter
          val index = listAdapter.peers.indexOfFirst { it.id == peerId }
          // Only the refreshed peer's row is redrawn; a peer not in the strip changes nothing.
          if (index > -1 && index < listAdapter.peers.size) {
            listAdapter.notifyItemChanged(index)
          }
        }
      }
      vpGrid.visibility = View.GONE
      // Grid mode hid the strip; it shows again as setMembers would show it.
      if (peersList.getMembers().size > 1) peersList.visibility = View.VISIBLE
      if (btnGridView.isSelected) {
        btnGridView.isSelected = false
      }
      indicator.gone()
      if (state.pinSpeaker?.peerId != null) {
        cl_unpin.visible()
        val pinName = state.pinSpeaker?.peerName ?: ""
        if (pinName != txtPin.text) {
          txtPin.text = pinName
        }
      } else {
        cl_unpin.gone()
      }
    }
    // Set only when different, so unchanged states do not redraw the buttons.
    if (btnVideo.isSelected != !state.userSwitchCamera.isCamOn) {
      btnVideo.isSelected = !state.userSwitchCamera.isCamOn
    }
    if (btnMic.isSelected != !state.userSwitchAudio.isAudioOn) {
      btnMic.isSelected = !state.userSwitchAudio.isAudioOn
    }
  }

  /**
   * Looks up the dialog by tag so repeated true values show it only once; it cannot be cancelled
   * and leaves only through its actions or a false value.
   */
  fun showUserRetryDialog(show: Boolean) {
    val dialog = childFragmentManager.findFragmentByTag("UserRetryDialog") as? NetworkRetryDialog
    if (show) {
      if (dialog == null) {
        val retryDialog = NetworkRetryDialog()
        retryDialog.isCancelable = false
        retryDialog.show(childFragmentManager, "UserRetryDialog")
      }
    } else {
      dialog?.dismiss()
    }
  }

  /**
   * Sends the current member ids to the native peer as a JSON array string, e.g. "[3,7]", on every
   * refresh; nothing is sent without a native handle.
   */
  private fun updatePeersList(peers: List<MemberListAdapter.MemberUiModel>) {
    // Peer ids of the current member list, passed to the native client
    val peerIds = JsonArray()
    for (peer in peers) {
      peerIds.add(peer.memberId)
    }
    val peerIdsJson = peerIds.toString()
    val handle = viewModel.zaviPeer().handle
    if (handle != null) {
      ZaviPeerJNI.zavi_peer_update_list_partner_from_client(handle.nativePtr, peerIdsJson)
    }
  }

  private inner class MeetingPageChangeListener : ViewPager2.OnPageChangeCallback() {

    /**
     * The page is stored so updateMemberGrid can return to it after the list changes.
     */
    override fun onPageSelected(position: Int) {
      viewModel.currentPage = position
    }
  }

  /**
   * Order matches the saved ints 0, 1 and 2, though onCreate and onSaveInstanceState map them
   * explicitly.
   */
  enum class DisplayMode {
    STANDARD,
    IMMERSIVE,
    PIP
  }

}
