/*
 * Toggles the persistent flag of a ZaviNotification: kind 0 sets it, kind 1 clears it and hides
 * the view, and any other kind throws NullPointerException. Each call returns Unit, so instances
 * fit where a Kotlin no-argument callback is expected.
 */
package unnamed;

import com.ralravel.zavi.ui.widget.view.ZaviNotification;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import app.util.ActivityUtils;

public final class NotificationVisibilityAction extends Lambda<Unit> implements Function0<Unit> {
    public final int kind;
    public final Object notification;

    public NotificationVisibilityAction(int kind2, Object obj) {
        super(0);
        this.kind = kind2;
        this.notification = obj;
    }

    @Override
    public final Unit invoke() {
        switch (this.kind) {
            case 0:
                ((ZaviNotification) this.notification).persistent = true;
                return Unit.INSTANCE;
            case 1:
                ((ZaviNotification) this.notification).persistent = false;
                ActivityUtils.hideView((ZaviNotification) this.notification);
                return Unit.INSTANCE;
            default:
                throw null;
        }
    }
}
