/*
 * Binder side of a ResultReceiver: the stub lives in the receiver's process and turns incoming
 * transactions into onReceiveResult calls. Transaction code 1 carries an int result code, then an
 * int marker, then a Bundle only when that marker is nonzero; otherwise the bundle is delivered as
 * null.
 */
package support.os.resultreceiver;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class ResultReceiverStub extends Binder implements IResultReceiver {

  public final ResultReceiver receiver;

  public ResultReceiverStub(ResultReceiver receiver) {
    this.receiver = receiver;
    this.attachInterface(this, "android.support.v4.os.IResultReceiver");
  }

  public static IResultReceiver asInterface(IBinder obj) {
    if (obj == null) return null;
    // In the same process queryLocalInterface returns the stub attached in the constructor, so
    // calls reach it directly; otherwise the binder is wrapped in a ResultReceiverProxy.
    IInterface iin = obj.queryLocalInterface("android.support.v4.os.IResultReceiver");
    if (iin != null && (iin instanceof IResultReceiver)) {
      return (IResultReceiver) iin;
    }
    return new ResultReceiverProxy(obj);
  }

  @Override
  public IBinder asBinder() {
    return this;
  }

  @Override
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    switch (code) {
      case INTERFACE_TRANSACTION:
        reply.writeString("android.support.v4.os.IResultReceiver");
        return true;
      case 1:
        // Delivers a result code and an optional bundle to the receiver
        data.enforceInterface("android.support.v4.os.IResultReceiver");
        int resultCode = data.readInt();
        Bundle resultData = null;
        if ((0 != data.readInt())) {
          resultData = Bundle.CREATOR.createFromParcel(data);
        }
        if (receiver.handler != null) {
          receiver.handler.post(new ResultRunnable(receiver, resultCode, resultData));
        } else {
          receiver.onReceiveResult(resultCode, resultData);
        }
        return true;
    }
    // Codes other than the interface query and 1 fall back to Binder's default handling.
    return super.onTransact(code, data, reply, flags);
  }
}
