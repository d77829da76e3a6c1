/*
 * Receives the service's reply on the main looper and passes its bundle to the bridge's result
 * handler, or null when the bundle's error-code key is nonzero. It then unbinds the bridge.
 */
package app.platform.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import zalo.core.log.Logger;

public class ReplyHandler extends Handler {
  public final ServiceBridge bridge;

  public ReplyHandler(ServiceBridge bridge, Looper looper) {
    super(looper);
    this.bridge = bridge;
  }

  @Override
  public void handleMessage(Message message) {
    ServiceBridge serviceBridge = this.bridge;
    if(serviceBridge == null) throw null;
    // arg2 == 2 marks the service's reply
    if (message.what == serviceBridge.messageCode
            && message.arg2 == 2) {
      Bundle payload = message.getData();
      if (payload.getInt("com.ralravel.zalo.platform.result.ERROR_CODE") != 0) {
        serviceBridge.handleResult(null);
      }else
        serviceBridge.handleResult(payload);
      try{
        serviceBridge.context.unbindService(serviceBridge);
      } catch(IllegalArgumentException e){
        Logger.error(e.toString());
      }
    }
  }
}
