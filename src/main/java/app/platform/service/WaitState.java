/*
 * Wraps the counter that ServiceBridge sets to 1 or 0 and then notifies.
 */
package app.platform.service;

import java.util.concurrent.atomic.AtomicInteger;

public class WaitState {
	public final AtomicInteger flag;

	public WaitState(AtomicInteger flag) {
		this.flag = flag;
	}
}
