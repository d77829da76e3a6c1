/*
 * Holds the join-meeting form state and drives the join. The form lives in joinMeetingUiModel:
 * init seeds the display name from the logged-in user, fetchMeetingInfo merges server settings for
 * the entered ID, and joinMeeting reads the current model to call the join use case. Outcomes
 * reach the screen as one-shot Consumable events on three separate LiveData streams.
 * validationErrors recomputes field errors whenever the model is set.
 */
package app.meeting.join

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import app.auth.usecase.AuthHolder
import app.auth.usecase.CurrentUserProvider
import app.auth.usecase.GetMeetingByIdUseCase
import app.auth.usecase.JoinMeeting
import app.error.ApiError.ErrorCode115
import app.error.ApiError.ErrorCode116
import app.meeting.form.validator.InputValidator
import app.meeting.model.CreateOrJoinMeetingFullInfo
import app.model2.Result
import app.prefs.Preferences
import app.ui.base.BaseViewModel
import app.ui.util.Consumable
import com.ralravel.zavi.data.model.CaptchaData
import com.ralravel.zavi.domain.entity.User
import com.ralravel.zavi.model.CreateOrJoinMeetingUiModel
import com.ralravel.zavi.model.toUiModel
import kotlinx.coroutines.launch
import timber.log.Timber

