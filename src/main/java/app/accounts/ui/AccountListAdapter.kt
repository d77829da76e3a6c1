/*
 * Shows signed-in accounts in a RecyclerView, optionally followed by one sign-in row. setAccounts
 * replaces the item list, appends the sign-in row when showSignInItem is set, and redraws every
 * row. getItemViewType returns a layout resource id, and onCreateViewHolder uses that same id both
 * to inflate the row and to pick its holder. Taps on either kind of row are reported through
 * onAccountSelected, wrapped in a Message. Account rows show a relative last-access label measured
 * from local midnight.
 */
package app.accounts.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.Message2 as Message
import app.ui.util.gone
import app.ui.util.visible
import kotlinx.android.synthetic.main.item_account.view.*
import vn.com.vng.zavi.R
import java.util.TimeZone

class AccountListAdapter : RecyclerView.Adapter<AccountListAdapter.BaseAccountViewHolder>() {

    val items = mutableListOf<AccountItem>()
    /**
     * Read only in setAccounts, so a change takes effect on the next setAccounts call.
     */
    var showSignInItem: Boolean = true
    /**
     * Read at bind time, so a change shows only on rows that are bound again.
     */
    var showLastAccess: Boolean = true

    var onAccountSelected: ((Message<Any>) -> Unit)? = null

    init {
        setHasStableIds(true)
    }


    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // The layout id doubles as the view type. Any item that is not a SignedInAccount gets the
        // sign-in layout.
        return if (items[position] is AccountItem.SignedInAccount) {
            R.layout.item_account
        } else {
            R.layout.item_signin
        }
    }

    override fun onBindViewHolder(holder: BaseAccountViewHolder, position: Int) {
        holder.bind(items, position, showLastAccess)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseAccountViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return when (viewType) {
            R.layout.item_account -> {
                BaseAccountViewHolder.SignedInViewHolder(itemView).apply {
                    itemView.setOnClickListener {
                        // The position is read at tap time because holders are recycled.
                        // NO_POSITION covers a row that has been removed but is still on screen,
                        // so items is not indexed with -1.
                        val position = adapterPosition
                        if (position != RecyclerView.NO_POSITION) {
                            onAccountSelected?.invoke(Message(items[position]))
                        }
                    }
                }

            }

            else -> {
                BaseAccountViewHolder.SignInViewHolder(itemView).apply {
                    itemView.setOnClickListener {
                        // The sign-in row always reports the SignInItem object, whatever its
                        // position.
                        onAccountSelected?.invoke(Message(AccountItem.SignInItem))
                    }
                }

            }
        }
    }

    fun setAccounts(list: List<AccountItem.SignedInAccount>) {
        items.clear()
        items.addAll(list)
        if (showSignInItem) {
            items.add(AccountItem.SignInItem)
        }
        // Rebinds every row, because the list is replaced wholesale and no per-item diff is
        // computed.
        notifyDataSetChanged()
    }

    sealed class BaseAccountViewHolder(view: View) : RecyclerView.ViewHolder(view) {


        abstract fun bind(accounts: List<AccountItem>, position: Int, showLastAccess: Boolean)

        class SignedInViewHolder(view: View) : BaseAccountViewHolder(view) {
            override fun bind(accounts: List<AccountItem>, position: Int, showLastAccess: Boolean) {
                // If the item is not an account, as? yields null and bind returns, leaving the
                // view unchanged.
                val item = accounts[position] as? AccountItem.SignedInAccount ?: return
                with(itemView) {
                    itemView.isEnabled = item.isEnable
                    txtUserName.isEnabled = item.isEnable
                    txtLastAccess.isEnabled = item.isEnable
                    txtInfo.isEnabled = item.isEnable

                    txtUserName.text = item.name
                    // This when covers every value of the enum: ZALO shows a fixed string, and
                    // CORP shows the account's extra text.
                    txtInfo.text = when (item.type) {
                        AccountItem.SignedInAccount.AccountType.ZALO -> context.getString(R.string.zalo_account)
                        AccountItem.SignedInAccount.AccountType.CORP -> item.extra
                    }
                    avatarView.userName = item.name
                    avatarView.avatarUrl = item.avatarUrl
                    val lastAccess = item.timestamp

                    // Start of the current day in the local time zone, counted in whole days since the epoch
                    val now = System.currentTimeMillis()
                    val offset = TimeZone.getDefault().getOffset(now)
                    // For a UTC+7 zone, offset is 25,200,000. With now = 90,000,000, now + offset
                    // is 115,200,000, which floors to 86,400,000. Subtracting the offset gives
                    // 61,200,000, the local midnight as epoch millis.
                    val today = (now + offset) / MILLIS_IN_DAY * MILLIS_IN_DAY - offset

                    // ms <= 0 means the last access came at or after today's midnight. Example: an
                    // access 30 hours before midnight gives ms = 108,000,000, so the label is
                    // 108,000,000 / 86,400,000 + 1 = 2 days ago.
                    val ms = today - lastAccess
                    txtLastAccess.text = when {
                        ms <= 0 -> context.getString(R.string.today)
                        ms < MILLIS_IN_DAY -> context.getString(R.string.yesterday)
                        else -> context.getString(R.string.n_days_ago, (ms / MILLIS_IN_DAY) + 1)
                    }
                    // Both branches set visibility because a reused holder keeps its previous
                    // state.
                    if (showLastAccess) {
                        txtLastAccess.visible()
                        separator.visible()
                    } else {
                        txtLastAccess.gone()
                        separator.gone()
                    }
                }
            }
        }

        class SignInViewHolder(view: View) : BaseAccountViewHolder(view) {
            /**
             * The sign-in row has no per-item data, so its layout is shown as inflated.
             */
            override fun bind(accounts: List<AccountItem>, position: Int, showLastAccess: Boolean) {
            }
        }
    }

    sealed class AccountItem {

        /**
         * timestamp is epoch milliseconds, compared with local midnight when binding. isEnable
         * sets the enabled state of the row and its three text views.
         */
        data class SignedInAccount(val name: String, val type: AccountType, val avatarUrl: String, val timestamp: Long, val session: String, val extra: String, val isEnable: Boolean) : AccountItem() {
            enum class AccountType {
                ZALO, CORP;

                companion object
            }
        }

        /**
         * A single object, so every sign-in row and every click message share one instance.
         */
        object SignInItem : AccountItem()
    }

    companion object {
        /**
         * 86,400,000. The Long literals keep the day arithmetic with epoch millis in Long.
         */
        private const val MILLIS_IN_DAY = 24L * 60L * 60L * 1000L
    }
}
