/*
 * Saves, in the CreateMeetingFragment's arguments Bundle, the id of the meeting name field (kind
 * 0) or the password field (kind 1) under the key focusedId. It does so when a view with this
 * listener gains focus. Each save overwrites the same key, so the bundle keeps the id from the
 * most recent call.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import app.resource.ids.ResourceIds;
import app.meeting.form.CreateMeetingFragment;
import com.ralravel.zavi.ui.widget.view.ZaviEditText;

import kotlin.jvm.internal.Intrinsics;
import app.util.ActivityUtils;

public final class FocusIdSavingListener implements View.OnFocusChangeListener {
    public final int kind;
    public final Object owner;

    public FocusIdSavingListener(int kind2, Object obj) {
        this.kind = kind2;
        this.owner = obj;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        Bundle bundle;
        switch (this.kind) {
            case 0:
                // Only gaining focus counts, and only when the fragment has arguments. Losing
                // focus or missing arguments do nothing.
                if (z && (bundle = ((CreateMeetingFragment) this.owner).getArguments()) != null) {
                    // The id comes from a fresh lookup in the fragment's view, not from the view
                    // passed in, so requireView throws IllegalStateException if the fragment has
                    // no view at that moment.
                    ZaviEditText zaviEditText = (ZaviEditText) ((CreateMeetingFragment) this.owner).requireView().findViewById(ResourceIds.edtMeetingName);
                    Intrinsics.checkExpressionValueIsNotNull(zaviEditText, "edtMeetingName");
                    ActivityUtils.putBundleValue(bundle, "focusedId", zaviEditText.getId());
                }
                return;
            case 1:
                if (z && (bundle = ((CreateMeetingFragment) this.owner).getArguments()) != null) {
                    ZaviEditText zaviEditText2 = (ZaviEditText) ((CreateMeetingFragment) this.owner).requireView().findViewById(ResourceIds.edtPassword);
                    Intrinsics.checkExpressionValueIsNotNull(zaviEditText2, "edtPassword");
                    ActivityUtils.putBundleValue(bundle, "focusedId", zaviEditText2.getId());
                }
                return;
            default:
                throw null;
        }
    }
}
