/*
 * Holds one receiver row's display data and its selection state.
 */
package ui.dialog.receiver

data class ReceiverUiModel(
  val isOwner: Boolean,
  val name: String,
  val memberId: Int,
  val userId: String,
  val avatar: String,
  val isSelected: Boolean
)
