/*
 * Pairs an integer action id with a message that may be null.
 */
package app.model2

data class MessageInfo(
  val actionId: Int,
  val message: String?
)
