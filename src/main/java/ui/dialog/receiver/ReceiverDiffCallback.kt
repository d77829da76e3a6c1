/*
 * Compares two receiver lists for DiffUtil: rows match by userId, and a matched row counts as
 * unchanged when its isSelected flag is equal, even if its name or avatar differ.
 */
package ui.dialog.receiver

import androidx.recyclerview.widget.DiffUtil

class ReceiverDiffCallback(
  private val oldItems: List<ReceiverUiModel>,
  private val newItems: List<ReceiverUiModel>
) : DiffUtil.Callback() {

  override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
    val oldItem = oldItems[oldItemPosition]
    val newItem = newItems[newItemPosition]
    return oldItem.isSelected == newItem.isSelected
  }

  override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
    val oldItem = oldItems[oldItemPosition]
    val newItem = newItems[newItemPosition]
    return oldItem.userId == newItem.userId
  }

  /**
   * Every changed row gets payload 1, which the adapter handles by redrawing only the check mark.
   */
  override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any = 1

  override fun getNewListSize(): Int = newItems.size

  override fun getOldListSize(): Int = oldItems.size

}
