/*
 * A no-argument callback that releases the owning connection's session when invoked.
 */
package app.data.repository

class StopPollingAction(
	private val owner: InMeetingConnection
) : () -> Unit {
	override fun invoke() {
		owner.session.release()
	}
}
