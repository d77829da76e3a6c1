/*
 * Groups three string lists into one value, which UserAccount.create fills from its arguments.
 */
package app.meeting.model

data class AccountMetaData(
    val initApiMap: List<String>,
    val loginApiMap: List<String>,
    val coreApiMap: List<String>
)
