/*
 * Rebuilds a ResultReceiver from a parcel through ResultReceiver.CREATOR and sizes arrays of it.
 */
package support.os.resultreceiver;

import android.os.Parcel;
import android.os.Parcelable;

public class ResultReceiverCreator implements Parcelable.Creator<ResultReceiver> {

  @Override
  public ResultReceiver createFromParcel(Parcel source) {
    return new ResultReceiver(source);
  }

  @Override
  public ResultReceiver[] newArray(int size) {
    return new ResultReceiver[size];
  }
}
