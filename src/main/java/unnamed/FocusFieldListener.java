/*
 * Focus listener for a SelfHostInputAccountDialog in target. When the name field (action 0) or the
 * password field (action 1) gains focus, that field's view id is stored under "focusId" in the
 * dialog's arguments Bundle. Losing focus writes nothing, so the key keeps the last field that
 * gained focus. Any other action throws a NullPointerException.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import app.resource.ids.ResourceIds;
import app.model.pair.SelfHostInputAccountDialog;
import app.util.ActivityUtils;
import com.ralravel.zavi.ui.widget.view.ZaviEditText;

public final class FocusFieldListener implements View.OnFocusChangeListener {
    public final int action;
    public final Object target;

    public FocusFieldListener(int i, Object obj) {
        this.action = i;
        this.target = obj;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        switch (this.action) {
            case 0:
                if (z) {
                    SelfHostInputAccountDialog selfHostInputAccountDialog = (SelfHostInputAccountDialog) this.target;
                    Bundle bundle = selfHostInputAccountDialog.getArguments();
                    // Without arguments, nothing is recorded.
                    if (bundle != null) {
                        // The key is written into the Bundle that getArguments returns, so later
                        // reads of the dialog's arguments see the most recently focused field.
                        ZaviEditText zaviEditText = (ZaviEditText) selfHostInputAccountDialog.findViewByIdCached(ResourceIds.tvName);
                        ActivityUtils.putBundleValue(bundle, "focusId", zaviEditText.getId());
                        return;
                    }
                    return;
                }
                return;
            case 1:
                if (z) {
                    SelfHostInputAccountDialog selfHostInputAccountDialog2 = (SelfHostInputAccountDialog) this.target;
                    Bundle bundle2 = selfHostInputAccountDialog2.getArguments();
                    if (bundle2 != null) {
                        ZaviEditText zaviEditText2 = (ZaviEditText) selfHostInputAccountDialog2.findViewByIdCached(ResourceIds.tvPassword);
                        ActivityUtils.putBundleValue(bundle2, "focusId", zaviEditText2.getId());
                        return;
                    }
                    return;
                }
                return;
            default:
                throw null;
        }
    }
}
