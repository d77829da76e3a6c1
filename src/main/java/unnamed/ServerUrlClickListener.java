/*
 * Handles clicks in a SelfHostInputDomainDialog. Kinds 0 and 1 close it, while kind 2 reads the
 * entered domain and asks the dialog's InputServerViewModel to verify it, passing a ClientInfo
 * that describes the device. The device values come from the dialog's context, so the dialog must
 * be attached when kind 2 fires.
 */
package unnamed;

import android.content.Context;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.View;

import app.resource.ids.ResourceIds;
import app.model.ClientInfo;
import app.model.option.InputServerViewModel;
import app.model.option.SelfHostInputDomainDialog;
import com.ralravel.zavi.ui.widget.view.ZaviEditText;

import kotlin.jvm.internal.Intrinsics;
import app.util.ActivityUtils;

public final class ServerUrlClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;

    public ServerUrlClickListener(int kind2, Object obj) {
        this.kind = kind2;
        this.owner = obj;
    }

    @Override
    public final void onClick(View view) {
        // Kinds 0 and 1 both dismiss the dialog. Any kind other than 0, 1 or 2 throws
        // NullPointerException.
        switch (this.kind) {
            case 0:
                ((SelfHostInputDomainDialog) this.owner).dismiss();
                return;
            case 1:
                ((SelfHostInputDomainDialog) this.owner).dismiss();
                return;
            case 2:
                String domain = ((ZaviEditText) ((SelfHostInputDomainDialog) this.owner).requireView().findViewById(ResourceIds.edtDomain)).getText();
                // A null text ends the click with no effect, but an empty string still goes on to
                // verification.
                if (domain != null) {
                    InputServerViewModel viewModel = ((SelfHostInputDomainDialog) this.owner).getViewModel();
                    Context context = ((SelfHostInputDomainDialog) this.owner).requireContext();
                    Intrinsics.checkExpressionValueIsNotNull(context, "requireContext()");
                    String deviceInfo = ActivityUtils.getVersionCode(context);
                    NetworkInfo networkInfo = ActivityUtils.getNetworkInfo(context);
                    String typeName;
                    // With no network info, or one whose type name is null, the network type falls
                    // back to an empty string, so ClientInfo never gets null there.
                    if (networkInfo == null || (typeName = networkInfo.getTypeName()) == null) {
                        typeName = "";
                    }
                    // Verification runs on the view model's scope. The context-derived values are
                    // collected before launching.
                    viewModel.verifyCorpDomain(domain, new ClientInfo(deviceInfo, "mobile", "Android", Build.VERSION.RELEASE, typeName, ActivityUtils.getDeviceId(context)));
                    return;
                }
                return;
            default:
                throw null;
        }
    }
}
