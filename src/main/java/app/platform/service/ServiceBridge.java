/*
 * Binds to a remote service and, once connected, sends one request carrying the application id
 * plus a messenger for the reply. ReplyHandler passes the reply to handleResult; a failed send or
 * a disconnect passes null. handleResult acts only while pending is true and waitState is set. It
 * clears pending first, so only the first result is delivered. It stores isUserLogged into the
 * shared counter and wakes its waiters.
 */
package app.platform.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import zalo.core.log.Logger;
import app.task.prefs.AppConfig;

import org.json.JSONObject;

public class ServiceBridge implements ServiceConnection{
  public final Handler replyHandler;

  public boolean pending;
  public int messageCode;
  public Messenger messenger;
  public final Context context;
  public WaitState waitState;
  public ServiceBridge(Context context, int messageTypeCode){
    // The application context is kept so that the binding does not hold an activity; the given
    // context is used only when that is null.
    Context weakerContext = context.getApplicationContext();
    this.context = weakerContext != null ? weakerContext : context;
    this.messageCode = messageTypeCode;
    this.replyHandler = new ReplyHandler(this, Looper.getMainLooper());
  }

  @Override
  public void onServiceConnected(ComponentName className, IBinder service) {
    this.messenger = new Messenger(service);
    Bundle data = new Bundle();
    data.putString("com.ralravel.zalo.platform.request.APPLICATION_ID",AppConfig.getApplicationId(context));
    Message m = Message.obtain(null, messageCode);
    // arg1 and arg2 of 1 mark a request; the reply comes back with arg2 of 2, which ReplyHandler
    // checks for.
    m.arg1 = 1;
    m.arg2 = 1;
    m.setData(data);
    m.replyTo = new Messenger(replyHandler);

    try {
      this.messenger.send(m);
    } catch (RemoteException e) {
      this.handleResult(null);
    }
  }

  @Override
  public void onServiceDisconnected(ComponentName className) {
    this.messenger = null;
    try{
      this.context.unbindService(this);
    } catch(IllegalArgumentException e){

    }

    this.handleResult(null);
  }

  public final void handleResult(Bundle bundle) {
    if (this.pending) {
      this.pending = false;
      if (this.waitState != null) {
        try {
          if (bundle != null
                  && bundle.getInt("com.ralravel.zalo.platform.result.ERROR_CODE")
                  == 0) {
            JSONObject resultJson = new JSONObject(
                    bundle.getString("com.ralravel.zalo.platform.result.DATA"));
            if (resultJson.has("isUserLogged"))
              waitState.flag.set(resultJson.getBoolean("isUserLogged")?1:0);
          }
        } catch (Exception e) {
          Logger.error("ZDK", e);
        }
        // Waiters are woken even when the reply failed or lacked isUserLogged, and then flag keeps
        // its earlier value.
        synchronized (waitState.flag) {
          waitState.flag.notifyAll();
        }
      }
    }
  }
}
