/*
 * Parcelable result callback that crosses processes as a binder. Writing it attaches a
 * ResultReceiverStub wrapping this object, made once and reused. Reading it back through CREATOR
 * yields a receiver whose binder is that stub in the same process, or a proxy otherwise.
 */
package support.os.resultreceiver;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressLint("BanParcelableUsage") public class ResultReceiver implements Parcelable {

  public IResultReceiver binder;
  public final Handler handler = null;

  public ResultReceiver(Parcel in) {
    binder = ResultReceiverStub.asInterface(in.readStrongBinder());
  }

  public void onReceiveResult(int resultCode, Bundle resultData) {
    // Nothing
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    // Ensure binder is initialized when we write
    synchronized (this) {
      if (binder == null) {
        binder = new ResultReceiverStub(this);
      }
      dest.writeStrongBinder(binder.asBinder());
    }
  }

  public static final Parcelable.Creator<ResultReceiver> CREATOR = new ResultReceiverCreator();
}
