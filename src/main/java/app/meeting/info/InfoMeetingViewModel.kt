/*
 * Loads a meeting's details by id and then joins that meeting, publishing each stage through
 * LiveData for a view to observe. fetchMeetingInfo fills meetingInfo, and joinMeeting acts only
 * once meetingInfo holds a Success. When either call fails with ErrorCode115, the captcha data
 * parsed from the error goes to captchaInfo or captchaResult instead, and the caller can retry
 * with a captcha token and answer. The view sets meetingId, meetingToken, displayName and the two
 * option flags before calling.
 */
package app.meeting.info

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.auth.usecase.AuthHolder
import app.auth.usecase.CurrentUserProvider
import app.auth.usecase.GetMeetingByIdUseCase
import app.auth.usecase.GetMeetingDetailsUseCase
import app.auth.usecase.JoinMeeting
import app.error.ApiError
import app.meeting.form.validator.InputValidator
import app.model2.Result
import app.ui.base.BaseViewModel
import app.ui.util.Consumable
import com.ralravel.zavi.data.model.CaptchaData
import com.ralravel.zavi.domain.entity.User
import com.ralravel.zavi.model.CreateOrJoinMeetingUiModel
import com.ralravel.zavi.model.toUiModel
import kotlinx.coroutines.launch
import timber.log.Timber
import app.util.ActivityUtils

