/*
 * Marker binder interface shared by ResultReceiver's local stub and remote proxy.
 */
package support.os.resultreceiver;

import android.os.IInterface;

public interface IResultReceiver extends IInterface {

}
