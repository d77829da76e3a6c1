/*
 * Holds client device and app details, with defaults for platform and os.
 */
package app.model

data class ClientInfo(
  val appVersionCode: String,
  val platform: String = "mobile",
  val os: String = "Android",
  val osVersion: String,
  val network: String,
  val deviceId: String,
)
