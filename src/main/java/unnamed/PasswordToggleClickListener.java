/*
 * Click listener on a ZaviEditText in source. Arity 0 clears the inner text field, and arity 1
 * toggles masking of that field. If the field uses PasswordTransformationMethod, the mask is
 * removed, the show-password button gets the hide icon and the cursor moves to the end. Otherwise
 * maskPassword on the outer widget puts the mask back. Any other arity throws a
 * NullPointerException.
 */
package unnamed;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;

import com.ralravel.zavi.ui.widget.view.ZaviEditText;
import com.ralravel.zavi.ui.widget.view.ZaviInnerEditText;

import app.resource.ids.ResourceIds;
import vn.com.vng.zavi.R;

public final class PasswordToggleClickListener implements View.OnClickListener {
    public final int arity;
    public final Object source;

    public PasswordToggleClickListener(int i, Object obj) {
        this.arity = i;
        this.source = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.arity) {
            case 0:
                ((ZaviInnerEditText) ((ZaviEditText) this.source)._$_findCachedViewById(ResourceIds.zaviInnerEditText)).setText("");
                return;
            case 1:
                ZaviEditText zaviEditText = (ZaviEditText) this.source;
                ZaviInnerEditText zaviInnerEditText = (ZaviInnerEditText) zaviEditText._$_findCachedViewById(ResourceIds.zaviInnerEditText);
                if (zaviInnerEditText.getTransformationMethod() instanceof PasswordTransformationMethod) {
                    // Reveal the password and keep the cursor at the end.
                    ZaviEditText zaviEditText2 = (ZaviEditText) this.source;
                    ZaviInnerEditText zaviInnerEditText2 = (ZaviInnerEditText) zaviEditText2._$_findCachedViewById(ResourceIds.zaviInnerEditText);
                    // A null transformation shows plain text. Because the check above uses
                    // instanceof, any other transformation counts as unmasked, and the next click
                    // masks it.
                    zaviInnerEditText2.setTransformationMethod(null);
                    ((ImageView) zaviEditText2._$_findCachedViewById(ResourceIds.zaviEditTextButtonShowPassword)).setImageResource(R.drawable.ic_hide_password);
                    ZaviInnerEditText zaviInnerEditText3 = (ZaviInnerEditText) zaviEditText2._$_findCachedViewById(ResourceIds.zaviInnerEditText);
                    // For "abc" the cursor goes to index 3, after the last character. Empty text
                    // leaves the selection untouched.
                    if (zaviInnerEditText3.length() > 0) {
                        zaviInnerEditText3.setSelection(zaviInnerEditText3.length());
                        return;
                    }
                    return;
                }
                ((ZaviEditText) this.source).maskPassword();
                return;
            default:
                throw null;
        }
    }
}