class InfoMeetingViewModel(
    private val fetchMeetingInfo: GetMeetingByIdUseCase,
    private val fetchMeetingInfoWithCaptcha: GetMeetingDetailsUseCase,
    private val joinMeeting: JoinMeeting,
    private val checkUserAuthorizeAndSession: AuthHolder,
    private val getCurrentUser: CurrentUserProvider,
    val displayNameValidator: InputValidator
) : BaseViewModel() {

    val meetingId = MutableLiveData<String>()
    val meetingToken = MutableLiveData<String>()

    /**
     * A Success here makes later fetchMeetingInfo calls return early and is the precondition for
     * joinMeeting.
     */
    val meetingInfo = MutableLiveData<Result<MeetingInfoUiModel>>()
    val joinResult = MutableLiveData<Consumable<Result<CreateOrJoinMeetingUiModel>>>()

    /**
     * Filled by joinMeeting, while captchaInfo is filled by fetchMeetingInfo.
     */
    val captchaResult = MutableLiveData<Consumable<Result<CaptchaData>>>()
    val captchaInfo = MutableLiveData<Consumable<Result<CaptchaData>>>()

    /**
     * Posted when the meeting requires login and the session is not valid; no join request is sent
     * then.
     */
    val navigateEvent = MutableLiveData<Consumable<Unit>>()

    val displayName = MutableLiveData<String>()


    /**
     * Both flags go into JoinMeetingParam, the secondary one before the primary one in argument
     * order.
     */
    var primaryOptionChecked = false
    var secondaryOptionChecked = false
    fun fetchMeetingInfo(captchaToken: String, captcha: String) {
        // Once loaded, the info is not refetched, so a retry after success does nothing.
        if (meetingInfo.value is Result.Success) {
            return
        }
        // Loading is set synchronously, before the coroutine starts.
        meetingInfo.value = Result.Loading()
        viewModelScope.launch {
            val response = when {
                // Example: token "abc" with captcha "  " fails at once with ErrorCode116 and no
                // request.
                captchaToken.isNotEmpty() && captcha.isBlank() -> {
                    Result.Failure(ApiError.ErrorCode116)
                }

                // After the first branch this matches only when captchaToken is empty, so any
                // captcha text is ignored and empty strings are sent.
                captchaToken.isEmpty() || captcha.isBlank() -> {
                    fetchMeetingInfo.repository.getMeetingInfo(meetingId.value ?: "", "", "")
                }

                else -> {
                    fetchMeetingInfoWithCaptcha.repository.getMeetingInfo(
                        meetingId.value ?: "",
                        captchaToken,
                        captcha
                    )
                }
            }

            // A response that is neither Success nor Failure becomes ErrorCode99.
            when (response) {
                is Result.Success -> {
                    // With no signed-in user, the id is "", so isHost and isCreator are
                    // true only when the meeting's id is also empty.
                    val displayName = getCurrentUser()?.name ?: ""
                    val currentUserId = getCurrentUser()?.id ?: ""
                    val data = response.data
                    meetingInfo.value = Result.Success(
                        MeetingInfoUiModel(
                            id = data.id,
                            meetingName = data.name,
                            ownerName = data.ownerName,
                            displayName = displayName,
                            disableMic = data.memberAudioOn.not(),
                            disableCamera = data.memberVideoOn.not(),
                            requireLogin = data.requireLogin,
                            isHost = data.ownerId == currentUserId,
                            isCreator = data.creatorId == currentUserId,
                        )
                    )
                }

                is Result.Failure -> {
                    // A captcha is required; its data comes as JSON in the error's extra.
                    if (response.error is ApiError.ErrorCode115) {
                        // meetingInfo stays Loading on this path; a null parse result throws
                        // through !! and is reported as a Failure in captchaInfo.
                        try {
                            val captchaResponse: CaptchaData =
                                ActivityUtils.fromJson(response.extra, CaptchaData::class.java)!!
                            captchaInfo.value = Consumable(Result.Success(captchaResponse))
                        } catch (ex: Exception) {
                            Timber.w(ex)
                            captchaInfo.value = Consumable(Result.Failure(ex))
                        }
                        return@launch
                    }
                    // Any other failure is published unchanged.
                    meetingInfo.value = response
                }

                else -> {
                    meetingInfo.value = Result.Failure(ApiError.ErrorCode99)
                }
            }
        }
    }

    /**
     * Returns null for any non-Success result from the provider; each call queries the provider
     * again.
     */
    fun getCurrentUser(): User? {
        val currentUser = getCurrentUser.getCurrentUser()
        return if (currentUser is Result.Success) {
            return currentUser.data
        } else {
            null
        }
    }

    /**
     * Returns the launched Job; it quietly does nothing unless meetingInfo holds a Success with
     * non-null data.
     */
    fun joinMeeting(captchaToken: String = "", captcha: String = "") =
        viewModelScope.launch {
            val meeting = meetingInfo.value
            if (meeting !is Result.Success<MeetingInfoUiModel>) return@launch
            val info = meeting.data ?: return@launch
            // Loading is set only after the meeting checks pass, so a skipped call leaves
            // joinResult unchanged.
            joinResult.value = Consumable(Result.Loading())
            if (info.requireLogin) {
                // On this path joinResult is left at Loading while navigateEvent fires.
                if (checkUserAuthorizeAndSession.authRepository.hasValidSession().not()) {
                    navigateEvent.value = Consumable(Unit)
                    return@launch
                }
            }
            val response = when {
                // Unlike fetchMeetingInfo, an empty captchaToken still goes to the same join call,
                // with both captcha arguments passed through.
                captchaToken.isNotEmpty() && captcha.isBlank() -> {
                    Result.Failure(ApiError.ErrorCode116)
                }

                else -> {
                    // The meeting's token, or "" when unset.
                    val token = meetingToken.value ?: ""
                    // Null when no user is signed in.
                    val currentUserId = getCurrentUser()?.id
                    joinMeeting.joinMeeting(
                        JoinMeeting.JoinMeetingParam(
                            info.id,
                            "",
                            token,
                            secondaryOptionChecked,
                            primaryOptionChecked,
                            displayName.value ?: info.displayName,
                            captchaToken,
                            captcha,
                            false,
                            currentUserId
                        )
                    )
                }
            }
            // Results other than Success or Failure are ignored, leaving joinResult at Loading.
            when (response) {
                is Result.Success -> {
                    joinResult.value = Consumable(Result.Success(response.data.toUiModel()))
                }

                is Result.Failure -> {
                    // A captcha is required; its data comes as JSON in the error's extra.
                    if (response.error is ApiError.ErrorCode115) {
                        try {
                            val captchaResponse: CaptchaData =
                                ActivityUtils.fromJson(response.extra, CaptchaData::class.java)!!
                            // As in fetchMeetingInfo, joinResult stays at Loading while the
                            // captcha data is published.
                            captchaResult.value = Consumable(Result.Success(captchaResponse))
                        } catch (ex: Exception) {
                            Timber.w(ex)
                            captchaResult.value = Consumable(Result.Failure(ex))
                        }
                        return@launch
                    }
                    joinResult.value = Consumable(response)
                }

                else -> {}
            }
        }
}
