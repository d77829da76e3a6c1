/*
 * Checks, off the main thread, whether a user is logged in by binding to another app's platform
 * service and blocking for a reply. A ServiceBridge gets a wait state wrapping a shared
 * AtomicInteger. A bind starts only when the bridge has no pending bind and the resolved service's
 * package passes SignatureVerifier. The call then waits on that integer for at most five seconds
 * and returns whatever it holds.
 */
package app.platform.service;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicInteger;

// Returns -1 when the platform service can't be bound,
// otherwise the value delivered to the wait state within 5 seconds.
public class LoginStateChecker {

    public int isUserLogged(Context context) throws InterruptedException {
        // The call blocks for up to five seconds, so running it on the main thread would freeze
        // the UI.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            throw new IllegalThreadStateException("'isUserLogged' can't run in UI-thread");
        }

        ServiceBridge bridge = new ServiceBridge(context, 10001);
        // Starting at -1 makes a wait that ends with no reply return the same value as a failed
        // bind.
        AtomicInteger state = new AtomicInteger(-1);
        WaitState ws = new WaitState(state);
        // The wait state must be attached before binding so that a reply can reach the shared
        // integer.
        bridge.waitState = ws;

        boolean isSuccess = false;
        if (!bridge.pending) {
            Context bridgeContext = bridge.context;
            // find the installed client's platform service, trusted by signature
            Intent intent = new Intent("com.ralravel.zalo.action.PlatformService").setPackage("com.ralravel.zalo")
                    .addCategory("android.intent.category.DEFAULT");
            ResolveInfo info = bridgeContext.getPackageManager().resolveService(intent, 0);
            if (info == null
                    || !SignatureVerifier.isTrustedPackage(bridgeContext, info.serviceInfo.packageName)) {
                // A null intent means no bind is attempted and the method returns -1.
                intent = null;
            }
            if (intent != null) {
                isSuccess = true;
                bridge.pending = true;
                bridge.context.bindService(intent, bridge, Context.BIND_AUTO_CREATE);
            }
        }
        if (!isSuccess) {
            return -1;
        }

        // wait requires holding the integer's monitor, otherwise it throws
        // IllegalMonitorStateException.
        synchronized (state) {
            // wait 5 seconds
            state.wait(5000);
        }

        return state.get();
    }
}
