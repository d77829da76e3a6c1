/*
 * Immutable call setup that groups servers, logging switches and grid layout; servers may be null.
 */
package app.meeting.model

data class CallSetting(
  val session: String,
  val peerId: Int,
  val servers: List<Server>?,
  val zrtcConfig: Map<String, Any>,
  val histogramLog: Boolean,
  val debugLog: Boolean,
  val logApi: LogApi,
  val layout: Layout
)
