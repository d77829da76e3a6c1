/*
 * Handles the member options dialog buttons for one chosen member. Each action first looks that
 * member up in the meeting state's member list by comparing the string form of each memberId with
 * the dialog's member id. Kind 0 then launches a mute-peer coroutine and kind 1 a camera-off
 * coroutine, both in the view model's scope. Kind 2 forwards a kick request to the parent
 * fragment. Kind 3 closes the dialog window.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelKt;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

import java.util.Iterator;

import app.ui.util.Message2;
import app.ui.util.MessageHandler;
import app.meeting.memberlist.MemberUiModel;
import app.meeting.memberoption.MemberOptionDialog;
import app.meeting.viewmodel.MeetingMainState;
import app.meeting.viewmodel.MeetingViewModel;
import app.meeting.viewmodel.SendMutePeerCoroutine;
import app.meeting.viewmodel.TurnOffPeerCameraCoroutine;
import app.platform.android.services.common.util.ActivityUtils;

public final class MemberActionClickListener implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public MemberActionClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {

            case 0: {
                // The state is read once per click from the view model's LiveData. A null value
                // skips the lookup, and the dialog is only dismissed.
                MeetingMainState meetingMainState = MemberOptionDialog.viewModelOf((MemberOptionDialog) target).meetingStateLiveData.getValue();
                if (meetingMainState != null) {
                    Iterator<MemberUiModel> it = meetingMainState.memberState.members.iterator();
                    Object obj = null;
                    while (it.hasNext()) {
                        Object element = it.next();
                        // String.valueOf turns a numeric id such as 42 into "42" so it matches the
                        // dialog's string id. The first match wins and the loop stops there.
                        if (Intrinsics.areEqual(String.valueOf(((MemberUiModel) element).memberId), MemberOptionDialog.getMemberId((MemberOptionDialog) target))) {
                            obj = element;
                            break;
                        }
                    }
                    MemberUiModel member = (MemberUiModel) obj;
                    if (member != null) {
                        MeetingViewModel viewModel = ((MemberOptionDialog) target).getViewModel();
                        String memberId = MemberOptionDialog.getMemberId((MemberOptionDialog) target);
                        // The member's current audio flag is passed along with the id.
                        boolean audio = member.audio;
                        CoroutineScope viewModelScope = ViewModelKt.getViewModelScope(viewModel);
                        // Launched in the view model's scope with the default context and start.
                        // The request is therefore tied to the view model's lifetime, not to the
                        // dialog that is dismissed right after.
                        BuildersKt.launch$default(viewModelScope, null, null, new SendMutePeerCoroutine(viewModel, memberId, audio, null), 3, null);
                    }
                }
                ((MemberOptionDialog) target).dismiss();
                return;
            }
            case 1: {
                MeetingMainState meetingMainState = MemberOptionDialog.viewModelOf((MemberOptionDialog) target).meetingStateLiveData.getValue();
                if (meetingMainState != null) {
                    Iterator<MemberUiModel> it = meetingMainState.memberState.members.iterator();
                    Object obj = null;
                    while (it.hasNext()) {
                        Object element = it.next();
                        if (Intrinsics.areEqual(String.valueOf(((MemberUiModel) element).memberId), MemberOptionDialog.getMemberId((MemberOptionDialog) target))) {
                            obj = element;
                            break;
                        }
                    }
                    MemberUiModel member = (MemberUiModel) obj;
                    if (member != null) {
                        MeetingViewModel viewModel = ((MemberOptionDialog) target).getViewModel();
                        String memberId = MemberOptionDialog.getMemberId((MemberOptionDialog) target);
                        // Same lookup as kind 0, but the member's video flag goes to the
                        // camera-off coroutine.
                        boolean video = member.video;
                        CoroutineScope viewModelScope = ViewModelKt.getViewModelScope(viewModel);
                        BuildersKt.launch$default(viewModelScope, null, null, new TurnOffPeerCameraCoroutine(viewModel, memberId, video, null), 3, null);
                    }
                }
                ((MemberOptionDialog) target).dismiss();
                return;
            }
            case 2:
                // The keyboard is hidden on the parent before any lookup, whenever a parent
                // exists.
                Fragment fragmentContext = ((MemberOptionDialog) target).getParentFragment();
                if (fragmentContext != null) {
                    ActivityUtils.hideKeyboard(fragmentContext);
                }
                MeetingMainState meetingMainState = MemberOptionDialog.viewModelOf((MemberOptionDialog) target).meetingStateLiveData.getValue();
                if (meetingMainState != null) {
                    Iterator<MemberUiModel> it = meetingMainState.memberState.members.iterator();
                    Object obj = null;
                    // Same first-match search as the other cases, written as an explicit loop with
                    // two exits.
                    while (true) {
                        if (it.hasNext()) {
                            Object element = it.next();
                            if (Intrinsics.areEqual(String.valueOf(((MemberUiModel) element).memberId), MemberOptionDialog.getMemberId((MemberOptionDialog) target))) {
                                obj = element;
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                    MemberUiModel member = (MemberUiModel) obj;
                    // The kick request needs both a found member and a parent. It carries the
                    // member id, the "action_host_request_kick" key and the member's name. Unlike
                    // kinds 0 and 1, this case does not dismiss the dialog.
                    if (member != null && fragmentContext != null) {
                        Message2<String> event = new Message2<>(MemberOptionDialog.getMemberId((MemberOptionDialog) target), "action_host_request_kick", member.name);
                        MessageHandler messageHandler = fragmentContext instanceof MessageHandler ? (MessageHandler) fragmentContext : null;
                        if (messageHandler != null) {
                            messageHandler.invoke(event);
                        }
                    }
                }
                return;
            case 3:
                ((MemberOptionDialog) target).getDialog().dismiss();
                return;
            default:
                throw null;
        }
    }



}
