/*
 * Controls a ZaviNotification's visibility. Kind 0 marks it persistent and shows it. Kind 1 clears
 * the persistent flag and schedules a NotificationRunnable on the notification's handler. Any
 * other kind throws a NullPointerException.
 */
package unnamed;

import com.ralravel.zavi.ui.widget.view.ZaviNotification;

import app.widget.NotificationRunnable;
import app.util.ActivityUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class NotificationVisibilityAction2 extends Lambda<Unit> implements Function0<Unit> {

    public final int kind;
    public final Object target;

    public NotificationVisibilityAction2(int kind, Object target) {
        super(0);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Unit invoke() {
        switch (kind) {

            case 0: {
                ZaviNotification notification = (ZaviNotification) target;
                notification.persistent = true;
                ActivityUtils.showView(notification);
                return Unit.INSTANCE;
            }
            case 1: {
                ZaviNotification notification = (ZaviNotification) target;
                notification.persistent = false;
                // The view is not hidden here. The NotificationRunnable runs 3000 ms later, by
                // which time persistent is already false.
                notification.handler.postDelayed(new NotificationRunnable(notification), 3000L);
                return Unit.INSTANCE;
            }
            default:
                throw null;
        }
    }



}
