/*
 * Keeps the password and captcha fields of a ReloginAccountPasswordDialog in step with observed
 * string values and then refreshes the log-in button's enabled state. Kind 0 drives the password
 * field and kind 1 the captcha field, while other kinds throw NullPointerException. The owner must
 * be that dialog with its views in place, because each call looks them up through its cached view
 * finder.
 */
package unnamed;

import android.widget.TextView;

import app.resource.ids.ResourceIds;
import ui.dialog.relogin.accountpassword.ReloginAccountPasswordDialog;
import com.ralravel.zavi.ui.widget.view.ZaviEditText;

import kotlin.jvm.internal.Intrinsics;

public final class FieldTextObserver<T> implements d2.o.z {
    public final int kind;
    public final Object owner;

    public FieldTextObserver(int kind2, Object obj) {
        this.kind = kind2;
        this.owner = obj;
    }

    @Override
    public final void a(Object obj) {
        int i = this.kind;
        if (i == 0) {
            String str = (String) obj;
            // Text is written only when it differs from what the field already shows, so an
            // unchanged value leaves the cursor where it is; after a write the cursor moves to the
            // end, for example a 6-character value puts the selection at 6.
            if (!Intrinsics.areEqual(str, String.valueOf(((ZaviEditText) ((ReloginAccountPasswordDialog) this.owner)._$_findCachedViewById(ResourceIds.edtPassword)).getText()))) {
                ((ZaviEditText) ((ReloginAccountPasswordDialog) this.owner)._$_findCachedViewById(ResourceIds.edtPassword)).setText(str);
                ((ZaviEditText) ((ReloginAccountPasswordDialog) this.owner)._$_findCachedViewById(ResourceIds.edtPassword)).setSelection(str.length());
            }
            TextView textView = (TextView) ((ReloginAccountPasswordDialog) this.owner)._$_findCachedViewById(ResourceIds.btnLogIn);
            Intrinsics.checkExpressionValueIsNotNull(textView, "btnLogIn");
            // The button is re-evaluated even when the text did not change, using the dialog's own
            // validity check over its inputs.
            textView.setEnabled(ReloginAccountPasswordDialog.isInputValid((ReloginAccountPasswordDialog) this.owner));
            return;
        }
        if (i == 1) {
            String str = (String) obj;
            if (!Intrinsics.areEqual(str, String.valueOf(((ZaviEditText) ((ReloginAccountPasswordDialog) this.owner)._$_findCachedViewById(ResourceIds.edtCaptcha)).getText()))) {
                ((ZaviEditText) ((ReloginAccountPasswordDialog) this.owner)._$_findCachedViewById(ResourceIds.edtCaptcha)).setText(str);
                ((ZaviEditText) ((ReloginAccountPasswordDialog) this.owner)._$_findCachedViewById(ResourceIds.edtCaptcha)).setSelection(str.length());
            }
            TextView textView2 = (TextView) ((ReloginAccountPasswordDialog) this.owner)._$_findCachedViewById(ResourceIds.btnLogIn);
            Intrinsics.checkExpressionValueIsNotNull(textView2, "btnLogIn");
            textView2.setEnabled(ReloginAccountPasswordDialog.isInputValid((ReloginAccountPasswordDialog) this.owner));
            return;
        }
        throw null;
    }
}
