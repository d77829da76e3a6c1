/*
 * Wraps a binder from another process so it can be held as an IResultReceiver.
 */
package support.os.resultreceiver;

import android.os.IBinder;

public class ResultReceiverProxy implements IResultReceiver {

  public IBinder binder;

  public ResultReceiverProxy(IBinder binder) {
    this.binder = binder;
  }

  @Override
  public IBinder asBinder() {
    return binder;
  }
}
