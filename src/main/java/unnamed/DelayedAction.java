/*
 * A Runnable whose action, fixed at construction, selects one deferred step on a target of a
 * matching type. The steps are: starting Bluetooth SCO, refreshing the meeting repository,
 * focusing or scrolling to input fields, showing the keyboard height provider, scrolling the chat
 * list to its first position, pushing a fresh meeting view state, sizing the home meeting list,
 * and moving the cursor in the inner edit text. Each case casts the target to the type it needs,
 * so a mismatched action and target fail with a ClassCastException when run. Any other action
 * throws.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.example.app.ViewIds;
import com.example.app.data.meeting.MeetingController;
import com.example.app.ui.adapter.MeetingAdapter;
import com.example.app.ui.dialog.login.password.PasswordLoginFragment;
import com.example.app.ui.dialog.signin.profile.ProfileFormDialog;
import com.example.app.ui.page.chat.MessageObserver;
import app.meeting.viewmodel.MeetingViewModel;
import com.example.app.ui.widget.card.MeetingCardLayoutListener;
import com.example.app.ui.widget.keyboard.KeyboardHeightProvider;
import com.ralravel.zavi.ui.screen.chat.ChatFragment;
import com.ralravel.zavi.ui.screen.meeting.MeetingFragment;
import com.ralravel.zavi.ui.widget.view.ZaviCardMeeting;
import com.ralravel.zavi.ui.widget.view.ZaviEditText;
import com.ralravel.zavi.ui.widget.view.ZaviInnerEditText;

import vn.com.vng.zavi.R;

public final class DelayedAction implements Runnable {
    public final int action;
    public final Object target;

    public DelayedAction(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                ((e2.h.a.a.a.f.a) this.target).a.g.startBluetoothSco();
                return;
            case 1:
                MeetingController controller = (MeetingController) this.target;
                controller.meetingRepository.refresh();
                return;
            case 2:
                ((ZaviEditText) ((ProfileFormDialog) this.target).findCachedViewById(ViewIds.tvName)).requestFocus();
                return;
            case 3: {
                PasswordLoginFragment.InputFocusListener listener = (PasswordLoginFragment.InputFocusListener) this.target;
                // getTop is measured from the password field's parent; that pixel value is passed
                // as the second argument to C on the scroll view.
                ViewGroup edtPassword = (ZaviEditText) listener.this$0.findCachedViewById(ViewIds.edtPassword);
                i2.x.c.i.b(edtPassword, "edtPassword");
                ((NestedScrollView) listener.this$0.findCachedViewById(ViewIds.scrollView)).C(0, edtPassword.getTop());
                return;
            }
            case 4: {
                PasswordLoginFragment.InputFocusListener listener = (PasswordLoginFragment.InputFocusListener) this.target;
                // Same as action 3, for the captcha field.
                ViewGroup edtCaptcha = (ZaviEditText) listener.this$0.findCachedViewById(ViewIds.edtCaptcha);
                i2.x.c.i.b(edtCaptcha, "edtCaptcha");
                ((NestedScrollView) listener.this$0.findCachedViewById(ViewIds.scrollView)).C(0, edtCaptcha.getTop());
                return;
            }
            case 5:
                ChatFragment chatFragment = (ChatFragment) this.target;
                KeyboardHeightProvider provider = chatFragment.keyboardHeightProvider;
                if (provider != null) {
                    // The show call is skipped while the provider is already showing or the root
                    // view has no window token, meaning it is not yet attached to a window; in
                    // both cases the runnable does nothing.
                    if (!provider.isShowing() && provider.rootView.getWindowToken() != null) {
                        // A ColorDrawable of 0 is fully transparent.
                        provider.setBackgroundDrawable(new ColorDrawable(0));
                        // Positioned relative to the root view with gravity 0 and offset (0, 0).
                        provider.showAtLocation(provider.rootView, 0, 0, 0);
                    }
                    return;
                }
                // A null provider reaches i2.x.c.i.h with the field name and then throws.
                i2.x.c.i.h("keyboardHeightProvider");
                throw null;
            case 6:
                MessageObserver observer = (MessageObserver) this.target;
                // If the message list is not in the view cache, nothing happens. Action 6 jumps to
                // position 0, while action 7 animates there.
                RecyclerView recyclerView = (RecyclerView) observer.chatFragment.findCachedViewById(ViewIds.rvMessage);
                if (recyclerView != null) {
                    recyclerView.scrollToPosition(0);
                    return;
                }
                return;
            case 7:
                MessageObserver observer2 = (MessageObserver) this.target;
                RecyclerView messageList = (RecyclerView) observer2.chatFragment.findCachedViewById(ViewIds.rvMessage);
                if (messageList != null) {
                    messageList.smoothScrollToPosition(0);
                    return;
                }
                return;
            case 8:
                MeetingFragment meetingFragment = ((MeetingFragment.MeetingCallback) this.target).this$0;
                MeetingViewModel viewModel = MeetingFragment.access$getViewModel$p(meetingFragment);
                // createViewState() builds a new state, which is passed to f on the holder
                // returned by getViewState().
                viewModel.getViewState().f(viewModel.createViewState());
                return;
            case 9:
                RecyclerView meetingList = (RecyclerView) ((MeetingCardLayoutListener) this.target).meeting.findCachedViewById(ViewIds.rvMeetings);
                i2.x.c.i.b(meetingList, "rvMeetings");
                RecyclerView sameMeetingList = (RecyclerView) ((MeetingCardLayoutListener) this.target).meeting.findCachedViewById(ViewIds.rvMeetings);
                i2.x.c.i.b(sameMeetingList, "rvMeetings");
                ViewGroup.LayoutParams layoutParams = sameMeetingList.getLayoutParams();
                ZaviCardMeeting meeting = ((MeetingCardLayoutListener) this.target).meeting;
                Resources resources = meeting.getResources();
                i2.x.c.i.b(resources, "resources");
                int displayHeight = resources.getDisplayMetrics().heightPixels;
                int[] location = new int[2];
                meeting.getLocationInWindow(location);
                int rowHeight = (int) meeting.getResources().getDimension(R.dimen.item_meeting_home_height);
                Context context = meeting.getContext();
                i2.x.c.i.b(context, "context");
                Resources resources2 = context.getResources();
                i2.x.c.i.b(resources2, "context.resources");
                // 48 dp converted to pixels and rounded up; for example, density 2.625 gives 126.
                int minTabHeight = (int) Math.ceil((double) resources2.getDisplayMetrics().density * 48.0F);
                TextView textView = (TextView) meeting.findCachedViewById(ViewIds.tvViewAllMeeting);
                i2.x.c.i.b(textView, "tvViewAllMeeting");
                // Worked example: display 2000 px, card top at 500, link height 100, and
                // minTabHeight 144 give 2000 - (500 + 100 + 144) = 1256. With a 200 px header and
                // 150 px rows, (1256 - 200) / 150 = 7, which is capped to 4, so the list becomes
                // 600 px tall.
                int validatedHeight = displayHeight - (location[1] + (textView.getHeight() + minTabHeight));
                RelativeLayout relativeLayout = (RelativeLayout) meeting.findCachedViewById(ViewIds.rvHeader);
                i2.x.c.i.b(relativeLayout, "rvHeader");
                // Show as many whole rows as fit in the remaining space, at most 4
                int specHeight = Math.min((validatedHeight - relativeLayout.getHeight()) / rowHeight, 4) * rowHeight;
                layoutParams.height = specHeight;
                // Dividing the pixel height by the row height again gives back the row count as a
                // float, so maxItemCount equals the number of rows shown; for example, 600 / 150 =
                // 4.
                float delta = specHeight / ((MeetingCardLayoutListener) this.target).meeting.getResources().getDimension(R.dimen.item_meeting_home_height);
                MeetingAdapter adapter = ((MeetingCardLayoutListener) this.target).meeting.adapter;
                adapter.maxItemCount = (int) delta;
                // The adapter's new limit is set before b() is called on a_4 and before the list
                // receives its new layout params.
                adapter.a_4.b();
                meetingList.setLayoutParams(layoutParams);
                return;
            case 10:
                ZaviEditText.SelectionCallback callback = (ZaviEditText.SelectionCallback) this.target;
                ZaviInnerEditText zaviInnerEditText = (ZaviInnerEditText) callback.this$0.findCachedViewById(ViewIds.zaviInnerEditText);
                // Places the cursor after the last character of the inner edit text.
                zaviInnerEditText.setSelection(((ZaviInnerEditText) callback.this$0.findCachedViewById(ViewIds.zaviInnerEditText)).length());
                return;
            case 11:
                ZaviInnerEditText innerEditText = (ZaviInnerEditText) this.target;
                // Collapses the selection to the start of the text.
                innerEditText.setSelection(0, 0);
                return;
            default:
                throw null;
        }
    }
}