class JoinMeetingViewModel(
        val meetingIdValidator: InputValidator,
        val passwordValidator: InputValidator,
        val displayNameValidator: InputValidator,
        private val fetchMeetingInfo: GetMeetingByIdUseCase,
        private val joinMeeting: JoinMeeting,
        private val getCurrentUser: CurrentUserProvider,
        private val checkUserAuthorizeAndSession: AuthHolder,
        preferencesHelper: Preferences
    ) : BaseViewModel() {
    /**
     * ValidationErrorMapper reads these flags each time the model changes, and reports an invalid
     * field only while its flag is true. Changing a flag alone emits nothing until the model is
     * set again.
     */
    var idValidationEnabled = false
    var passwordValidationEnabled = false
    var displayNameValidationEnabled = false

    /**
     * Pairs a form value with whether it came from meeting info. fetchMeetingInfo sets
     * isFromServer to true for the fields the meeting dictates.
     */
    data class JoinMeetingUiField<T>(
            val data: T,
            val isFromServer: Boolean = false
    ) {
        // The dialog reads the field's data under this name.
        val value: T get() = data
    }

    /**
     * The defaults describe an empty form with the mic off and the camera on. requiredLogin
     * decides whether joinMeeting checks for a valid session first.
     */
    data class JoinMeetingUiModel(
            val meetingId: JoinMeetingUiField<String> = JoinMeetingUiField(""),
            val isOwner: JoinMeetingUiField<Boolean> = JoinMeetingUiField(false),
            val meetingPassword: JoinMeetingUiField<String> = JoinMeetingUiField(""),
            val displayName: JoinMeetingUiField<String> = JoinMeetingUiField(""),
            val disableMic: JoinMeetingUiField<Boolean> = JoinMeetingUiField(true),
            val disableCamera: JoinMeetingUiField<Boolean> = JoinMeetingUiField(false),
            val requiredLogin: Boolean = false
    )

    @JvmField
    val joinMeetingUiModel = MutableLiveData<JoinMeetingUiModel>()
    /**
     * These are one-shot events: the join outcome, a captcha challenge parsed from an ErrorCode115
     * failure, and a signal that login is needed.
     */
    val joinMeetingResult = MutableLiveData<Consumable<Result<CreateOrJoinMeetingUiModel>>>()
    val captchaResult = MutableLiveData<Consumable<Result<CaptchaData>>>()
    val loginRequiredEvent = MutableLiveData<Consumable<Unit>>()

    fun getJoinMeetingUiModel(): JoinMeetingUiModel {
        /**
         * Falls back to a default model when no value is set, so callers never see null.
         */
        return joinMeetingUiModel.value ?: JoinMeetingUiModel()
    }

    fun getLoggedInUser(): User? {
        // Any result other than Success yields null, and later code treats that as having no user.
        return (getCurrentUser.getCurrentUser() as? Result.Success<User>)?.data
    }

    fun fetchMeetingInfo() = viewModelScope.launch {
        // If the model or its ID is unset, the lookup gets an empty string.
        val meetingId = joinMeetingUiModel.value?.meetingId?.data ?: ""
        val result = fetchMeetingInfo.getMeetingById(meetingId)
        // This is read after the suspending lookup returns, so edits made in the meantime, such as
        // the typed password and display name, survive the copy below.
        val currentUiModel = getJoinMeetingUiModel()
        if (result is Result.Success) {
            val resultData = result.data
            // isOwner compares the owner ID against the logged-in user's ID, which is null when
            // there is no user. The blank password and name set here are not used, because the
            // copy keeps the current ones.
            val newUiModel = JoinMeetingUiModel(
                meetingId = JoinMeetingUiField(resultData.id, true),
                isOwner = JoinMeetingUiField(resultData.ownerId == getLoggedInUser()?.id, true),
                meetingPassword = JoinMeetingUiField(""),
                displayName = JoinMeetingUiField(""),
                disableMic = JoinMeetingUiField(!resultData.memberAudioOn, true),
                disableCamera = JoinMeetingUiField(!resultData.memberVideoOn, true),
                requiredLogin = resultData.requireLogin
            )
            // Mic and camera are forced off when the meeting disallows them; otherwise the user's choice is kept
            joinMeetingUiModel.value = currentUiModel.copy(
                meetingId = newUiModel.meetingId,
                isOwner = newUiModel.isOwner,
                disableMic = if (newUiModel.disableMic.data) {
                    // Example: memberAudioOn false gives disableMic true, so the mic is locked off
                    // and marked as a server value. memberAudioOn true keeps the user's current
                    // choice and marks it as not from the server.
                    JoinMeetingUiField(true, true)
                } else JoinMeetingUiField(currentUiModel.disableMic.data, false),
                disableCamera = if (newUiModel.disableCamera.data) {
                    JoinMeetingUiField(true, true)
                } else JoinMeetingUiField(currentUiModel.disableCamera.data, false),
                requiredLogin = newUiModel.requiredLogin,
            )
        }
    }

    fun joinMeeting(captchaToken: String = "", captcha: String = "") = viewModelScope.launch {
        // Loading is posted before any check. The login check below exits through
        // loginRequiredEvent instead of posting to joinMeetingResult.
        joinMeetingResult.value = Consumable(Result.Loading())
        getJoinMeetingUiModel().apply {
            if (requiredLogin) {
                val isUserLoggedIn = checkUserAuthorizeAndSession.authRepository.hasValidSession()
                if (!isUserLoggedIn) {
                    loginRequiredEvent.value = Consumable(Unit)
                    return@launch
                }
            }
            val result = when {
                // A token with a blank answer fails locally with ErrorCode116 and never reaches
                // the join use case.
                captchaToken.isNotEmpty() && captcha.isBlank() -> Result.Failure(
                    ErrorCode116
                )
                else -> {
                    // With no logged-in user, the join is sent as a guest with a null user ID.
                    val isGuestUser = getLoggedInUser()?.isGuest ?: true
                    val currentUserId = getLoggedInUser()?.id
                    joinMeeting.joinMeeting(
                        JoinMeeting.JoinMeetingParam(
                            meetingId.data,
                            meetingPassword.data,
                            "",
                            muteVideo = disableCamera.data,
                            muteAudio = disableMic.data,
                            customName = displayName.data,
                            captchaToken = captchaToken,
                            captcha = captcha,
                            isGuest = isGuestUser,
                            currentUserId = currentUserId,
                        )
                    )
                }
            }
            // Results other than Success and Failure post nothing.
            when (result) {
                is Result.Success -> joinMeetingResult.value =
                    Consumable(Result.Success(result.data.toUiModel()))
                is Result.Failure -> {
                    // ErrorCode115 carries a captcha in result.extra. It goes to captchaResult
                    // instead of joinMeetingResult, so the screen gets a challenge rather than a
                    // join outcome.
                    if (result.error is ErrorCode115) {
                        try {
                            val captchaModel =
                                result.extra.fromJson(CaptchaData::class.java)
                            // If the parse returns null, the !! throws, and the catch turns that
                            // into a Failure like any other parse error.
                            captchaResult.value = Consumable(Result.Success(captchaModel!!))
                        } catch (e: Exception) {
                            Timber.e(e)
                            captchaResult.value = Consumable(Result.Failure(e))
                        }
                    } else {
                        joinMeetingResult.value = Consumable(result)
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Kotlin runs this after joinMeetingUiModel is created and before validationErrors, because it
     * initializes in declaration order. The mapper therefore starts from this seeded model.
     */
    init {
        val displayName = getLoggedInUser()
        joinMeetingUiModel.value = JoinMeetingUiModel(
                displayName = JoinMeetingUiField(data = displayName?.name ?: ""),
        )
    }

    /**
     * Transformations.map applies the mapper on each model change, but only while validationErrors
     * has an observer.
     */
    val validationErrors: LiveData<Pair<Boolean, Map<FormField, ErrorInputUiModel>>> =
        Transformations.map(joinMeetingUiModel, ValidationErrorMapper(this))
}
