/*
 * A Runnable that carries an action, an int value and a target; value is a view id for actions 0
 * and 1, a list position for action 2, and a pixel height for action 3. Actions 0 and 1 focus a
 * ZaviEditText and put the cursor at the end of its text, looking it up under the
 * ProfileFormDialog's view L or under a plain View target. Action 2 moves the chat adapter's
 * selected position, action 3 resizes a ZaviListViewMeeting, and any other action throws.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.example.app.ui.adapter.ChatAdapter;
import com.example.app.ui.dialog.signin.profile.ProfileFormDialog;
import com.example.app.ui.page.meeting.SelectionObserver;
import com.ralravel.zavi.ui.widget.view.ZaviEditText;
import com.ralravel.zavi.ui.widget.view.ZaviListViewMeeting;

public final class ScrollToViewRunnable implements Runnable {
    public final int action;
    public final int value;
    public final Object target;

    public ScrollToViewRunnable(int action, int value, Object target) {
        this.action = action;
        this.value = value;
        this.target = target;
    }

    @Override
    public final void run() {
        // Cursor position for actions 0 and 1; it stays 0 when the text is null, which puts the
        // cursor at the start.
        int selection = 0;
        switch (this.action) {
            case 0:
                View root = ((ProfileFormDialog) this.target).L;
                // If L is null or no ZaviEditText has that id, the runnable does nothing.
                if (root != null) {
                    ZaviEditText zaviEditText = (ZaviEditText) root.findViewById(this.value);
                    if (zaviEditText != null) {
                        zaviEditText.getEditText().requestFocus();
                        String text = zaviEditText.getText();
                        if (text != null) {
                            selection = text.length();
                        }
                        zaviEditText.setSelection(selection);
                        return;
                    }
                    return;
                }
                return;
            case 1:
                ZaviEditText zaviEditText2 = (ZaviEditText) ((View) this.target).findViewById(this.value);
                if (zaviEditText2 != null) {
                    zaviEditText2.getEditText().requestFocus();
                    String text2 = zaviEditText2.getText();
                    if (text2 != null) {
                        selection = text2.length();
                    }
                    zaviEditText2.setSelection(selection);
                    return;
                }
                return;
            case 2:
                ChatAdapter chatAdapter = ((SelectionObserver) this.target).fragment.chatAdapter;
                // Named newHeight but holds the new selected position. The old position is saved
                // before the overwrite so it can still be passed to d; for example, moving from 3
                // to 5 calls d(3) and then d(5, 1, null) on a_4.
                int newHeight = this.value;
                int oldHeight = chatAdapter.selectedPosition;
                chatAdapter.selectedPosition = newHeight;
                chatAdapter.d(oldHeight);
                chatAdapter.a_4.d(newHeight, 1, null);
                return;
            case 3:
                ViewGroup zaviListViewMeeting = (ZaviListViewMeeting) this.target;
                ViewGroup.LayoutParams layoutParams = zaviListViewMeeting.getLayoutParams();
                // The value is applied as the list's height in pixels.
                layoutParams.height = this.value;
                zaviListViewMeeting.setLayoutParams(layoutParams);
                return;
            default:
                throw null;
        }
    }
}
