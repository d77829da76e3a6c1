/*
 * Carries a result code and bundle so a Handler can later deliver them to the receiver's
 * onReceiveResult on its own thread.
 */
package support.os.resultreceiver;

import android.os.Bundle;

public class ResultRunnable implements Runnable {

  public final ResultReceiver receiver;
  public final int resultCode;
  public final Bundle resultData;

  public ResultRunnable(ResultReceiver receiver, int resultCode, Bundle resultData) {
    this.receiver = receiver;
    this.resultCode = resultCode;
    this.resultData = resultData;
  }

  @Override
  public void run() {
    receiver.onReceiveResult(resultCode, resultData);
  }
}
