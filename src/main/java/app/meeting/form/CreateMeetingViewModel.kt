/*
 * Holds the create-meeting form as one immutable CreateMeetingFormUiModel in formState, replaced
 * by a copy on every edit, and derives validationState from it through FormErrorMapper. The
 * initial state already carries a generated password and a login requirement that is forced for
 * users with a non-empty corpName. Meeting creation runs in viewModelScope through
 * CreateMeetingAction, while meetingResult carries the Consumable results the fragment observes.
 */
package app.meeting.form

import android.os.Parcelable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import app.auth.usecase.CreateMeeting
import app.auth.usecase.CurrentUserProvider
import app.auth.usecase.RandomCodeGenerator
import app.meeting.form.validator.InputValidator
import app.model2.Result
import app.prefs.Preferences
import app.ui.base.BaseViewModel
import app.ui.util.Consumable
import com.ralravel.zavi.domain.entity.User
import com.ralravel.zavi.model.CreateOrJoinMeetingUiModel
import kotlinx.android.parcel.Parcelize
import kotlinx.coroutines.launch

class CreateMeetingViewModel(
    val createRandomPasswordForMeeting: RandomCodeGenerator,
    val nameValidator: InputValidator,
    val passwordValidator: InputValidator,
    getCurrentUser: CurrentUserProvider,
    val createMeeting: CreateMeeting,
    val preferencesHelper: Preferences
) : BaseViewModel() {

    /**
     * Null unless the provider returns Result.Success, so any other result leaves the form without
     * a user.
     */
    val currentUser = (getCurrentUser.getCurrentUser() as? Result.Success<User?>)?.data

    var firstEntrance = true

    /**
     * The code is generated inside the coroutine and copied into whatever state is current at that
     * point.
     */
    fun createRandomPassword() = viewModelScope.launch {
        val randomPassword = createRandomPasswordForMeeting.generateCode()
        formState.value = getCurrentFormState().copy(password = randomPassword)
    }

    fun getCurrentFormState(): CreateMeetingFormUiModel {
        // Falls back to a default model when formState holds null, so copy calls never start from
        // null.
        return formState.value ?: CreateMeetingFormUiModel()
    }

    /**
     * currentUser is declared above this property, so it is already set when isForce is computed
     * here.
     */
    val formState = MutableLiveData<CreateMeetingFormUiModel>().also {
        it.value = CreateMeetingFormUiModel(
            password = createRandomPasswordForMeeting.generateCode(),
            requiredLogin = CreateMeetingFormUiModel.RequiredLogin(
                isRequired = true,
                isForce = currentUser != null && currentUser.corpName.isNotEmpty()
            )
        )
    }

    // What the create button and a retry after re-login start.
    fun createMeeting() = viewModelScope.launch { CreateMeetingAction(this@CreateMeetingViewModel, this)() }

    fun updatePassword(password: String) {
        formState.value = getCurrentFormState().copy(password = password)
    }

    val meetingResult = MutableLiveData<Consumable<Result<CreateOrJoinMeetingUiModel>>>()

    val validationState: LiveData<Pair<Boolean, Map<FormField, ErrorInputUiModel>>> =
        Transformations.map(formState, FormErrorMapper(this))

    @Parcelize
    data class CreateMeetingFormUiModel(
        val name: String = "",
        val password: String = "",
        val requiredLogin: RequiredLogin = RequiredLogin(isRequired = true, isForce = false),
        val memberAudioOn: Boolean = false, // OFF
        val memberVideoOn: Boolean = true // ON
    ) : Parcelable {
        @Parcelize
        data class RequiredLogin(val isRequired: Boolean, val isForce: Boolean) : Parcelable
    }
}
